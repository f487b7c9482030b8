/*
 * Declares fifteen distinct int constants between 2131034167 (color10) and 2131034297 (color8); as
 * constant variables they may serve as switch case labels.
 */
package app.res.ids;

public final class ColorIds {
    /**
     * color1 sits in a consecutive run from 2131034241 to 2131034245, shared with color12,
     * color11, color14 and color15.
     */
    public static final int color1 = 2131034243;
    public static final int color2 = 2131034195;
    public static final int color3 = 2131034202;
    public static final int color4 = 2131034293;
    public static final int color5 = 2131034275;
    public static final int color6 = 2131034199;
    public static final int color7 = 2131034200;
    public static final int color8 = 2131034297;
    public static final int color9 = 2131034294;
    public static final int color10 = 2131034167;
    public static final int color11 = 2131034242;
    public static final int color12 = 2131034241;
    public static final int color13 = 2131034201;
    public static final int color14 = 2131034244;
    public static final int color15 = 2131034245;
}
