/*
 * Mutable wrapper around one double, starting at zero.
 */
package base.reader.core;

public class ScaleValue {
    public double mValue;

    public void setValue(double mValue) {
        this.mValue = mValue;
    }
    public double getValue() {
        return mValue;
    }
}
