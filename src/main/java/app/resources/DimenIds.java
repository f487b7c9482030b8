/*
 * Eight int constants, dimen1 to dimen8, with distinct values; as compile-time constants they are
 * copied into each reading class, which must be rebuilt after any change.
 */
package app.resources;

/**
 * Compile time resource IDs.
 */
public final class DimenIds {
    public static final int dimen1 = 2131034118;
    
    public static final int dimen2 = 2131034134;
    
    public static final int dimen3 = 2131034131;
    
    public static final int dimen4 = 2131034132;
    
    public static final int dimen5 = 2131034117;
    
    public static final int dimen6 = 2131034136;
    
    public static final int dimen7 = 2131034135;
    
    public static final int dimen8 = 2131034133;
    
}
