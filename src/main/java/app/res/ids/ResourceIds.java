/*
 * Holds a fixed table of integer data for the rest of the program: 382 int constants named ID_001
 * to ID_382 and 44 int arrays named STYLEABLE_01 to STYLEABLE_44. It has no methods and no logic.
 * The constants are compile-time constants whose values lie between 0 and 61 and often repeat.
 * Each array lists between 1 and 62 int values in strictly ascending order. Callers read the
 * values straight from the static fields, and all callers share the arrays because each field
 * keeps pointing at the same array object.
 */
package app.res.ids;

/**
 * Being final, the class cannot be subclassed, and every member is static, so the data is reached
 * through the class name. Any change here means editing a literal, since nothing computes or loads
 * these values at run time.
 */
public final class ResourceIds {
    /**
     * Each ID_* field is a static final int with a literal initializer, which makes it a constant
     * variable in Java terms. The compiler copies its value into every class that reads it, so
     * after changing a number here each of those classes has to be recompiled too, or it keeps the
     * old value. Reading such a constant also does not trigger initialization of this class.
     */
    public static final int ID_001 = 1;
    /**
     * The values are not unique. ID_002 and ID_009 are both 2, and ID_001, ID_010, ID_012 and
     * ID_015 are all 1. So a switch using two of these names as case labels fails to compile with
     * a duplicate label, and a map keyed by them merges entries.
     */
    public static final int ID_002 = 2;
    public static final int ID_003 = 4;
    public static final int ID_004 = 6;
    public static final int ID_005 = 15;
    /**
     * ID_006 is 0, as are many constants below, for example ID_021 and ID_022. Zero is also the
     * default value of an unset int field or array slot, so a value alone cannot tell such a slot
     * apart from one holding ID_006.
     */
    public static final int ID_006 = 0;
    public static final int ID_007 = 8;
    public static final int ID_008 = 10;
    public static final int ID_009 = 2;
    public static final int ID_010 = 1;
    public static final int ID_011 = 7;
    public static final int ID_012 = 1;
    public static final int ID_013 = 8;
    public static final int ID_014 = 6;
    public static final int ID_015 = 1;
    public static final int ID_016 = 6;
    public static final int ID_017 = 12;
    public static final int ID_018 = 15;
    public static final int ID_019 = 2;
    public static final int ID_020 = 9;
    public static final int ID_021 = 0;
    public static final int ID_022 = 0;
    public static final int ID_023 = 6;
    public static final int ID_024 = 14;
    public static final int ID_025 = 2;
    public static final int ID_026 = 5;
    public static final int ID_027 = 11;
    public static final int ID_028 = 5;
    public static final int ID_029 = 2;
    /**
     * The numbers do not follow the order of the names: ID_029 is 2, ID_030 is 39 and ID_031 is
     * 46. One constant cannot be derived from its neighbour, and a range check over a run of names
     * has to test each value.
     */
    public static final int ID_030 = 39;
    public static final int ID_031 = 46;
    public static final int ID_032 = 27;
    public static final int ID_033 = 7;
    public static final int ID_034 = 6;
    public static final int ID_035 = 14;
    public static final int ID_036 = 15;
    public static final int ID_037 = 25;
    public static final int ID_038 = 6;
    public static final int ID_039 = 8;
    public static final int ID_040 = 11;
    public static final int ID_041 = 7;
    public static final int ID_042 = 13;
    public static final int ID_043 = 30;
    public static final int ID_044 = 10;
    public static final int ID_045 = 4;
    public static final int ID_046 = 12;
    public static final int ID_047 = 13;
    public static final int ID_048 = 5;
    public static final int ID_049 = 2;
    public static final int ID_050 = 6;
    public static final int ID_051 = 8;
    public static final int ID_052 = 2;
    public static final int ID_053 = 15;
    public static final int ID_054 = 1;
    public static final int ID_055 = 31;
    public static final int ID_056 = 41;
    public static final int ID_057 = 10;
    public static final int ID_058 = 7;
    public static final int ID_059 = 0;
    public static final int ID_060 = 11;
    public static final int ID_061 = 2;
    public static final int ID_062 = 7;
    public static final int ID_063 = 4;
    public static final int ID_064 = 1;
    public static final int ID_065 = 5;
    public static final int ID_066 = 40;
    public static final int ID_067 = 4;
    public static final int ID_068 = 0;
    public static final int ID_069 = 39;
    public static final int ID_070 = 47;
    public static final int ID_071 = 23;
    public static final int ID_072 = 20;
    public static final int ID_073 = 0;
    public static final int ID_074 = 50;
    public static final int ID_075 = 3;
    public static final int ID_076 = 17;
    public static final int ID_077 = 60;
    public static final int ID_078 = 12;
    public static final int ID_079 = 7;
    public static final int ID_080 = 2;
    public static final int ID_081 = 10;
    public static final int ID_082 = 0;
    public static final int ID_083 = 1;
    public static final int ID_084 = 0;
    public static final int ID_085 = 11;
    public static final int ID_086 = 28;
    public static final int ID_087 = 7;
    public static final int ID_088 = 9;
    public static final int ID_089 = 14;
    public static final int ID_090 = 11;
    public static final int ID_091 = 58;
    public static final int ID_092 = 16;
    public static final int ID_093 = 44;
    public static final int ID_094 = 6;
    public static final int ID_095 = 3;
    public static final int ID_096 = 2;
    public static final int ID_097 = 0;
    public static final int ID_098 = 29;
    public static final int ID_099 = 1;
    public static final int ID_100 = 3;
    public static final int ID_101 = 3;
    public static final int ID_102 = 0;
    public static final int ID_103 = 23;
    public static final int ID_104 = 20;
    public static final int ID_105 = 13;
    public static final int ID_106 = 59;
    public static final int ID_107 = 3;
    public static final int ID_108 = 16;
    public static final int ID_109 = 13;
    public static final int ID_110 = 10;
    public static final int ID_111 = 7;
    public static final int ID_112 = 4;
    public static final int ID_113 = 7;
    public static final int ID_114 = 3;
    public static final int ID_115 = 0;
    public static final int ID_116 = 13;
    public static final int ID_117 = 2;
    public static final int ID_118 = 2;
    public static final int ID_119 = 10;
    public static final int ID_120 = 11;
    public static final int ID_121 = 2;
    public static final int ID_122 = 14;
    public static final int ID_123 = 2;
    public static final int ID_124 = 7;
    public static final int ID_125 = 16;
    public static final int ID_126 = 22;
    public static final int ID_127 = 1;
    public static final int ID_128 = 1;
    public static final int ID_129 = 1;
    public static final int ID_130 = 3;
    public static final int ID_131 = 5;
    public static final int ID_132 = 18;
    public static final int ID_133 = 4;
    public static final int ID_134 = 8;
    public static final int ID_135 = 34;
    public static final int ID_136 = 0;
    public static final int ID_137 = 5;
    public static final int ID_138 = 32;
    public static final int ID_139 = 10;
    public static final int ID_140 = 25;
    public static final int ID_141 = 16;
    public static final int ID_142 = 1;
    public static final int ID_143 = 5;
    public static final int ID_144 = 0;
    public static final int ID_145 = 0;
    public static final int ID_146 = 1;
    public static final int ID_147 = 12;
    public static final int ID_148 = 12;
    public static final int ID_149 = 1;
    public static final int ID_150 = 12;
    public static final int ID_151 = 12;
    public static final int ID_152 = 9;
    public static final int ID_153 = 0;
    public static final int ID_154 = 1;
    public static final int ID_155 = 2;
    public static final int ID_156 = 51;
    public static final int ID_157 = 0;
    public static final int ID_158 = 2;
    public static final int ID_159 = 1;
    public static final int ID_160 = 7;
    public static final int ID_161 = 9;
    public static final int ID_162 = 5;
    public static final int ID_163 = 3;
    public static final int ID_164 = 8;
    public static final int ID_165 = 5;
    public static final int ID_166 = 1;
    public static final int ID_167 = 4;
    public static final int ID_168 = 0;
    public static final int ID_169 = 22;
    public static final int ID_170 = 0;
    public static final int ID_171 = 9;
    public static final int ID_172 = 45;
    public static final int ID_173 = 21;
    public static final int ID_174 = 0;
    public static final int ID_175 = 4;
    public static final int ID_176 = 0;
    public static final int ID_177 = 0;
    public static final int ID_178 = 0;
    public static final int ID_179 = 38;
    public static final int ID_180 = 36;
    public static final int ID_181 = 55;
    public static final int ID_182 = 2;
    public static final int ID_183 = 2;
    public static final int ID_184 = 21;
    public static final int ID_185 = 43;
    public static final int ID_186 = 14;
    public static final int ID_187 = 40;
    public static final int ID_188 = 6;
    public static final int ID_189 = 9;
    public static final int ID_190 = 1;
    public static final int ID_191 = 3;
    public static final int ID_192 = 3;
    public static final int ID_193 = 18;
    public static final int ID_194 = 57;
    public static final int ID_195 = 0;
    public static final int ID_196 = 6;
    public static final int ID_197 = 5;
    public static final int ID_198 = 6;
    public static final int ID_199 = 5;
    public static final int ID_200 = 0;
    public static final int ID_201 = 54;
    public static final int ID_202 = 8;
    public static final int ID_203 = 12;
    public static final int ID_204 = 1;
    public static final int ID_205 = 0;
    public static final int ID_206 = 29;
    public static final int ID_207 = 17;
    public static final int ID_208 = 7;
    public static final int ID_209 = 3;
    public static final int ID_210 = 3;
    public static final int ID_211 = 3;
    public static final int ID_212 = 9;
    public static final int ID_213 = 31;
    public static final int ID_214 = 5;
    public static final int ID_215 = 19;
    public static final int ID_216 = 5;
    public static final int ID_217 = 20;
    public static final int ID_218 = 10;
    public static final int ID_219 = 7;
    public static final int ID_220 = 8;
    public static final int ID_221 = 1;
    public static final int ID_222 = 16;
    public static final int ID_223 = 8;
    public static final int ID_224 = 11;
    public static final int ID_225 = 1;
    public static final int ID_226 = 1;
    public static final int ID_227 = 9;
    public static final int ID_228 = 8;
    public static final int ID_229 = 8;
    public static final int ID_230 = 7;
    public static final int ID_231 = 1;
    public static final int ID_232 = 30;
    public static final int ID_233 = 3;
    public static final int ID_234 = 5;
    public static final int ID_235 = 11;
    public static final int ID_236 = 10;
    public static final int ID_237 = 37;
    public static final int ID_238 = 9;
    public static final int ID_239 = 3;
    public static final int ID_240 = 0;
    public static final int ID_241 = 8;
    public static final int ID_242 = 3;
    public static final int ID_243 = 19;
    public static final int ID_244 = 23;
    public static final int ID_245 = 2;
    public static final int ID_246 = 32;
    public static final int ID_247 = 8;
    public static final int ID_248 = 1;
    public static final int ID_249 = 36;
    public static final int ID_250 = 2;
    public static final int ID_251 = 2;
    public static final int ID_252 = 5;
    public static final int ID_253 = 0;
    public static final int ID_254 = 16;
    public static final int ID_255 = 21;
    public static final int ID_256 = 15;
    public static final int ID_257 = 7;
    public static final int ID_258 = 22;
    public static final int ID_259 = 42;
    public static final int ID_260 = 0;
    public static final int ID_261 = 17;
    public static final int ID_262 = 0;
    public static final int ID_263 = 1;
    public static final int ID_264 = 35;
    public static final int ID_265 = 33;
    public static final int ID_266 = 19;
    public static final int ID_267 = 0;
    public static final int ID_268 = 24;
    public static final int ID_269 = 5;
    public static final int ID_270 = 5;
    public static final int ID_271 = 4;
    public static final int ID_272 = 17;
    public static final int ID_273 = 4;
    public static final int ID_274 = 15;
    public static final int ID_275 = 4;
    public static final int ID_276 = 1;
    public static final int ID_277 = 4;
    public static final int ID_278 = 2;
    public static final int ID_279 = 1;
    public static final int ID_280 = 4;
    public static final int ID_281 = 20;
    public static final int ID_282 = 26;
    public static final int ID_283 = 9;
    public static final int ID_284 = 0;
    public static final int ID_285 = 33;
    public static final int ID_286 = 4;
    public static final int ID_287 = 15;
    public static final int ID_288 = 10;
    public static final int ID_289 = 6;
    public static final int ID_290 = 49;
    public static final int ID_291 = 13;
    public static final int ID_292 = 9;
    public static final int ID_293 = 2;
    public static final int ID_294 = 28;
    public static final int ID_295 = 2;
    public static final int ID_296 = 0;
    public static final int ID_297 = 4;
    public static final int ID_298 = 0;
    public static final int ID_299 = 13;
    public static final int ID_300 = 18;
    public static final int ID_301 = 7;
    public static final int ID_302 = 17;
    public static final int ID_303 = 1;
    public static final int ID_304 = 4;
    public static final int ID_305 = 0;
    public static final int ID_306 = 18;
    public static final int ID_307 = 7;
    public static final int ID_308 = 9;
    public static final int ID_309 = 11;
    public static final int ID_310 = 10;
    public static final int ID_311 = 6;
    public static final int ID_312 = 10;
    /**
     * ID_313 holds 61, the largest value among the ID_* constants, and the smallest is 0. Every
     * constant therefore fits in six bits, and adding a value outside 0 to 61 changes that bound.
     */
    public static final int ID_313 = 61;
    public static final int ID_314 = 2;
    public static final int ID_315 = 3;
    public static final int ID_316 = 0;
    public static final int ID_317 = 2;
    public static final int ID_318 = 4;
    public static final int ID_319 = 14;
    public static final int ID_320 = 4;
    public static final int ID_321 = 24;
    public static final int ID_322 = 3;
    public static final int ID_323 = 24;
    public static final int ID_324 = 20;
    public static final int ID_325 = 6;
    public static final int ID_326 = 6;
    public static final int ID_327 = 6;
    public static final int ID_328 = 16;
    public static final int ID_329 = 8;
    public static final int ID_330 = 1;
    public static final int ID_331 = 3;
    public static final int ID_332 = 34;
    public static final int ID_333 = 14;
    public static final int ID_334 = 18;
    public static final int ID_335 = 5;
    public static final int ID_336 = 1;
    public static final int ID_337 = 3;
    public static final int ID_338 = 8;
    public static final int ID_339 = 1;
    public static final int ID_340 = 1;
    public static final int ID_341 = 1;
    public static final int ID_342 = 5;
    public static final int ID_343 = 3;
    public static final int ID_344 = 9;
    public static final int ID_345 = 16;
    public static final int ID_346 = 38;
    public static final int ID_347 = 15;
    public static final int ID_348 = 5;
    public static final int ID_349 = 0;
    public static final int ID_350 = 2;
    public static final int ID_351 = 3;
    public static final int ID_352 = 6;
    public static final int ID_353 = 1;
    public static final int ID_354 = 8;
    public static final int ID_355 = 4;
    public static final int ID_356 = 19;
    public static final int ID_357 = 0;
    public static final int ID_358 = 6;
    public static final int ID_359 = 6;
    public static final int ID_360 = 0;
    public static final int ID_361 = 48;
    public static final int ID_362 = 3;
    public static final int ID_363 = 11;
    public static final int ID_364 = 12;
    public static final int ID_365 = 4;
    public static final int ID_366 = 9;
    public static final int ID_367 = 0;
    public static final int ID_368 = 3;
    public static final int ID_369 = 4;
    public static final int ID_370 = 56;
    public static final int ID_371 = 1;
    public static final int ID_372 = 4;
    public static final int ID_373 = 27;
    public static final int ID_374 = 26;
    public static final int ID_375 = 9;
    public static final int ID_376 = 14;
    public static final int ID_377 = 19;
    public static final int ID_378 = 2;
    public static final int ID_379 = 35;
    public static final int ID_380 = 6;
    public static final int ID_381 = 0;
    public static final int ID_382 = 2;
    /**
     * Unlike the ID_* fields, the arrays are not constant variables. They are built when the class
     * is initialized, and reading one triggers that initialization. Final fixes only the
     * reference, so a write to an element is seen by every reader of the field. Each array is
     * sorted ascending with no repeats, which lets Arrays.binarySearch find a position. For
     * example, searching STYLEABLE_01 for 2130903543 returns 5, after 16842964, 16843919,
     * 16844096, 2130903325 and 2130903345.
     */
    public static final int[] STYLEABLE_01 = new int[]{
        16842964,
        16843919,
        16844096,
        2130903325,
        2130903345,
        2130903543,
        2130903544,
        2130903738,
    };

    /**
     * The trailing comma after the last element is allowed in a Java array initializer and adds no
     * element, so STYLEABLE_02.length is 2 and its last valid index is 1.
     */
    public static final int[] STYLEABLE_02 = new int[]{
        2130903541,
        2130903542,
    };

    /**
     * Seven values, all in the large range starting near 2130903100, with gaps between them, so an
     * element's index cannot be computed from its value.
     */
    public static final int[] STYLEABLE_03 = new int[]{
        2130903100,
        2130903110,
        2130903112,
        2130903424,
        2130903588,
        2130903621,
        2130903877,
    };

    /**
     * The last three values of STYLEABLE_04, at indices 8, 9 and 10, are exactly the three values
     * of STYLEABLE_18 at indices 0, 1 and 2. Code that addresses a value by position has to use
     * the index for the array it reads.
     */
    public static final int[] STYLEABLE_04 = new int[]{
        2130903108,
        2130903325,
        2130903355,
        2130903356,
        2130903357,
        2130903358,
        2130903359,
        2130903417,
        2130903632,
        2130903634,
        2130903635,
    };

    /**
     * The first two elements, 2130903108 and 2130903325, match those of STYLEABLE_04, but the
     * third differs. A shared prefix does not make the arrays interchangeable past index 1.
     */
    public static final int[] STYLEABLE_05 = new int[]{
        2130903108,
        2130903325,
        2130903448,
        2130903451,
        2130903453,
        2130903454,
        2130903457,
        2130903469,
        2130903470,
        2130903471,
        2130903476,
        2130903596,
    };

    /**
     * One value below 2130903000, namely 16843840, comes first, and the twelve larger values
     * follow. Ascending order always puts the small range before the large one.
     */
    public static final int[] STYLEABLE_06 = new int[]{
        16843840,
        2130903108,
        2130903121,
        2130903122,
        2130903123,
        2130903124,
        2130903125,
        2130903127,
        2130903128,
        2130903129,
        2130903402,
        2130903698,
        2130903701,
    };

    public static final int[] STYLEABLE_07 = new int[]{
        16843071,
        16843072,
        2130903161,
        2130903162,
        2130903163,
        2130903165,
        2130903166,
        2130903167,
        2130903248,
        2130903249,
        2130903250,
        2130903251,
        2130903252,
    };

    /**
     * With 41 elements this is the second-longest array. Because six small values come first, the
     * first large value, 2130903173, sits at index 6. Inserting another small value would shift
     * every later index by one.
     */
    public static final int[] STYLEABLE_08 = new int[]{
        16842804,
        16842904,
        16842923,
        16843039,
        16843087,
        16843237,
        2130903173,
        2130903174,
        2130903175,
        2130903176,
        2130903178,
        2130903179,
        2130903180,
        2130903182,
        2130903183,
        2130903184,
        2130903185,
        2130903186,
        2130903187,
        2130903188,
        2130903193,
        2130903194,
        2130903195,
        2130903197,
        2130903200,
        2130903201,
        2130903202,
        2130903203,
        2130903204,
        2130903205,
        2130903206,
        2130903336,
        2130903415,
        2130903427,
        2130903431,
        2130903683,
        2130903698,
        2130903701,
        2130903705,
        2130903811,
        2130903815,
    };

    /**
     * The run 2130903189, 2130903190 and 2130903191 fills indices 1 to 3, after 2130903172 at
     * index 0.
     */
    public static final int[] STYLEABLE_09 = new int[]{
        2130903172,
        2130903189,
        2130903190,
        2130903191,
        2130903697,
        2130903711,
        2130903712,
    };

    /**
     * 17 elements. The consecutive values 2130903346 to 2130903352 fill indices 3 to 9, so within
     * that run the index equals the value minus 2130903343. That formula fails outside the run.
     */
    public static final int[] STYLEABLE_10 = new int[]{
        2130903210,
        2130903211,
        2130903253,
        2130903346,
        2130903347,
        2130903348,
        2130903349,
        2130903350,
        2130903351,
        2130903352,
        2130903591,
        2130903687,
        2130903689,
        2130903739,
        2130903833,
        2130903834,
        2130903848,
    };

    /**
     * Two consecutive values. A binary search for anything else returns a negative insertion point
     * rather than an index.
     */
    public static final int[] STYLEABLE_11 = new int[]{
        2130903485,
        2130903486,
    };

    /**
     * 2130903325 sits at index 0 here, at index 3 in STYLEABLE_01 and at index 1 in STYLEABLE_04.
     * The same value has a different position in each array.
     */
    public static final int[] STYLEABLE_12 = new int[]{
        2130903325,
        2130903353,
        2130903415,
        2130903705,
        2130903709,
    };

    /**
     * Two consecutive values. STYLEABLE_15 holds only the first of them.
     */
    public static final int[] STYLEABLE_13 = new int[]{
        2130903119,
        2130903120,
    };

    /**
     * 17 elements. 2130903108 is at index 1 here and 2130903325 at index 4, both different from
     * their positions in the arrays above.
     */
    public static final int[] STYLEABLE_14 = new int[]{
        16842766,
        2130903108,
        2130903109,
        2130903130,
        2130903325,
        2130903336,
        2130903360,
        2130903361,
        2130903415,
        2130903425,
        2130903590,
        2130903667,
        2130903683,
        2130903698,
        2130903701,
        2130903705,
        2130903874,
    };

    /**
     * A one-element array holding the first value of STYLEABLE_13.
     * Arrays.binarySearch(STYLEABLE_15, 2130903120) returns -2, since the insertion point is 1 and
     * the result is minus that point minus one.
     */
    public static final int[] STYLEABLE_15 = new int[]{
        2130903119,
    };

    /**
     * Two values that are far apart, 2130903465 and 2130903547, with no elements between them.
     */
    public static final int[] STYLEABLE_16 = new int[]{
        2130903465,
        2130903547,
    };

    /**
     * Two small values followed by one large value, at index 2.
     */
    public static final int[] STYLEABLE_17 = new int[]{
        16843017,
        16843264,
        2130903399,
    };

    /**
     * Same contents as the tail of STYLEABLE_04 but a separate array object, so writing to one
     * leaves the other unchanged.
     */
    public static final int[] STYLEABLE_18 = new int[]{
        2130903632,
        2130903634,
        2130903635,
    };

    /**
     * A single small value, so the only valid index is 0.
     */
    public static final int[] STYLEABLE_19 = new int[]{
        16843296,
    };

    /**
     * 21 elements. The four consecutive small values 16843191 to 16843194 at indices 1 to 4 also
     * open STYLEABLE_23, at indices 0 to 3.
     */
    public static final int[] STYLEABLE_20 = new int[]{
        16842964,
        16843191,
        16843192,
        16843193,
        16843194,
        16843237,
        2130903108,
        2130903109,
        2130903262,
        2130903325,
        2130903426,
        2130903428,
        2130903429,
        2130903430,
        2130903432,
        2130903433,
        2130903683,
        2130903698,
        2130903701,
        2130903740,
        2130903741,
    };

    /**
     * Three values. 2130903697 and 2130903712 also appear in STYLEABLE_09, where they sit at
     * indices 4 and 6.
     */
    public static final int[] STYLEABLE_21 = new int[]{
        2130903171,
        2130903697,
        2130903712,
    };

    /**
     * Holds 2130903899, the largest value in any array. That leaves 16579748 of headroom below
     * Integer.MAX_VALUE, so adding a larger offset to it in int arithmetic would overflow.
     */
    public static final int[] STYLEABLE_22 = new int[]{
        16843277,
        2130903286,
        2130903287,
        2130903288,
        2130903289,
        2130903673,
        2130903897,
        2130903898,
        2130903899,
    };

    /**
     * Ten elements: four small values, then six large ones starting at index 4.
     */
    public static final int[] STYLEABLE_23 = new int[]{
        16843191,
        16843192,
        16843193,
        16843194,
        2130903449,
        2130903458,
        2130903459,
        2130903466,
        2130903467,
        2130903471,
    };

    /**
     * Ten elements. 2130903740 and 2130903741 close this array as they close STYLEABLE_20 and
     * STYLEABLE_34.
     */
    public static final int[] STYLEABLE_24 = new int[]{
        16843237,
        2130903164,
        2130903173,
        2130903175,
        2130903683,
        2130903698,
        2130903701,
        2130903734,
        2130903740,
        2130903741,
    };

    /**
     * STYLEABLE_25 and STYLEABLE_26 have identical contents but are separate objects. Comparing
     * them with == gives false while Arrays.equals gives true, and a write to one does not show in
     * the other.
     */
    public static final int[] STYLEABLE_25 = new int[]{
        2130903159,
        2130903875,
    };

    /**
     * Same two values as STYLEABLE_25. Its second value, 2130903875, is also the only element of
     * STYLEABLE_37.
     */
    public static final int[] STYLEABLE_26 = new int[]{
        2130903159,
        2130903875,
    };

    /**
     * These two values also appear in STYLEABLE_34, at the same indices 0 and 1, followed there by
     * two more.
     */
    public static final int[] STYLEABLE_27 = new int[]{
        2130903698,
        2130903701,
    };

    /**
     * Equals STYLEABLE_29 with its first element removed, so each shared value sits one index
     * lower here: 2130903546 is at index 1 rather than 2.
     */
    public static final int[] STYLEABLE_28 = new int[]{
        16844159,
        2130903546,
    };

    /**
     * Three elements. 16842804 also opens STYLEABLE_08, STYLEABLE_43 and STYLEABLE_44.
     */
    public static final int[] STYLEABLE_29 = new int[]{
        16842804,
        16844159,
        2130903546,
    };

    /**
     * 21 elements. The consecutive values 2130903458 to 2130903464 fill indices 11 to 17, after
     * three small values and eight large ones.
     */
    public static final int[] STYLEABLE_30 = new int[]{
        16842964,
        16842973,
        16843039,
        2130903325,
        2130903409,
        2130903448,
        2130903450,
        2130903452,
        2130903453,
        2130903454,
        2130903455,
        2130903458,
        2130903459,
        2130903460,
        2130903461,
        2130903462,
        2130903463,
        2130903464,
        2130903468,
        2130903471,
        2130903596,
    };

    /**
     * A single value, so the array length is 1.
     */
    public static final int[] STYLEABLE_31 = new int[]{
        2130903444,
    };

    /**
     * A single value. It lies between entries of STYLEABLE_06, which contains 2130903125 and
     * 2130903127 but not 2130903126.
     */
    public static final int[] STYLEABLE_32 = new int[]{
        2130903126,
    };

    /**
     * Ten values from 2130903257 to 2130903267 with 2130903262 skipped. So index 5 holds
     * 2130903263, not 2130903262, which appears in STYLEABLE_20 instead.
     */
    public static final int[] STYLEABLE_33 = new int[]{
        2130903257,
        2130903258,
        2130903259,
        2130903260,
        2130903261,
        2130903263,
        2130903264,
        2130903265,
        2130903266,
        2130903267,
    };

    /**
     * Four large values in two consecutive pairs, 2130903698 to 2130903701 and 2130903740 to
     * 2130903741.
     */
    public static final int[] STYLEABLE_34 = new int[]{
        2130903698,
        2130903701,
        2130903740,
        2130903741,
    };

    /**
     * 19 elements: five small values, then fourteen large ones beginning at index 5.
     */
    public static final int[] STYLEABLE_35 = new int[]{
        16842766,
        16842788,
        16843078,
        16843486,
        16843487,
        2130903407,
        2130903408,
        2130903474,
        2130903475,
        2130903819,
        2130903820,
        2130903821,
        2130903825,
        2130903826,
        2130903827,
        2130903859,
        2130903860,
        2130903861,
        2130903862,
    };

    /**
     * Eight elements. 2130903108 sits at index 4 here because one small value and three smaller
     * large values come before it.
     */
    public static final int[] STYLEABLE_36 = new int[]{
        16843039,
        2130903072,
        2130903084,
        2130903105,
        2130903108,
        2130903109,
        2130903325,
        2130903586,
    };

    /**
     * A single value, which also ends STYLEABLE_25 and STYLEABLE_26.
     */
    public static final int[] STYLEABLE_37 = new int[]{
        2130903875,
    };

    /**
     * The only array with three elements that are all below 2130903000.
     */
    public static final int[] STYLEABLE_38 = new int[]{
        16842754,
        16842994,
        16843087,
    };

    /**
     * 25 elements. Values run from 2130903756 to 2130903777 at indices 0 to 21, then 2130903778 is
     * skipped, so 2130903779 is at index 22 rather than 23.
     */
    public static final int[] STYLEABLE_39 = new int[]{
        2130903756,
        2130903757,
        2130903758,
        2130903759,
        2130903760,
        2130903761,
        2130903762,
        2130903763,
        2130903764,
        2130903765,
        2130903766,
        2130903767,
        2130903768,
        2130903769,
        2130903770,
        2130903771,
        2130903772,
        2130903773,
        2130903774,
        2130903775,
        2130903776,
        2130903777,
        2130903779,
        2130903780,
        2130903781,
    };

    /**
     * 16 elements: twelve small values at indices 0 to 11, then four large values at indices 12 to
     * 15.
     */
    public static final int[] STYLEABLE_40 = new int[]{
        16842901,
        16842902,
        16842903,
        16842904,
        16842906,
        16842907,
        16843105,
        16843106,
        16843107,
        16843108,
        16843692,
        16844165,
        2130903389,
        2130903397,
        2130903786,
        2130903814,
    };

    /**
     * A single value, so the array length is 1.
     */
    public static final int[] STYLEABLE_41 = new int[]{
        2130903812,
    };

    /**
     * The longest array, with 62 elements, so its valid indices run from 0 to 61. Three small
     * values come first, and 2130903136 is at index 3.
     */
    public static final int[] STYLEABLE_42 = new int[]{
        16842766,
        16842906,
        16843088,
        2130903136,
        2130903137,
        2130903138,
        2130903139,
        2130903140,
        2130903141,
        2130903142,
        2130903143,
        2130903144,
        2130903145,
        2130903146,
        2130903268,
        2130903269,
        2130903270,
        2130903271,
        2130903272,
        2130903273,
        2130903328,
        2130903329,
        2130903330,
        2130903331,
        2130903332,
        2130903333,
        2130903337,
        2130903338,
        2130903339,
        2130903340,
        2130903341,
        2130903342,
        2130903343,
        2130903411,
        2130903412,
        2130903413,
        2130903414,
        2130903418,
        2130903419,
        2130903420,
        2130903421,
        2130903641,
        2130903642,
        2130903643,
        2130903644,
        2130903645,
        2130903655,
        2130903656,
        2130903657,
        2130903663,
        2130903664,
        2130903665,
        2130903698,
        2130903701,
        2130903726,
        2130903727,
        2130903728,
        2130903729,
        2130903730,
        2130903748,
        2130903749,
        2130903750,
    };

    /**
     * Three elements, opening with the same small value as STYLEABLE_29, STYLEABLE_08 and
     * STYLEABLE_44.
     */
    public static final int[] STYLEABLE_43 = new int[]{
        16842804,
        2130903334,
        2130903335,
    };

    /**
     * The last array, with seven elements. 2130903108 is at index 6 here but at index 0 in
     * STYLEABLE_04 and STYLEABLE_05 and at index 1 in STYLEABLE_06 and STYLEABLE_14, so positions
     * must be taken from this array.
     */
    public static final int[] STYLEABLE_44 = new int[]{
        16842804,
        16842965,
        16842998,
        16843071,
        16843072,
        16843087,
        2130903108,
    };
}
