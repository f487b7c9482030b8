package app.resources;

/**
 * Compile time resource IDs.
 */
public final class ResourceIds2 {
    /**
     * These are compile-time constants that callers inline, so a changed value only reaches
     * classes that are recompiled.
     */
    public static final int resourceId1 = 2131231142;
    
    /**
     * Field numbers follow declaration order, not value order. Here resourceId2 is smaller than
     * resourceId1, so the numbering cannot be used to sort or compare IDs.
     */
    public static final int resourceId2 = 2131230857;
    
    public static final int resourceId3 = 2131231137;
    
    public static final int resourceId4 = 2131231143;
    
    public static final int resourceId5 = 2131231145;
    
    public static final int resourceId6 = 2131231136;
    
    public static final int resourceId7 = 2131230783;
    
    public static final int resourceId8 = 2131231144;
    
    /**
     * Neighbouring values are not consecutive. For example, resourceId9 is 2131230769 and
     * resourceId19 is 2131230770, so code must not compute one ID by adding an offset to another.
     */
    public static final int resourceId9 = 2131230769;
    
    public static final int resourceId10 = 2131230776;
    
    public static final int resourceId11 = 2131231222;
    
    public static final int resourceId12 = 2131230851;
    
    public static final int resourceId13 = 2131231202;
    
    public static final int resourceId14 = 2131230999;
    
    public static final int resourceId15 = 2131231148;
    
    public static final int resourceId16 = 2131230825;
    
    public static final int resourceId17 = 2131231166;
    
    public static final int resourceId18 = 2131231184;
    
    public static final int resourceId19 = 2131230770;
    
    public static final int resourceId20 = 2131230773;
    
    public static final int resourceId21 = 2131230856;
    
    public static final int resourceId22 = 2131230898;
    
    public static final int resourceId23 = 2131231149;
    
    public static final int resourceId24 = 2131231089;
    
    public static final int resourceId25 = 2131230852;
    
    public static final int resourceId26 = 2131230949;
    
    public static final int resourceId27 = 2131231146;
    
    public static final int resourceId28 = 2131230768;
    
    public static final int resourceId29 = 2131230782;
    
    public static final int resourceId30 = 2131231201;
    
    public static final int resourceId31 = 2131231147;
    
    public static final int resourceId32 = 2131230959;
    
    public static final int resourceId33 = 2131230780;
    
    public static final int resourceId34 = 2131231216;
    
    public static final int resourceId35 = 2131230774;
    
    public static final int resourceId36 = 2131231138;
    
    public static final int resourceId37 = 2131230863;
    
    public static final int resourceId38 = 2131231214;
    
    public static final int resourceId39 = 2131231183;
    
    public static final int resourceId40 = 2131230786;
    
    public static final int resourceId41 = 2131231213;
    
    public static final int resourceId42 = 2131231153;
    
    public static final int resourceId43 = 2131230862;
    
    public static final int resourceId44 = 2131230921;
    
    public static final int resourceId45 = 2131230966;
    
    public static final int resourceId46 = 2131230791;
    
    public static final int resourceId47 = 2131231168;
    
    public static final int resourceId48 = 2131231040;
    
}
