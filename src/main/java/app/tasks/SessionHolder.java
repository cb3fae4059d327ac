/*
 * Holds the Database.Handler that CallbackTask and DispatchTask read and call when run.
 */
package app.tasks;

public final class SessionHolder implements m1.b_2 {
    public Database.Handler handler;
}
