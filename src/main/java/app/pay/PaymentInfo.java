/*
 * Records one payment's type code, QR code, trade number, remark and an extra field, and turns the
 * numeric type into a display label.
 */
package app.pay;

public class PaymentInfo {
    public  int payType;
    public  String qrCode;
    public  String extra;
    public  String tradeNo;
    public String remark;

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    /**
     * Maps the type code to a Chinese label: 0 is WeChat pay, 2 is WeChat scan, 1 is Alipay pay, 3
     * is Alipay scan, 99 is created manually by customer service, and 101 is a verification code.
     * Any other value, for example 5, falls through to the unknown label.
     */
    public String getPayTypeName(){
        if (payType==0){
            return "微信支付";
        }else if(payType==2){
            return  "微信扫码";
        }else if(payType==1){
            return "支付宝支付";
        }else if(payType==3){
            return  "支付宝扫码";
        }else if(payType==99){
            return  "客服手动生成";
        }else  if(payType==101){
            return  "验证码";
        }
        return "未知";
    }

    public String getRemark() {
        return remark;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
