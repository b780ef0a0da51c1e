package com.zalnolix.sdk.net;

/**
 * A parsed answer: the server's result code and message, the parser's object and the login key.
 */
public class NetResponse {

    public String resCode = "";
    public String msg = "";
    public Object data;
    public String loginKey = "";
}
