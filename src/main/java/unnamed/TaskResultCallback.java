package unnamed;

/** How a background task (TaskBuilder) ends: with an error or a result. */
public interface TaskResultCallback<T> {
    void onError(Throwable t);

    void onSuccess(T data);

    /** Hears the task's end on the main thread. */
    interface Listener<T> {
        void onFailure(Throwable t);

        void onSuccess(T data);
    }
}
