package com.beldevo.protocol_sdk;

/**
 * Stand-in for the maker's protocol SDK: the base of its request handlers. The SDK hands a request at
 * a path to the handler class annotated with that path (unnamed.RequestPath); mCallback is the SDK's
 * callback that the handler answers through.
 */
public abstract class BaseRequest {
    public interface Callback {
        void deviceRegisterMsgPush(String domainId, String appid, String pToken, String type);
    }

    protected Callback mCallback;

    public abstract void execute(String domainId, String json);
}
