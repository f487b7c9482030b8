/*
 * Declares thirty-two distinct int constants from 2131755233 (raw20) to 2131755705 (raw7); six
 * values lie below 2131755599, where a dense cluster starts.
 */
package app.res.ids;

public final class RawIds {
    public static final int raw1 = 2131755681;
    public static final int raw2 = 2131755609;
    public static final int raw3 = 2131755657;
    public static final int raw4 = 2131755701;
    public static final int raw5 = 2131755656;
    /**
     * raw6 belongs to the unbroken run from 2131755599 to 2131755605, made of raw23, raw21, raw6,
     * raw27, raw31, raw12 and raw10. The run breaks at 2131755606, and raw18, raw15 and raw2
     * resume it at 2131755607 to 2131755609.
     */
    public static final int raw6 = 2131755601;
    public static final int raw7 = 2131755705;
    public static final int raw8 = 2131755320;
    public static final int raw9 = 2131755534;
    public static final int raw10 = 2131755605;
    public static final int raw11 = 2131755650;
    public static final int raw12 = 2131755604;
    public static final int raw13 = 2131755369;
    /**
     * raw14 (2131755379) and raw24 (2131755380) are the only adjacent pair among the six low
     * values.
     */
    public static final int raw14 = 2131755379;
    public static final int raw15 = 2131755608;
    public static final int raw16 = 2131755630;
    public static final int raw17 = 2131755653;
    public static final int raw18 = 2131755607;
    public static final int raw19 = 2131755648;
    public static final int raw20 = 2131755233;
    public static final int raw21 = 2131755600;
    public static final int raw22 = 2131755644;
    public static final int raw23 = 2131755599;
    public static final int raw24 = 2131755380;
    public static final int raw25 = 2131755680;
    public static final int raw26 = 2131755622;
    public static final int raw27 = 2131755602;
    public static final int raw28 = 2131755621;
    public static final int raw29 = 2131755642;
    public static final int raw30 = 2131755649;
    public static final int raw31 = 2131755603;
    public static final int raw32 = 2131755651;
}
