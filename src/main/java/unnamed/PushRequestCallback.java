package unnamed;

import com.beldevo.push.Push2RequestType;

/** The push server's answer to a request: its type, the error or result, and the caller's own value. */
public interface PushRequestCallback<T> {
    void onReqError(Push2RequestType opType, int errCode, String errorMsg, T userParam);

    void onReqSuccess(Push2RequestType opType, int errCode, T sucObj, T userParam);
}
