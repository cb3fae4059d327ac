/*
 * Holds a mutable Database.Handler while serving as an m1.f_2.
 */
package app.tasks;

public final class HandlerHolder implements m1.f_2 {
    public Database.Handler handler;
}
