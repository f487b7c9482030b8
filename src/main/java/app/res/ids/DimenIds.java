/*
 * Declares nineteen distinct int constants ranging from 2131427385 (dimen12) to 2131427429
 * (dimen10); suffix order does not follow value order.
 */
package app.res.ids;

public final class DimenIds {
    public static final int dimen1 = 2131427423;
    /**
     * dimen2 lies in an unbroken run from 2131427392 to 2131427399, formed by dimen8, dimen15,
     * dimen4, dimen14, dimen13, dimen2, dimen17 and dimen19 in that value order.
     */
    public static final int dimen2 = 2131427397;
    public static final int dimen3 = 2131427389;
    public static final int dimen4 = 2131427394;
    public static final int dimen5 = 2131427416;
    public static final int dimen6 = 2131427415;
    public static final int dimen7 = 2131427390;
    public static final int dimen8 = 2131427392;
    public static final int dimen9 = 2131427420;
    public static final int dimen10 = 2131427429;
    public static final int dimen11 = 2131427418;
    public static final int dimen12 = 2131427385;
    public static final int dimen13 = 2131427396;
    public static final int dimen14 = 2131427395;
    public static final int dimen15 = 2131427393;
    public static final int dimen16 = 2131427428;
    public static final int dimen17 = 2131427398;
    public static final int dimen18 = 2131427424;
    public static final int dimen19 = 2131427399;
}
