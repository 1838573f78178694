/*
 * Parses the JSON body of a request routed by its path annotation into appid, pToken and type,
 * then passes them with the domain id to the inherited callback's deviceRegisterMsgPush.
 */
package com.beldevo.protocol_sdk.request;

import com.google.gson.annotations.SerializedName;
import com.beldevo.protocol_sdk.BaseRequest;
import com.beldevo.protocol_sdk.ProtocolGsonUtils;

import unnamed.RequestPath;

@RequestPath(path = "/sdk/deviceRegisterMsgPush")
public class DeviceRegisterMsgPushRequest extends BaseRequest {
    @Override
    public void execute(String domainId, String json) {
        DeviceRegisterMsgPush deviceRegisterMsgPush =
                ProtocolGsonUtils.fromJson(json, DeviceRegisterMsgPush.class);
        // The three values go to the callback in this fixed order: appid, pToken, type.
        mCallback.deviceRegisterMsgPush(domainId, deviceRegisterMsgPush.appid, deviceRegisterMsgPush.pToken, deviceRegisterMsgPush.type);
    }

    /**
     * The SerializedName keys must match the incoming JSON field names for each value to be
     * filled.
     */
    public static class DeviceRegisterMsgPush {
        @SerializedName("appid")
        public String appid;

        @SerializedName("pToken")
        public String pToken;

        @SerializedName("type")
        public String type;

    }
}
