/*
 * Five distinct int constants, inlined at compile time into each class that reads them;
 * dialogNegative has the smallest value.
 */
package app.resources;

/**
 * Compile time resource IDs.
 */
public final class ViewIds {
    public static final int dialogTitle = 2131755348;
    
    public static final int dialogMessage = 2131755400;
    
    public static final int dialogPositive = 2131755412;
    
    public static final int dialogNegative = 2131755013;
    
    public static final int dialogNeutral = 2131755413;
    
}
