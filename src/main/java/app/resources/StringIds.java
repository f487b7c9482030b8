/*
 * Thirteen distinct int constants, string1 to string13; as static final literals they are inlined
 * into each reading class, so editing one here leaves those classes on the old number.
 */
package app.resources;

/**
 * Compile time resource IDs.
 */
public final class StringIds {
    /**
     * Value order differs from name order; string8 holds the smallest value.
     */
    public static final int string1 = 2131689486;
    
    public static final int string2 = 2131689476;
    
    public static final int string3 = 2131689483;
    
    public static final int string4 = 2131689493;
    
    public static final int string5 = 2131689489;
    
    public static final int string6 = 2131689480;
    
    public static final int string7 = 2131689481;
    
    public static final int string8 = 2131689473;
    
    public static final int string9 = 2131689485;
    
    public static final int string10 = 2131689484;
    
    public static final int string11 = 2131689482;
    
    public static final int string12 = 2131689487;
    
    public static final int string13 = 2131689488;
    
}
