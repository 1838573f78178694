package com.beldevo.feedback;

/** Stand-in for the maker's feedback library (native, JNI): its single instance. */
public class interfaceJNI {
    private static final interfaceJNI INSTANCE = new interfaceJNI();

    public static interfaceJNI getInstance() {
        return INSTANCE;
    }
}
