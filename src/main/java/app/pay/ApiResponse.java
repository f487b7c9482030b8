/*
 * Wraps a response body string that callers set and read back unchanged.
 */
package app.pay;

public class ApiResponse{

    public String body;

    public void setBody(String body) {

        this.body = body;
    }

    public String getBody() {
        return body;
    }
}
