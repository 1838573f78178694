/*
 * task() stores the work, and build() wraps it in a Job. Job.execute runs the work on ThreadUtils'
 * executor. It passes the resulting onError or onSuccess to the listener through
 * ThreadUtils.runOnUi.
 */
package unnamed;

/** Builds a task that runs on the background pool and reports its end on the main thread. */
public class TaskBuilder<T> {
    public interface Task<T> {
        void run(TaskResultCallback<T> callback);
    }

    private Task<T> task;

    public TaskBuilder<T> task(Task<T> task) {
        this.task = task;
        return this;
    }

    public Job<T> build() {
        return new Job<>(task);
    }

    public static class Job<T> {
        private final Task<T> task;

        Job(Task<T> task) {
            this.task = task;
        }

        public void execute(TaskResultCallback.Listener<T> listener) {
            // The task may answer from whatever thread it ends on; either answer goes through
            // runOnUi before it reaches the listener.
            ThreadUtils.getExecutor().execute(() -> task.run(new TaskResultCallback<T>() {
                @Override
                public void onError(Throwable t) {
                    ThreadUtils.runOnUi(() -> listener.onFailure(t));
                }

                @Override
                public void onSuccess(T data) {
                    ThreadUtils.runOnUi(() -> listener.onSuccess(data));
                }
            }));
        }
    }
}
