/*
 * Holds the state of a login in progress: a login URL, ready and finished flags that start false,
 * and a ticket. Each value is set and read through plain accessors, with no checks linking them,
 * so callers decide the order in which they change.
 */
package app.wechat.login;

public class WxLoginState {

    //登录地址
    public  String url;
    public boolean ready=false;

    public boolean finished=false;
    public String  ticket;

    public String getUrl() {
        return url;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isFinished() {
        return finished;
    }

    public String getTicket() {
        return ticket;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }


}
