/*
 * Carries a response's text, error message and raw bytes; both strings start empty and the bytes
 * null.
 */
package com.quaderel.xxyyzrpd.http;

public class HttpRetData {
    public String content;
    public String err_msg;
    public byte[] databuffer;

    public HttpRetData() {
        content = "";
        err_msg = "";
        databuffer = null;
    }
}
