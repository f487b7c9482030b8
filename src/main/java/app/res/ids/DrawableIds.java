/*
 * Declares thirty-four distinct int constants spanning 451, from 2131230827 (drawable22) to
 * 2131231278 (drawable21); the fields follow no value order, so the whole list must be checked to
 * keep values distinct.
 */
package app.res.ids;

public final class DrawableIds {
    /**
     * drawable1 is 2131231208, inside the run from 2131231206 to 2131231211 that drawable3,
     * drawable27, drawable1, drawable4, drawable8 and drawable5 fill in that order.
     */
    public static final int drawable1 = 2131231208;
    public static final int drawable2 = 2131231054;
    public static final int drawable3 = 2131231206;
    public static final int drawable4 = 2131231209;
    public static final int drawable5 = 2131231211;
    /**
     * drawable6 closes the run from 2131231161 to 2131231163 begun by drawable34 and drawable18.
     */
    public static final int drawable6 = 2131231163;
    public static final int drawable7 = 2131231046;
    public static final int drawable8 = 2131231210;
    /**
     * drawable9 (2131230849) and drawable10 (2131230991) are among the six values below
     * 2131231043; the rest lie between that value and drawable21.
     */
    public static final int drawable9 = 2131230849;
    public static final int drawable10 = 2131230991;
    public static final int drawable11 = 2131231051;
    public static final int drawable12 = 2131231127;
    public static final int drawable13 = 2131231050;
    public static final int drawable14 = 2131230868;
    public static final int drawable15 = 2131230869;
    public static final int drawable16 = 2131231053;
    public static final int drawable17 = 2131231059;
    public static final int drawable18 = 2131231162;
    public static final int drawable19 = 2131231052;
    public static final int drawable20 = 2131231064;
    public static final int drawable21 = 2131231278;
    public static final int drawable22 = 2131230827;
    public static final int drawable23 = 2131231045;
    public static final int drawable24 = 2131231066;
    public static final int drawable25 = 2131231043;
    public static final int drawable26 = 2131230959;
    public static final int drawable27 = 2131231207;
    public static final int drawable28 = 2131231058;
    public static final int drawable29 = 2131231047;
    public static final int drawable30 = 2131231057;
    public static final int drawable31 = 2131231060;
    public static final int drawable32 = 2131231070;
    public static final int drawable33 = 2131231048;
    public static final int drawable34 = 2131231161;
}
