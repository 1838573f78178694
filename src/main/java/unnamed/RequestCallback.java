package unnamed;

/** The answer to a request to the cloud. */
public interface RequestCallback<T> {
    void onSuccess(T data);

    void onFailure(int errorCode, String msg);
}
