package com.beldevo.protocol_sdk;

import com.google.gson.Gson;

/** Stand-in for the maker's protocol SDK's JSON helper, over Gson: null for an empty or "null" body. */
public class ProtocolGsonUtils {
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }
}
