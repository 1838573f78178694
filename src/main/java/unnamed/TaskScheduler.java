package unnamed;

import java.util.concurrent.TimeUnit;

/** Runs a task on the background thread of TaskCenter after a delay in milliseconds. */
public class TaskScheduler {
    private static final TaskScheduler INSTANCE = new TaskScheduler();

    public static TaskScheduler getInstance() {
        return INSTANCE;
    }

    public void schedule(int taskId, int delayMs, TaskCallback callback) {
        TaskCenter.INSTANCE.init();
        TaskCenter.INSTANCE.getExecutor().schedule(() -> callback.onExecute(taskId), delayMs, TimeUnit.MILLISECONDS);
    }
}
