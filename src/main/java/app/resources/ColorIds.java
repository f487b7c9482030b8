/*
 * Twelve int constants, color1 to color12, with distinct values that Java inlines into each class
 * reading them, so a changed value needs those classes recompiled.
 */
package app.resources;

/**
 * Compile time resource IDs.
 */
public final class ColorIds {
    /**
     * Values do not rise with the name number; color1 is larger than color2.
     */
    public static final int color1 = 2131099995;
    
    public static final int color2 = 2131099658;
    
    public static final int color3 = 2131099690;
    
    public static final int color4 = 2131099999;
    
    public static final int color5 = 2131099670;
    
    public static final int color6 = 2131099671;
    
    public static final int color7 = 2131099657;
    
    public static final int color8 = 2131099703;
    
    public static final int color9 = 2131099702;
    
    public static final int color10 = 2131099689;
    
    public static final int color11 = 2131099996;
    
    public static final int color12 = 2131099998;
    
}
