// Stand-in for xUtils3's org.xutils.ex.HttpException (not the library's own code, written from this
// project's callers): a reply with a status outside 2xx, with its code and body.
package org.xutils.ex;

public class HttpException extends Exception {

    private final int code;
    private String result;

    public HttpException(int code, String detailMessage) {
        super(detailMessage);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /** The body of the reply, or null. */
    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    @Override
    public String getMessage() {
        return "code: " + code + ", msg: " + super.getMessage() + ", result: " + result;
    }
}
