package app.resources;

/**
 * Compile time resource IDs.
 */
public final class AttrIds {
    /**
     * This is a compile-time constant, so compiled callers keep their own inlined copy.
     */
    public static final int attrBase = 2130968576;
    
}
