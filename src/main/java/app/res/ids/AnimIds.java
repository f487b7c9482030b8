/*
 * Declares twenty-one distinct int constants, from 2131689504 (anim13) to 2131689565 (anim12). As
 * static final fields set from literals, their values are copied into every class compiled against
 * them, so a changed value reaches those classes only after they are recompiled.
 */
package app.res.ids;

/**
 * Declared final with no constructor, so it cannot be subclassed, yet Java still supplies a public
 * no-argument constructor.
 */
public final class AnimIds {
    public static final int anim1 = 2131689547;
    public static final int anim2 = 2131689529;
    public static final int anim3 = 2131689505;
    public static final int anim4 = 2131689512;
    public static final int anim5 = 2131689533;
    public static final int anim6 = 2131689532;
    public static final int anim7 = 2131689506;
    public static final int anim8 = 2131689508;
    public static final int anim9 = 2131689542;
    public static final int anim10 = 2131689563;
    public static final int anim11 = 2131689536;
    public static final int anim12 = 2131689565;
    public static final int anim13 = 2131689504;
    public static final int anim14 = 2131689528;
    public static final int anim15 = 2131689524;
    public static final int anim16 = 2131689511;
    public static final int anim17 = 2131689562;
    public static final int anim18 = 2131689530;
    public static final int anim19 = 2131689561;
    public static final int anim20 = 2131689564;
    public static final int anim21 = 2131689531;
}
