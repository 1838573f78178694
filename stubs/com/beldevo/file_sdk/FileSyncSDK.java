package com.beldevo.file_sdk;

/** Stand-in for the maker's file sync SDK (native): only its global init. */
public class FileSyncSDK {
    private static boolean inited;

    public static void Init() {
        inited = true;
    }
}
