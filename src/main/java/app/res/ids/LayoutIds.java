/*
 * Declares forty-two distinct int constants ranging from 2130903085 (layout26) to 2130903876
 * (layout16), a span of 791. Suffixes are not assigned in value order, so the next free number
 * cannot be read off the last field.
 */
package app.res.ids;

public final class LayoutIds {
    /**
     * layout1 (2130903714) is followed in value by the run from 2130903732 to 2130903736, filled
     * by layout4, layout8, layout5, layout25 and layout28.
     */
    public static final int layout1 = 2130903714;
    public static final int layout2 = 2130903232;
    public static final int layout3 = 2130903619;
    public static final int layout4 = 2130903732;
    public static final int layout5 = 2130903734;
    public static final int layout6 = 2130903584;
    public static final int layout7 = 2130903196;
    public static final int layout8 = 2130903733;
    public static final int layout9 = 2130903091;
    public static final int layout10 = 2130903135;
    /**
     * layout11 (2130903225) and layout23 (2130903226) hold adjacent values, as do layout35 and
     * layout40 (2130903216 and 2130903217).
     */
    public static final int layout11 = 2130903225;
    public static final int layout12 = 2130903572;
    public static final int layout13 = 2130903754;
    public static final int layout14 = 2130903220;
    public static final int layout15 = 2130903813;
    public static final int layout16 = 2130903876;
    /**
     * layout17 (2130903111) is third from the bottom, after layout26 and layout9.
     */
    public static final int layout17 = 2130903111;
    public static final int layout18 = 2130903132;
    public static final int layout19 = 2130903229;
    public static final int layout20 = 2130903327;
    public static final int layout21 = 2130903778;
    public static final int layout22 = 2130903583;
    public static final int layout23 = 2130903226;
    public static final int layout24 = 2130903368;
    public static final int layout25 = 2130903735;
    public static final int layout26 = 2130903085;
    public static final int layout27 = 2130903181;
    public static final int layout28 = 2130903736;
    public static final int layout29 = 2130903446;
    public static final int layout30 = 2130903170;
    public static final int layout31 = 2130903133;
    public static final int layout32 = 2130903672;
    public static final int layout33 = 2130903326;
    public static final int layout34 = 2130903850;
    public static final int layout35 = 2130903216;
    public static final int layout36 = 2130903798;
    public static final int layout37 = 2130903324;
    public static final int layout38 = 2130903354;
    /**
     * layout39 and layout12 hold the adjacent values 2130903571 and 2130903572.
     */
    public static final int layout39 = 2130903571;
    public static final int layout40 = 2130903217;
    public static final int layout41 = 2130903816;
    public static final int layout42 = 2130903581;
}
