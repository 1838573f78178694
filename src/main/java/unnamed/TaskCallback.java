/*
 * Callback that TaskScheduler runs on the TaskCenter thread, passing the id it was scheduled with.
 */
package unnamed;

public interface TaskCallback {
    void onExecute(int taskId);
}
