/*
 * Mutable holder for two strings, exposed through public fields and matching getters and setters;
 * both start as null.
 */
package base.data.common.bean;

public class StringPair {
    public String mFirst;

    public String mSecond;

    public String getSecond() {
        return mSecond;
    }

    public void setFirst(String mFirst) {
        this.mFirst = mFirst;
    }

    public void setSecond(String mSecond) {
        this.mSecond = mSecond;
    }

    public String getFirst() {
        return mFirst;
    }
}
