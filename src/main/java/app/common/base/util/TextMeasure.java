/*
 * Measures text width in pixels with a fresh Paint, optionally at a TextView's size and horizontal
 * scale, and tests for blank text, counting the literal "null" as blank.
 */
package app.common.base.util;

import android.graphics.Paint;
import android.text.TextUtils;
import android.widget.TextView;

public class TextMeasure {

    /**
     * 测量字符串的宽度
     *
     * @param text     要测量的字符串
     * @param textSize 字号大小
     * @return 字符串宽度(单位：像素)
     */
    public static float measureTextWidth(String text, float textSize) {
        Paint testPaint = new Paint();
        testPaint.setTextSize(textSize);
        return testPaint.measureText(text);
    }

    public static boolean isBlank(CharSequence str) {
        int length;

        // equals matches only when str is a String, so a StringBuilder holding "null" goes on to
        // the whitespace check.
        if ((str == null) || (length = str.length()) == 0 || str.equals("null")) {
            return true;
        }

        for (int i = 0; i < length; i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }

        return true;
    }

    public static boolean isNotBlank(CharSequence str) {
        return !isBlank(str);
    }

    public static float measureScaledTextWidth(String text, TextView textView) {
        if (textView == null || TextUtils.isEmpty(text)) return 0;
        // Scale 1.5 reports 1.5 times the unscaled width; the view's typeface is not applied.
        return measureTextWidth(text, textView.getTextSize()) * textView.getTextScaleX();
    }

}
