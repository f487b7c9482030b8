/*
 * Carries a payment outcome: a status code, an order number and a payment URL.
 */
package app.pay;

public class PayResult {

    /**
     * The code is a boxed Integer, so it is null until assigned; check for null before unboxing or
     * comparing it with ==.
     */
    public Integer code;
    public String orderNo;

    public  String  payUrl;

    public String getOrderNo() {
        return orderNo;
    }

    public Integer getCode() {
        return code;
    }

    public String getPayUrl() {
        return payUrl;
    }
}
