/*
 * Declares eight distinct int constants from 2131165306 (style5) to 2131165346 (style6), a span of
 * 40; style8 and style2 hold the adjacent values 2131165338 and 2131165339.
 */
package app.res.ids;

public final class StyleIds {
    public static final int style1 = 2131165310;
    public static final int style2 = 2131165339;
    public static final int style3 = 2131165330;
    public static final int style4 = 2131165332;
    public static final int style5 = 2131165306;
    public static final int style6 = 2131165346;
    public static final int style7 = 2131165341;
    public static final int style8 = 2131165338;
}
