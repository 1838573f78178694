package unnamed;

/** The answer to a request: the server's error code and message, or the result. */
public abstract class ResultCallback<T> {
    public abstract void onError(int code, String message);

    public abstract void onSuccess(T result);
}
