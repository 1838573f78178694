package com.beldevo.protocol_sdk;

/** Stand-in for the maker's protocol SDK constants: the NAT server the client connects to (this machine). */
public class BaseReqType {
    public static String BaseNatClient = "localhost";
    public static int BaseNatPort = 8989;
}
