// Stand-in for the database the tasks' handlers and UiCallback.apply work on, only the members they use.
package app.tasks;

public interface Database {
    void process();

    interface Handler {
        void handle();
    }
}
