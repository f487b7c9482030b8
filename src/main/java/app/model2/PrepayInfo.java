/*
 * Holds a prepay identifier and a nonce string in public fields, exposed through read-only
 * getters.
 */
package app.model2;

public class PrepayInfo {

    public String prepayId;
    public String nonceStr;

    public String getPrepayId() {
        return prepayId;
    }

    public String getNonceStr() {
        return nonceStr;
    }
}
