/*
 * Holds only int constants and no behaviour, in three groups: the resIndexN positions, the resIdsN
 * arrays that those positions index into, and the resourceIdN ids. The class comment says the
 * arrays are used when reading styled attributes. Nothing here records which index belongs to
 * which array, so that pairing has to be kept by whoever uses them. Every array is in ascending
 * numeric order. Each index is a plain position, so editing an array means checking every index
 * that is used with it.
 */
package app.resources;

/**
 * Attribute index constants and attribute id arrays used when reading styled attributes, and
 * compile time resource IDs.
 */
public final class ResourceIds {

    /**
     * Each resIndexN is a zero-based array position. Here they run from 0 to 124, and values
     * repeat freely: 0, 4 and 8 each appear several times. Two constants with the same value are
     * interchangeable only if they refer to the same array. Inserting, removing or reordering an
     * entry in an array moves every later entry, and each index used with that array must then be
     * renumbered by hand.
     */
    public static final int resIndex01 = 26;
    public static final int resIndex02 = 8;
    /**
     * The number in a name does not follow declaration order. resIndex220 and resIndex221 sit
     * among the low numbers, so find a constant by name rather than by its place in this list.
     */
    public static final int resIndex220 = 25;
    public static final int resIndex04 = 4;
    public static final int resIndex05 = 2;
    public static final int resIndex06 = 1;
    public static final int resIndex07 = 10;
    public static final int resIndex08 = 4;
    public static final int resIndex09 = 4;
    public static final int resIndex221 = 6;
    public static final int resIndex11 = 0;
    public static final int resIndex12 = 7;
    public static final int resIndex13 = 9;
    public static final int resIndex14 = 10;
    public static final int resIndex15 = 0;
    public static final int resIndex16 = 20;
    public static final int resIndex17 = 17;
    public static final int resIndex18 = 6;
    public static final int resIndex19 = 3;
    public static final int resIndex20 = 20;
    public static final int resIndex21 = 9;
    public static final int resIndex22 = 1;
    public static final int resIndex23 = 3;
    public static final int resIndex24 = 4;
    public static final int resIndex25 = 13;
    public static final int resIndex26 = 0;
    public static final int resIndex27 = 9;
    public static final int resIndex28 = 10;
    public static final int resIndex29 = 12;
    public static final int resIndex30 = 3;
    public static final int resIndex31 = 0;
    public static final int resIndex32 = 1;
    public static final int resIndex33 = 11;
    public static final int resIndex34 = 3;
    public static final int resIndex35 = 1;
    public static final int resIndex36 = 2;
    public static final int resIndex37 = 1;
    public static final int resIndex38 = 14;
    public static final int resIndex39 = 3;
    public static final int resIndex40 = 0;
    public static final int resIndex41 = 1;
    public static final int resIndex42 = 2;
    public static final int resIndex43 = 0;
    public static final int resIndex44 = 7;
    public static final int resIndex45 = 1;
    public static final int resIndex46 = 1;
    public static final int resIndex47 = 0;
    /**
     * Position 23 needs an array of at least 24 entries. Only resIds01 (29), resIds26 (30) and
     * resIds11 (125) are that long. resIds18 ends at position 22, so using this index with it
     * would throw ArrayIndexOutOfBoundsException.
     */
    public static final int resIndex48 = 23;
    public static final int resIndex49 = 8;
    public static final int resIndex50 = 14;
    public static final int resIndex51 = 13;
    public static final int resIndex52 = 10;
    public static final int resIndex53 = 17;
    public static final int resIndex54 = 17;
    public static final int resIndex55 = 5;
    public static final int resIndex56 = 6;
    public static final int resIndex57 = 0;
    public static final int resIndex58 = 24;
    public static final int resIndex59 = 25;
    public static final int resIndex60 = 4;
    /**
     * 124 is the last position of resIds11, which has 125 entries. No other array here has more
     * than 30, so resIds11 is the only array this index can be used with while staying in range.
     */
    public static final int resIndex61 = 124;
    public static final int resIndex62 = 6;
    public static final int resIndex63 = 2;
    public static final int resIndex64 = 3;
    public static final int resIndex65 = 1;
    public static final int resIndex66 = 12;
    public static final int resIndex67 = 0;
    public static final int resIndex68 = 2;
    public static final int resIndex69 = 2;
    public static final int resIndex70 = 0;
    public static final int resIndex71 = 3;
    public static final int resIndex72 = 7;
    public static final int resIndex73 = 14;
    public static final int resIndex74 = 0;
    public static final int resIndex75 = 0;
    public static final int resIndex76 = 2;
    public static final int resIndex77 = 7;
    public static final int resIndex78 = 14;
    public static final int resIndex79 = 15;
    public static final int resIndex80 = 2;
    public static final int resIndex81 = 19;
    public static final int resIndex82 = 21;
    public static final int resIndex83 = 5;
    public static final int resIndex84 = 2;
    public static final int resIndex85 = 0;
    /**
     * 121 falls in the run from 114 to 124, which, like 84, is in range only for resIds11.
     */
    public static final int resIndex86 = 121;
    public static final int resIndex87 = 2;
    public static final int resIndex88 = 3;
    public static final int resIndex89 = 27;
    public static final int resIndex90 = 1;
    public static final int resIndex91 = 1;
    public static final int resIndex92 = 8;
    public static final int resIndex93 = 4;
    public static final int resIndex94 = 12;
    /**
     * 28 is the last position of resIds01 (29 entries). It is also in range for resIds26 and
     * resIds11, but lands on different values there.
     */
    public static final int resIndex95 = 28;
    public static final int resIndex96 = 2;
    public static final int resIndex97 = 22;
    public static final int resIndex98 = 5;
    public static final int resIndex99 = 28;
    public static final int resIndex100 = 3;
    public static final int resIndex101 = 11;
    public static final int resIndex102 = 2;
    /**
     * Positions 114 through 124 form an unbroken run, and each of them is held by exactly one
     * constant in this class. All of them point into the tail of resIds11.
     */
    public static final int resIndex103 = 118;
    public static final int resIndex104 = 5;
    public static final int resIndex105 = 20;
    public static final int resIndex106 = 22;
    public static final int resIndex107 = 0;
    public static final int resIndex108 = 15;
    public static final int resIndex109 = 0;
    public static final int resIndex110 = 12;
    public static final int resIndex111 = 0;
    public static final int resIndex112 = 10;
    public static final int resIndex113 = 5;
    public static final int resIndex114 = 2;
    public static final int resIndex115 = 10;
    public static final int resIndex116 = 1;
    public static final int resIndex117 = 1;
    public static final int resIndex118 = 6;
    public static final int resIndex119 = 1;
    public static final int resIndex120 = 4;
    public static final int resIndex121 = 3;
    public static final int resIndex122 = 7;
    public static final int resIndex123 = 2;
    public static final int resIndex124 = 0;
    public static final int resIndex125 = 0;
    public static final int resIndex126 = 8;
    public static final int resIndex127 = 9;
    public static final int resIndex128 = 7;
    public static final int resIndex129 = 5;
    public static final int resIndex130 = 0;
    public static final int resIndex131 = 4;
    public static final int resIndex132 = 1;
    public static final int resIndex133 = 3;
    public static final int resIndex134 = 14;
    public static final int resIndex135 = 16;
    public static final int resIndex136 = 12;
    public static final int resIndex137 = 3;
    public static final int resIndex138 = 19;
    public static final int resIndex139 = 1;
    public static final int resIndex140 = 13;
    public static final int resIndex141 = 12;
    public static final int resIndex142 = 0;
    public static final int resIndex143 = 4;
    public static final int resIndex144 = 3;
    public static final int resIndex145 = 119;
    public static final int resIndex146 = 6;
    /**
     * 29 is the last position of resIds26 (30 entries) and also fits resIds11. It is one past the
     * end of resIds01, even though resIds01 shares many values with resIds26.
     */
    public static final int resIndex147 = 29;
    public static final int resIndex148 = 8;
    public static final int resIndex149 = 12;
    public static final int resIndex150 = 8;
    public static final int resIndex151 = 21;
    public static final int resIndex152 = 5;
    public static final int resIndex153 = 117;
    public static final int resIndex154 = 5;
    public static final int resIndex155 = 4;
    public static final int resIndex156 = 7;
    public static final int resIndex157 = 11;
    public static final int resIndex158 = 1;
    public static final int resIndex159 = 115;
    public static final int resIndex160 = 13;
    public static final int resIndex161 = 11;
    /**
     * 84 is the only index between 30 and 113. Like the 114 to 124 run, it is in range for
     * resIds11 alone.
     */
    public static final int resIndex162 = 84;
    public static final int resIndex163 = 17;
    public static final int resIndex164 = 27;
    public static final int resIndex165 = 5;
    public static final int resIndex166 = 9;
    public static final int resIndex167 = 5;
    public static final int resIndex168 = 122;
    public static final int resIndex169 = 9;
    public static final int resIndex170 = 1;
    public static final int resIndex171 = 2;
    public static final int resIndex172 = 6;
    public static final int resIndex173 = 2;
    public static final int resIndex174 = 16;
    public static final int resIndex175 = 18;
    public static final int resIndex176 = 18;
    public static final int resIndex177 = 114;
    public static final int resIndex178 = 10;
    public static final int resIndex179 = 11;
    public static final int resIndex180 = 0;
    public static final int resIndex181 = 18;
    public static final int resIndex182 = 7;
    public static final int resIndex183 = 13;
    public static final int resIndex184 = 3;
    public static final int resIndex185 = 15;
    public static final int resIndex186 = 11;
    public static final int resIndex187 = 7;
    public static final int resIndex188 = 3;
    public static final int resIndex189 = 4;
    public static final int resIndex190 = 120;
    public static final int resIndex191 = 26;
    public static final int resIndex192 = 116;
    public static final int resIndex193 = 1;
    public static final int resIndex194 = 4;
    public static final int resIndex195 = 2;
    public static final int resIndex196 = 0;
    public static final int resIndex197 = 16;
    public static final int resIndex198 = 5;
    public static final int resIndex199 = 22;
    public static final int resIndex200 = 0;
    public static final int resIndex201 = 3;
    public static final int resIndex202 = 5;
    public static final int resIndex203 = 0;
    public static final int resIndex204 = 1;
    public static final int resIndex205 = 1;
    public static final int resIndex206 = 13;
    public static final int resIndex207 = 4;
    public static final int resIndex208 = 8;
    public static final int resIndex209 = 14;
    public static final int resIndex210 = 6;
    public static final int resIndex211 = 0;
    public static final int resIndex212 = 2;
    public static final int resIndex213 = 15;
    public static final int resIndex214 = 0;
    public static final int resIndex215 = 15;
    public static final int resIndex216 = 123;
    public static final int resIndex217 = 13;
    public static final int resIndex218 = 3;
    /**
     * Many constants in this block share a value with others, for example 2 and 3. A lookup is
     * correct only if the array passed with the index is the one the position was counted in.
     */
    public static final int resIndex219 = 2;

    /**
     * 29 entries, valid positions 0 to 28. Its values overlap heavily with resIds26, but at
     * different positions: 2130903242 is at position 3 here and at position 5 in resIds26. An
     * index counted for one array cannot be reused for the other.
     */
    public static final int[] resIds01 = new  int[]{2130903099, 2130903106, 2130903107, 2130903242, 2130903243, 2130903244, 2130903245,
            2130903246, 2130903247, 2130903283, 2130903300, 2130903301, 2130903325, 2130903410, 2130903416,
            2130903422, 2130903423, 2130903426, 2130903437, 2130903456, 2130903563, 2130903618, 2130903661,
            2130903668, 2130903669, 2130903744, 2130903747, 2130903833, 2130903843};
    /**
     * Single-entry arrays such as resIds02, resIds03 and resIds12 have only one valid position, 0.
     * Any nonzero index would be out of range for them.
     */
    public static final int[] resIds02 = new  int[]{16842931};
    public static final int[] resIds03 = new  int[]{16843071};
    /**
     * Six entries, positions 0 to 5. Its first two values and its last value also appear in
     * resIds01, but the middle entries differ, so positions do not line up beyond 1.
     */
    public static final int[] resIds04 = new int[]{2130903099, 2130903106, 2130903207, 2130903410, 2130903747, 2130903843};
    public static final int[] resIds05 = new int[]{2130903344, 2130903443};
    /**
     * Eight entries, positions 0 to 7. The one smaller value comes first, in keeping with the
     * ascending order shared by every array here.
     */
    public static final int[] resIds06 = new int[]{16842994, 2130903155, 2130903156, 2130903552, 2130903553, 2130903615, 2130903708,
            2130903710};
    public static final int[] resIds07 = new  int[]{16843033, 2130903723, 2130903831, 2130903832};
    public static final int[] resIds08 = new  int[]{16843074, 2130903828, 2130903829, 2130903830};
    public static final int[] resIds09 = new  int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    /**
     * 21 entries, positions 0 to 20. Its last four values (2130903389, 2130903397, 2130903786,
     * 2130903814) also end resIds25. They sit at positions 17 to 20 here but 12 to 15 there.
     */
    public static final int[] resIds10 = new  int[]{16842804, 2130903092, 2130903093, 2130903094, 2130903095, 2130903096, 2130903309,
            2130903310, 2130903311, 2130903312, 2130903314, 2130903315, 2130903316, 2130903317, 2130903367,
            2130903389, 2130903397, 2130903477, 2130903546, 2130903786, 2130903814};
    /**
     * 125 entries, positions 0 to 124, far longer than any other array here. Its two smaller
     * values fill positions 0 and 1, then the values ascend from 2130903040 at position 2 to
     * 2130903896 at position 124. Adding an entry anywhere before the end moves every index in the
     * 114 to 124 run.
     */
    public static final int[] resIds11 = new  int[]{16842839, 16842926, 2130903040, 2130903041, 2130903042, 2130903043,
            2130903044, 2130903045, 2130903046, 2130903047, 2130903048, 2130903049, 2130903050, 2130903051,
            2130903052, 2130903054, 2130903055, 2130903056, 2130903057, 2130903058, 2130903059, 2130903060,
            2130903061, 2130903062, 2130903063, 2130903064, 2130903065, 2130903066, 2130903067, 2130903068,
            2130903069, 2130903070, 2130903074, 2130903075, 2130903076, 2130903077, 2130903078, 2130903091,
            2130903131, 2130903148, 2130903149, 2130903150, 2130903151, 2130903152, 2130903157, 2130903158,
            2130903170, 2130903177, 2130903213, 2130903214, 2130903215, 2130903216, 2130903217, 2130903218,
            2130903219, 2130903226, 2130903227, 2130903233, 2130903255, 2130903297, 2130903298, 2130903299,
            2130903302, 2130903304, 2130903319, 2130903320, 2130903322, 2130903323, 2130903324, 2130903422,
            2130903435, 2130903548, 2130903549, 2130903550, 2130903551, 2130903554, 2130903555, 2130903556,
            2130903557, 2130903558, 2130903559, 2130903560, 2130903561, 2130903562, 2130903638, 2130903639,
            2130903640, 2130903660, 2130903662, 2130903672, 2130903674, 2130903675, 2130903676, 2130903693,
            2130903694, 2130903695, 2130903696, 2130903720, 2130903721, 2130903754, 2130903797, 2130903799,
            2130903800, 2130903801, 2130903803, 2130903804, 2130903805, 2130903806, 2130903809, 2130903810,
            2130903849, 2130903850, 2130903851, 2130903852, 2130903878, 2130903887, 2130903888, 2130903889,
            2130903890, 2130903891, 2130903892, 2130903893, 2130903894, 2130903895, 2130903896};
    public static final int[] resIds12 = new  int[]{2130903079};
    public static final int[] resIds13 = new  int[]{16843015, 2130903153, 2130903159, 2130903160};
    /**
     * Nine entries, positions 0 to 8. Five smaller values come before the four larger ones.
     */
    public static final int[] resIds14 = new  int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130903301, 2130903303, 2130903595,
            2130903704};
    /**
     * Four entries. Its first value, 16842931, is also the only entry of resIds02, and in both
     * arrays it sits at position 0.
     */
    public static final int[] resIds15 = new  int[]{16842931, 16842996, 16842997, 16843137};
    public static final int[] resIds16 = new  int[]{16843436, 16843437};
    public static final int[] resIds17 = new  int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    /**
     * 23 entries, positions 0 to 22. Several of its smaller values also appear in resIds17 but
     * shifted by one: 16842766 is at position 0 in resIds17 and position 1 here, because 16842754
     * comes before it.
     */
    public static final int[] resIds18 = new  int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231,
            16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130903053, 2130903071, 2130903073,
            2130903081, 2130903241, 2130903432, 2130903433, 2130903622, 2130903703, 2130903854};
    public static final int[] resIds19 = new  int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130903666, 2130903742};
    public static final int[] resIds20 = new  int[]{16843126, 16843465, 2130903629};
    public static final int[] resIds21 = new  int[]{2130903631, 2130903637};
    /**
     * 17 entries, positions 0 to 16. The four smaller values fill positions 0 to 3.
     */
    public static final int[] resIds22 = new  int[]{16842970, 16843039, 16843296, 16843364, 2130903200, 2130903234, 2130903291,
            2130903405, 2130903434, 2130903478, 2130903670, 2130903671, 2130903691, 2130903692, 2130903743,
            2130903751, 2130903880};
    public static final int[] resIds23 = new  int[]{16842930, 16843126, 16843131, 16843362, 2130903661};
    /**
     * 14 entries, positions 0 to 13. Three smaller values fill positions 0 to 2.
     */
    public static final int[] resIds24 = new  int[]{16843044, 16843045, 16843074, 2130903707, 2130903722, 2130903752, 2130903753, 2130903755,
            2130903822, 2130903823, 2130903824, 2130903858, 2130903863, 2130903864};
    /**
     * 16 entries, positions 0 to 15. Twelve smaller values come first, so the four values it
     * shares with resIds10 start at position 12.
     */
    public static final int[] resIds25 = new  int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
            16843108, 16843692, 16844165, 2130903389, 2130903397, 2130903786, 2130903814};
    /**
     * 30 entries, positions 0 to 29, the longest array after resIds11. Its two smaller values push
     * every shared value two places later than in resIds01.
     */
    public static final int[] resIds26 = new int[] {16842927, 16843072, 2130903154, 2130903208, 2130903209, 2130903242, 2130903243, 2130903244,
            2130903245, 2130903246, 2130903247, 2130903563, 2130903564, 2130903587, 2130903596, 2130903616,
            2130903617, 2130903661, 2130903744, 2130903745, 2130903746, 2130903833, 2130903835, 2130903836,
            2130903837, 2130903838, 2130903839, 2130903840, 2130903841, 2130903842};
    public static final int[] resIds27 = new  int[]{16842752, 16842970, 2130903633, 2130903636, 2130903816};
    public static final int[] resIds28 = new  int[]{16842964, 2130903108, 2130903109};
    /**
     * Three entries, positions 0 to 2. Its first value, 16842960, also appears in resIds17 and
     * resIds18.
     */
    public static final int[] resIds29 = new  int[]{16842960, 16842994, 16842995};

    /**
     * Compile time resource IDs.
     *
     * These are compile-time constants that callers inline, so a changed value only reaches
     * classes that are recompiled.
     */
    public static final int resourceId1 = 2131231142;
    
    /**
     * The 48 resourceIdN values are all distinct, so they can stand together as case labels in one
     * switch. All of them lie between 2131230768 and 2131231222, above the largest value in any
     * resIdsN array (2130903896).
     */
    public static final int resourceId2 = 2131230857;
    
    public static final int resourceId3 = 2131231137;
    
    public static final int resourceId4 = 2131231143;
    
    public static final int resourceId5 = 2131231145;
    
    public static final int resourceId6 = 2131231136;
    
    public static final int resourceId7 = 2131230783;
    
    public static final int resourceId8 = 2131231144;
    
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
    
    /**
     * 2131230768 is the smallest resourceIdN value, and resourceId11 at 2131231222 is the largest.
     * resourceId28 sits between them in name order only.
     */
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
    
    /**
     * Neighbouring names carry unrelated values, for example resourceId47 is 2131231168 and
     * resourceId48 is 2131231040. The number in a name says nothing about where its value falls in
     * the range.
     */
    public static final int resourceId48 = 2131231040;
}
