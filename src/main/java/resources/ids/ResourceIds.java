/*
 * Publishes 413 int constants, each valued from 0 to 108, and 26 int arrays whose entries fall in
 * two numeric bands, 16842948 to 16843840 and 2130903082 to 2130903886. Nothing here runs logic
 * beyond field initialization. Every constant is a valid position in the two longest arrays, which
 * have 109 and 111 entries. So a constant read together with an array picks one entry, and the
 * entry it picks depends on which array it is paired with. Every array is in ascending order, so
 * lower-band entries always come before upper-band ones. Many arrays share runs of identical ids
 * at different positions.
 */
package resources.ids;

/**
 * Attribute index constants and the attribute id arrays they index into.
 */
public final class ResourceIds
{
  /**
   * A static final field with a literal initializer is a compile-time constant, so Java copies its
   * value into each class that reads it. Changing a number here reaches a caller only after that
   * caller is recompiled. Equal values recur: RES_ID_4, RES_ID_8 and RES_ID_23 are all 1. One
   * number can also pick different ids: 13 gives 16843551 from RES_IDS_1 but 16843189 from
   * RES_IDS_4.
   */
  public static final int RES_ID_1 = 13;
  /**
   * 71 is past the last position of RES_IDS_12 (66), so among the arrays it is valid only in
   * RES_IDS_1, RES_IDS_2 and RES_IDS_4. There it picks 2130903506, 2130903519 and 2130903503
   * respectively, because the shared run starting at 2130903487 begins at positions 52, 39 and 55.
   */
  public static final int RES_ID_2 = 71;
  public static final int RES_ID_3 = 6;
  /**
   * 1 is the highest valid position in the two-entry arrays (RES_IDS_3, 15, 17, 19 and 22). It is
   * the lowest position past the end of RES_IDS_23, which holds a single id.
   */
  public static final int RES_ID_4 = 1;
  /**
   * Zero picks the first entry of whichever array it is used with, for example 16842948 from
   * RES_IDS_1. It is in range everywhere because no array here is empty.
   */
  public static final int RES_ID_5 = 0;
  public static final int RES_ID_6 = 77;
  public static final int RES_ID_7 = 32;
  public static final int RES_ID_8 = 1;
  public static final int RES_ID_9 = 6;
  /**
   * 18 is past the end of RES_IDS_7, whose positions run from 0 to 17. It is inside the 20-entry
   * RES_IDS_8 and RES_IDS_10, where it picks 2130903885 and 2130903884 respectively.
   */
  public static final int RES_ID_10 = 18;
  public static final int RES_ID_11 = 83;
  public static final int RES_ID_12 = 74;
  public static final int RES_ID_13 = 2;
  public static final int RES_ID_14 = 57;
  public static final int RES_ID_15 = 58;
  public static final int RES_ID_16 = 44;
  public static final int RES_ID_17 = 30;
  public static final int RES_ID_18 = 18;
  public static final int RES_ID_19 = 38;
  public static final int RES_ID_20 = 16;
  public static final int RES_ID_21 = 79;
  public static final int RES_ID_22 = 33;
  public static final int RES_ID_23 = 1;
  public static final int RES_ID_24 = 23;
  public static final int RES_ID_25 = 53;
  public static final int RES_ID_26 = 24;
  public static final int RES_ID_27 = 21;
  public static final int RES_ID_28 = 34;
  public static final int RES_ID_29 = 54;
  public static final int RES_ID_30 = 11;
  public static final int RES_ID_31 = 57;
  public static final int RES_ID_32 = 78;
  public static final int RES_ID_33 = 29;
  public static final int RES_ID_34 = 14;
  public static final int RES_ID_35 = 3;
  public static final int RES_ID_36 = 11;
  public static final int RES_ID_37 = 0;
  public static final int RES_ID_38 = 1;
  public static final int RES_ID_39 = 7;
  public static final int RES_ID_40 = 18;
  public static final int RES_ID_41 = 18;
  /**
   * Values from 90 upward lie past the end of RES_IDS_2, whose last position is 89, and are in
   * range only for RES_IDS_1 and RES_IDS_4. Reading RES_IDS_2[97] throws
   * ArrayIndexOutOfBoundsException.
   */
  public static final int RES_ID_42 = 97;
  public static final int RES_ID_43 = 88;
  public static final int RES_ID_44 = 7;
  public static final int RES_ID_45 = 2;
  public static final int RES_ID_46 = 7;
  public static final int RES_ID_47 = 72;
  public static final int RES_ID_48 = 0;
  public static final int RES_ID_49 = 3;
  public static final int RES_ID_50 = 62;
  public static final int RES_ID_51 = 52;
  public static final int RES_ID_52 = 5;
  public static final int RES_ID_53 = 1;
  public static final int RES_ID_54 = 17;
  public static final int RES_ID_55 = 28;
  public static final int RES_ID_56 = 81;
  public static final int RES_ID_57 = 25;
  public static final int RES_ID_58 = 3;
  public static final int RES_ID_59 = 25;
  public static final int RES_ID_60 = 2;
  public static final int RES_ID_61 = 35;
  public static final int RES_ID_62 = 1;
  public static final int RES_ID_63 = 4;
  public static final int RES_ID_64 = 8;
  public static final int RES_ID_65 = 27;
  public static final int RES_ID_66 = 4;
  public static final int RES_ID_67 = 0;
  public static final int RES_ID_68 = 15;
  public static final int RES_ID_69 = 69;
  public static final int RES_ID_70 = 69;
  public static final int RES_ID_71 = 24;
  public static final int RES_ID_72 = 4;
  public static final int RES_ID_73 = 68;
  public static final int RES_ID_74 = 67;
  public static final int RES_ID_75 = 72;
  public static final int RES_ID_76 = 7;
  public static final int RES_ID_77 = 17;
  public static final int RES_ID_78 = 4;
  public static final int RES_ID_79 = 0;
  public static final int RES_ID_80 = 6;
  public static final int RES_ID_81 = 1;
  public static final int RES_ID_82 = 43;
  public static final int RES_ID_83 = 22;
  public static final int RES_ID_84 = 83;
  public static final int RES_ID_85 = 5;
  public static final int RES_ID_86 = 82;
  public static final int RES_ID_87 = 4;
  public static final int RES_ID_88 = 15;
  public static final int RES_ID_89 = 8;
  public static final int RES_ID_90 = 2;
  public static final int RES_ID_91 = 94;
  public static final int RES_ID_92 = 59;
  public static final int RES_ID_93 = 75;
  public static final int RES_ID_94 = 0;
  public static final int RES_ID_95 = 14;
  public static final int RES_ID_96 = 17;
  public static final int RES_ID_97 = 1;
  public static final int RES_ID_98 = 5;
  public static final int RES_ID_99 = 3;
  public static final int RES_ID_100 = 28;
  public static final int RES_ID_101 = 0;
  public static final int RES_ID_102 = 20;
  public static final int RES_ID_103 = 11;
  public static final int RES_ID_104 = 89;
  public static final int RES_ID_105 = 13;
  public static final int RES_ID_106 = 2;
  public static final int RES_ID_107 = 2;
  /**
   * 9 is the last position of the ten-entry RES_IDS_11, where it picks 2130903872. It is one past
   * the end of the nine-entry RES_IDS_5 and RES_IDS_6.
   */
  public static final int RES_ID_108 = 9;
  public static final int RES_ID_109 = 2;
  public static final int RES_ID_110 = 0;
  public static final int RES_ID_111 = 46;
  public static final int RES_ID_112 = 1;
  public static final int RES_ID_113 = 6;
  public static final int RES_ID_114 = 0;
  /**
   * 4 is the last position of the five-entry RES_IDS_21 and RES_IDS_26, giving 2130903879 and
   * 2130903681. It is past the end of the three-entry RES_IDS_18.
   */
  public static final int RES_ID_115 = 4;
  public static final int RES_ID_116 = 4;
  public static final int RES_ID_117 = 1;
  public static final int RES_ID_118 = 86;
  public static final int RES_ID_119 = 36;
  public static final int RES_ID_120 = 4;
  public static final int RES_ID_121 = 36;
  public static final int RES_ID_122 = 64;
  public static final int RES_ID_123 = 7;
  public static final int RES_ID_124 = 87;
  public static final int RES_ID_125 = 30;
  public static final int RES_ID_126 = 18;
  /**
   * 10 is the final position of the eleven-entry RES_IDS_24 and RES_IDS_25, selecting 16843840 and
   * 2130903867.
   */
  public static final int RES_ID_127 = 10;
  public static final int RES_ID_128 = 19;
  public static final int RES_ID_129 = 8;
  public static final int RES_ID_130 = 1;
  public static final int RES_ID_131 = 19;
  public static final int RES_ID_132 = 59;
  public static final int RES_ID_133 = 63;
  public static final int RES_ID_134 = 26;
  public static final int RES_ID_135 = 61;
  public static final int RES_ID_136 = 56;
  public static final int RES_ID_137 = 1;
  public static final int RES_ID_138 = 1;
  public static final int RES_ID_139 = 76;
  public static final int RES_ID_140 = 42;
  public static final int RES_ID_141 = 48;
  public static final int RES_ID_142 = 14;
  public static final int RES_ID_143 = 45;
  public static final int RES_ID_144 = 71;
  public static final int RES_ID_145 = 13;
  public static final int RES_ID_146 = 55;
  public static final int RES_ID_147 = 59;
  public static final int RES_ID_148 = 6;
  public static final int RES_ID_149 = 9;
  public static final int RES_ID_150 = 3;
  public static final int RES_ID_151 = 62;
  public static final int RES_ID_152 = 1;
  public static final int RES_ID_153 = 8;
  public static final int RES_ID_154 = 5;
  public static final int RES_ID_155 = 5;
  public static final int RES_ID_156 = 5;
  public static final int RES_ID_157 = 62;
  /**
   * 108 is the largest constant in the class. It is the final position of RES_IDS_1 (109 entries)
   * and selects 2130903879. In RES_IDS_4 (111 entries) the same position holds 2130903654, and in
   * every other array it is out of bounds.
   */
  public static final int RES_ID_158 = 108;
  public static final int RES_ID_159 = 3;
  public static final int RES_ID_160 = 7;
  public static final int RES_ID_161 = 12;
  public static final int RES_ID_162 = 11;
  public static final int RES_ID_163 = 10;
  public static final int RES_ID_164 = 8;
  public static final int RES_ID_165 = 82;
  public static final int RES_ID_166 = 2;
  public static final int RES_ID_167 = 1;
  public static final int RES_ID_168 = 35;
  public static final int RES_ID_169 = 3;
  public static final int RES_ID_170 = 2;
  public static final int RES_ID_171 = 29;
  public static final int RES_ID_172 = 60;
  public static final int RES_ID_173 = 76;
  public static final int RES_ID_174 = 81;
  public static final int RES_ID_175 = 3;
  public static final int RES_ID_176 = 2;
  public static final int RES_ID_177 = 0;
  public static final int RES_ID_178 = 46;
  public static final int RES_ID_179 = 13;
  public static final int RES_ID_180 = 17;
  public static final int RES_ID_181 = 6;
  public static final int RES_ID_182 = 26;
  public static final int RES_ID_183 = 21;
  public static final int RES_ID_184 = 8;
  public static final int RES_ID_185 = 57;
  public static final int RES_ID_186 = 90;
  public static final int RES_ID_187 = 2;
  public static final int RES_ID_188 = 18;
  public static final int RES_ID_189 = 28;
  public static final int RES_ID_190 = 11;
  /**
   * 104 picks 2130903646 from RES_IDS_1 but 2130903537 from RES_IDS_4, because entries from
   * 2130903308 onward sit three positions later in RES_IDS_4.
   */
  public static final int RES_ID_191 = 104;
  public static final int RES_ID_192 = 1;
  public static final int RES_ID_193 = 41;
  public static final int RES_ID_194 = 5;
  public static final int RES_ID_195 = 16;
  public static final int RES_ID_196 = 56;
  public static final int RES_ID_197 = 23;
  public static final int RES_ID_198 = 9;
  public static final int RES_ID_199 = 54;
  public static final int RES_ID_200 = 10;
  public static final int RES_ID_201 = 3;
  public static final int RES_ID_202 = 79;
  public static final int RES_ID_203 = 84;
  public static final int RES_ID_204 = 5;
  public static final int RES_ID_205 = 10;
  public static final int RES_ID_206 = 1;
  public static final int RES_ID_207 = 12;
  public static final int RES_ID_208 = 6;
  public static final int RES_ID_209 = 63;
  public static final int RES_ID_210 = 55;
  public static final int RES_ID_211 = 10;
  public static final int RES_ID_212 = 85;
  public static final int RES_ID_213 = 3;
  public static final int RES_ID_214 = 70;
  public static final int RES_ID_215 = 5;
  public static final int RES_ID_216 = 22;
  public static final int RES_ID_217 = 4;
  public static final int RES_ID_218 = 4;
  public static final int RES_ID_219 = 7;
  public static final int RES_ID_220 = 1;
  public static final int RES_ID_221 = 60;
  public static final int RES_ID_222 = 16;
  public static final int RES_ID_223 = 24;
  public static final int RES_ID_224 = 24;
  public static final int RES_ID_225 = 37;
  public static final int RES_ID_226 = 56;
  public static final int RES_ID_227 = 9;
  public static final int RES_ID_228 = 4;
  public static final int RES_ID_229 = 0;
  public static final int RES_ID_230 = 61;
  public static final int RES_ID_231 = 1;
  public static final int RES_ID_232 = 5;
  public static final int RES_ID_233 = 21;
  public static final int RES_ID_234 = 3;
  public static final int RES_ID_235 = 5;
  public static final int RES_ID_236 = 77;
  public static final int RES_ID_237 = 13;
  public static final int RES_ID_238 = 8;
  public static final int RES_ID_239 = 10;
  public static final int RES_ID_240 = 98;
  public static final int RES_ID_241 = 75;
  public static final int RES_ID_242 = 93;
  public static final int RES_ID_243 = 10;
  public static final int RES_ID_244 = 6;
  public static final int RES_ID_245 = 1;
  public static final int RES_ID_246 = 6;
  public static final int RES_ID_247 = 6;
  public static final int RES_ID_248 = 19;
  public static final int RES_ID_249 = 22;
  public static final int RES_ID_250 = 53;
  public static final int RES_ID_251 = 0;
  public static final int RES_ID_252 = 80;
  public static final int RES_ID_253 = 7;
  public static final int RES_ID_254 = 5;
  public static final int RES_ID_255 = 92;
  public static final int RES_ID_256 = 4;
  public static final int RES_ID_257 = 91;
  public static final int RES_ID_258 = 14;
  public static final int RES_ID_259 = 2;
  public static final int RES_ID_260 = 11;
  public static final int RES_ID_261 = 67;
  public static final int RES_ID_262 = 31;
  public static final int RES_ID_263 = 3;
  public static final int RES_ID_264 = 3;
  public static final int RES_ID_265 = 106;
  public static final int RES_ID_266 = 40;
  public static final int RES_ID_267 = 4;
  public static final int RES_ID_268 = 2;
  public static final int RES_ID_269 = 42;
  public static final int RES_ID_270 = 9;
  public static final int RES_ID_271 = 28;
  public static final int RES_ID_272 = 48;
  public static final int RES_ID_273 = 87;
  public static final int RES_ID_274 = 15;
  public static final int RES_ID_275 = 39;
  public static final int RES_ID_276 = 103;
  public static final int RES_ID_277 = 31;
  public static final int RES_ID_278 = 9;
  public static final int RES_ID_279 = 73;
  public static final int RES_ID_280 = 1;
  public static final int RES_ID_281 = 41;
  public static final int RES_ID_282 = 47;
  public static final int RES_ID_283 = 2;
  public static final int RES_ID_284 = 16;
  public static final int RES_ID_285 = 80;
  public static final int RES_ID_286 = 6;
  public static final int RES_ID_287 = 4;
  public static final int RES_ID_288 = 101;
  public static final int RES_ID_289 = 11;
  public static final int RES_ID_290 = 1;
  public static final int RES_ID_291 = 20;
  public static final int RES_ID_292 = 17;
  public static final int RES_ID_293 = 47;
  public static final int RES_ID_294 = 8;
  public static final int RES_ID_295 = 99;
  public static final int RES_ID_296 = 51;
  public static final int RES_ID_297 = 20;
  public static final int RES_ID_298 = 19;
  public static final int RES_ID_299 = 15;
  public static final int RES_ID_300 = 78;
  public static final int RES_ID_301 = 1;
  public static final int RES_ID_302 = 0;
  public static final int RES_ID_303 = 9;
  public static final int RES_ID_304 = 15;
  public static final int RES_ID_305 = 5;
  public static final int RES_ID_306 = 40;
  /**
   * 66 is the final position of RES_IDS_12, which has 67 entries, and selects 2130903599. One
   * more, 67 as in RES_ID_74 and RES_ID_261, is past that array's end.
   */
  public static final int RES_ID_307 = 66;
  public static final int RES_ID_308 = 58;
  public static final int RES_ID_309 = 9;
  public static final int RES_ID_310 = 8;
  public static final int RES_ID_311 = 43;
  public static final int RES_ID_312 = 0;
  public static final int RES_ID_313 = 10;
  public static final int RES_ID_314 = 65;
  public static final int RES_ID_315 = 16;
  public static final int RES_ID_316 = 6;
  public static final int RES_ID_317 = 0;
  public static final int RES_ID_318 = 4;
  public static final int RES_ID_319 = 33;
  public static final int RES_ID_320 = 15;
  public static final int RES_ID_321 = 2;
  public static final int RES_ID_322 = 85;
  public static final int RES_ID_323 = 23;
  public static final int RES_ID_324 = 2;
  public static final int RES_ID_325 = 9;
  public static final int RES_ID_326 = 52;
  public static final int RES_ID_327 = 95;
  public static final int RES_ID_328 = 100;
  public static final int RES_ID_329 = 89;
  public static final int RES_ID_330 = 2;
  public static final int RES_ID_331 = 27;
  public static final int RES_ID_332 = 27;
  public static final int RES_ID_333 = 12;
  public static final int RES_ID_334 = 38;
  public static final int RES_ID_335 = 61;
  public static final int RES_ID_336 = 0;
  public static final int RES_ID_337 = 8;
  public static final int RES_ID_338 = 65;
  public static final int RES_ID_339 = 4;
  public static final int RES_ID_340 = 23;
  public static final int RES_ID_341 = 33;
  public static final int RES_ID_342 = 3;
  public static final int RES_ID_343 = 8;
  public static final int RES_ID_344 = 3;
  public static final int RES_ID_345 = 12;
  public static final int RES_ID_346 = 0;
  public static final int RES_ID_347 = 45;
  public static final int RES_ID_348 = 86;
  public static final int RES_ID_349 = 37;
  public static final int RES_ID_350 = 58;
  public static final int RES_ID_351 = 107;
  public static final int RES_ID_352 = 19;
  public static final int RES_ID_353 = 44;
  public static final int RES_ID_354 = 102;
  public static final int RES_ID_355 = 0;
  public static final int RES_ID_356 = 12;
  public static final int RES_ID_357 = 22;
  public static final int RES_ID_358 = 0;
  public static final int RES_ID_359 = 14;
  public static final int RES_ID_360 = 7;
  public static final int RES_ID_361 = 8;
  public static final int RES_ID_362 = 26;
  public static final int RES_ID_363 = 7;
  public static final int RES_ID_364 = 96;
  public static final int RES_ID_365 = 2;
  public static final int RES_ID_366 = 54;
  public static final int RES_ID_367 = 25;
  public static final int RES_ID_368 = 3;
  public static final int RES_ID_369 = 50;
  public static final int RES_ID_370 = 74;
  public static final int RES_ID_371 = 16;
  public static final int RES_ID_372 = 5;
  public static final int RES_ID_373 = 70;
  public static final int RES_ID_374 = 32;
  public static final int RES_ID_375 = 66;
  public static final int RES_ID_376 = 5;
  public static final int RES_ID_377 = 6;
  public static final int RES_ID_378 = 88;
  public static final int RES_ID_379 = 9;
  public static final int RES_ID_380 = 3;
  public static final int RES_ID_381 = 49;
  public static final int RES_ID_382 = 73;
  public static final int RES_ID_383 = 0;
  public static final int RES_ID_384 = 0;
  public static final int RES_ID_385 = 19;
  public static final int RES_ID_386 = 4;
  public static final int RES_ID_387 = 13;
  public static final int RES_ID_388 = 55;
  public static final int RES_ID_389 = 60;
  public static final int RES_ID_390 = 17;
  public static final int RES_ID_391 = 3;
  public static final int RES_ID_392 = 20;
  public static final int RES_ID_393 = 34;
  public static final int RES_ID_394 = 64;
  public static final int RES_ID_395 = 50;
  public static final int RES_ID_396 = 7;
  public static final int RES_ID_397 = 49;
  public static final int RES_ID_398 = 27;
  public static final int RES_ID_399 = 4;
  public static final int RES_ID_400 = 0;
  public static final int RES_ID_401 = 84;
  public static final int RES_ID_402 = 21;
  public static final int RES_ID_403 = 0;
  public static final int RES_ID_404 = 0;
  public static final int RES_ID_405 = 7;
  public static final int RES_ID_406 = 5;
  public static final int RES_ID_407 = 39;
  public static final int RES_ID_408 = 7;
  public static final int RES_ID_409 = 10;
  public static final int RES_ID_410 = 8;
  public static final int RES_ID_411 = 29;
  public static final int RES_ID_412 = 68;
  public static final int RES_ID_413 = 0;
  /**
   * 109 entries, positions 0 to 108: 27 lower-band ids followed by 82 upper-band ids. The upper
   * band holds consecutive runs such as 2130903487 to 2130903528, so position 52 holds 2130903487
   * and position 52+k holds 2130903487+k for k up to 41. 2130903529 is skipped, so position 94
   * holds 2130903530.
   */
  public static final int[] RES_IDS_1 = { 16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130903083, 2130903116, 2130903117, 2130903118, 2130903169, 2130903238, 2130903308, 2130903369, 2130903370, 2130903371, 2130903372, 2130903373, 2130903374, 2130903375, 2130903376, 2130903377, 2130903378, 2130903379, 2130903380, 2130903381, 2130903383, 2130903384, 2130903385, 2130903386, 2130903387, 2130903487, 2130903488, 2130903489, 2130903490, 2130903491, 2130903492, 2130903493, 2130903494, 2130903495, 2130903496, 2130903497, 2130903498, 2130903499, 2130903500, 2130903501, 2130903502, 2130903503, 2130903504, 2130903505, 2130903506, 2130903507, 2130903508, 2130903509, 2130903510, 2130903511, 2130903512, 2130903513, 2130903514, 2130903515, 2130903516, 2130903517, 2130903518, 2130903519, 2130903520, 2130903521, 2130903522, 2130903523, 2130903524, 2130903525, 2130903526, 2130903527, 2130903528, 2130903530, 2130903531, 2130903532, 2130903533, 2130903534, 2130903535, 2130903536, 2130903537, 2130903609, 2130903610, 2130903646, 2130903654, 2130903866, 2130903868, 2130903879 };
  /**
   * 90 entries, positions 0 to 89: 14 lower-band and 76 upper-band ids. It shares the long runs of
   * RES_IDS_1 but starts them earlier: 2130903487 sits at position 39 here versus 52 there. It
   * ends with 2130903540, which RES_IDS_1 lacks.
   */
  public static final int[] RES_IDS_2 = { 16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16843039, 16843040, 16843071, 16843072, 16843699, 16843700, 16843840, 2130903116, 2130903117, 2130903118, 2130903169, 2130903235, 2130903238, 2130903369, 2130903370, 2130903371, 2130903372, 2130903373, 2130903374, 2130903375, 2130903376, 2130903377, 2130903378, 2130903379, 2130903380, 2130903381, 2130903383, 2130903384, 2130903385, 2130903386, 2130903387, 2130903479, 2130903487, 2130903488, 2130903489, 2130903490, 2130903491, 2130903492, 2130903493, 2130903494, 2130903495, 2130903496, 2130903497, 2130903498, 2130903499, 2130903500, 2130903501, 2130903502, 2130903503, 2130903504, 2130903505, 2130903506, 2130903507, 2130903508, 2130903509, 2130903510, 2130903511, 2130903512, 2130903513, 2130903514, 2130903515, 2130903516, 2130903517, 2130903518, 2130903519, 2130903520, 2130903521, 2130903522, 2130903523, 2130903524, 2130903525, 2130903526, 2130903527, 2130903528, 2130903530, 2130903531, 2130903532, 2130903533, 2130903534, 2130903535, 2130903536, 2130903537, 2130903540 };
  /**
   * Two upper-band ids, so only positions 0 and 1 are valid.
   */
  public static final int[] RES_IDS_3 = { 2130903240, 2130903658 };
  /**
   * 111 entries, the longest array. Positions 0 to 12 match RES_IDS_1. It then adds 16843189 and
   * 16843190 at positions 13 and 14 and 2130903296 at position 35, and it omits 2130903879. From
   * 2130903308 onward every shared id sits three positions later, for example 2130903487 at 55
   * instead of 52.
   */
  public static final int[] RES_IDS_4 = { 16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130903083, 2130903116, 2130903117, 2130903118, 2130903169, 2130903238, 2130903296, 2130903308, 2130903369, 2130903370, 2130903371, 2130903372, 2130903373, 2130903374, 2130903375, 2130903376, 2130903377, 2130903378, 2130903379, 2130903380, 2130903381, 2130903383, 2130903384, 2130903385, 2130903386, 2130903387, 2130903487, 2130903488, 2130903489, 2130903490, 2130903491, 2130903492, 2130903493, 2130903494, 2130903495, 2130903496, 2130903497, 2130903498, 2130903499, 2130903500, 2130903501, 2130903502, 2130903503, 2130903504, 2130903505, 2130903506, 2130903507, 2130903508, 2130903509, 2130903510, 2130903511, 2130903512, 2130903513, 2130903514, 2130903515, 2130903516, 2130903517, 2130903518, 2130903519, 2130903520, 2130903521, 2130903522, 2130903523, 2130903524, 2130903525, 2130903526, 2130903527, 2130903528, 2130903530, 2130903531, 2130903532, 2130903533, 2130903534, 2130903535, 2130903536, 2130903537, 2130903609, 2130903610, 2130903646, 2130903654, 2130903866, 2130903868 };
  /**
   * Nine upper-band ids; 2130903277 to 2130903282 fill positions 1 to 6, then 2130903283 is
   * skipped.
   */
  public static final int[] RES_IDS_5 = { 2130903090, 2130903277, 2130903278, 2130903279, 2130903280, 2130903281, 2130903282, 2130903284, 2130903285 };
  /**
   * Also nine entries, but none is shared with RES_IDS_5. Position 0 gives 2130903082 here and
   * 2130903090 there, so the two arrays are not interchangeable despite equal length.
   */
  public static final int[] RES_IDS_6 = { 2130903082, 2130903147, 2130903254, 2130903274, 2130903630, 2130903684, 2130903685, 2130903686, 2130903881 };
  /**
   * 18 entries: 12 lower-band ids, then 6 upper-band ids starting at 2130903276.
   */
  public static final int[] RES_IDS_7 = { 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130903276, 2130903400, 2130903609, 2130903611, 2130903866, 2130903868 };
  /**
   * 20 entries. Compared with RES_IDS_7 it omits 16843552 and 16843553 and appends 2130903883 to
   * 2130903886. Shared ids from 16843554 onward therefore sit two positions earlier: 16843554 is
   * at 1 here and at 3 in RES_IDS_7.
   */
  public static final int[] RES_IDS_8 = { 16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130903276, 2130903400, 2130903609, 2130903611, 2130903866, 2130903868, 2130903883, 2130903884, 2130903885, 2130903886 };
  /**
   * Twelve upper-band ids, positions 0 to 11; the consecutive run 2130903649 to 2130903652 fills
   * positions 6 to 9.
   */
  public static final int[] RES_IDS_9 = { 2130903276, 2130903308, 2130903400, 2130903472, 2130903611, 2130903646, 2130903649, 2130903650, 2130903651, 2130903652, 2130903713, 2130903866 };
  /**
   * Identical to RES_IDS_8 in positions 0 to 15. The four-id tail is shifted down by one: here
   * 2130903882 to 2130903885, there 2130903883 to 2130903886. So position 16 gives 2130903882 here
   * and 2130903883 in RES_IDS_8.
   */
  public static final int[] RES_IDS_10 = { 16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130903276, 2130903400, 2130903609, 2130903611, 2130903866, 2130903868, 2130903882, 2130903883, 2130903884, 2130903885 };
  /**
   * Ten upper-band ids, positions 0 to 9, containing the short runs 2130903611 to 2130903613 and
   * 2130903870 to 2130903872.
   */
  public static final int[] RES_IDS_11 = { 2130903400, 2130903611, 2130903612, 2130903613, 2130903623, 2130903625, 2130903626, 2130903870, 2130903871, 2130903872 };
  /**
   * 67 entries: 9 lower-band and 58 upper-band ids. Unlike RES_IDS_1 it lacks 2130903518, so the
   * run 2130903487 to 2130903517 at positions 14 to 44 jumps to 2130903519 at 45. It ends with
   * 2130903589, 593, 597 and 599.
   */
  public static final int[] RES_IDS_12 = { 16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702, 2130903116, 2130903117, 2130903118, 2130903169, 2130903238, 2130903487, 2130903488, 2130903489, 2130903490, 2130903491, 2130903492, 2130903493, 2130903494, 2130903495, 2130903496, 2130903497, 2130903498, 2130903499, 2130903500, 2130903501, 2130903502, 2130903503, 2130903504, 2130903505, 2130903506, 2130903507, 2130903508, 2130903509, 2130903510, 2130903511, 2130903512, 2130903513, 2130903514, 2130903515, 2130903516, 2130903517, 2130903519, 2130903520, 2130903521, 2130903522, 2130903523, 2130903524, 2130903525, 2130903526, 2130903527, 2130903528, 2130903530, 2130903531, 2130903532, 2130903533, 2130903534, 2130903535, 2130903536, 2130903537, 2130903589, 2130903593, 2130903597, 2130903599 };
  /**
   * Six consecutive ids, so for positions 0 to 5 the entry equals 2130903600 plus the position.
   */
  public static final int[] RES_IDS_13 = { 2130903600, 2130903601, 2130903602, 2130903603, 2130903604, 2130903605 };
  /**
   * Six upper-band ids; every one except 2130903608 also appears in RES_IDS_1.
   */
  public static final int[] RES_IDS_14 = { 2130903083, 2130903308, 2130903608, 2130903610, 2130903646, 2130903866 };
  /**
   * Two ids, 2130903624 and 2130903627, valid at positions 0 and 1 only.
   */
  public static final int[] RES_IDS_15 = { 2130903624, 2130903627 };
  /**
   * Six upper-band ids, positions 0 to 5.
   */
  public static final int[] RES_IDS_16 = { 2130903086, 2130903275, 2130903479, 2130903606, 2130903609, 2130903706 };
  /**
   * Two upper-band ids at positions 0 and 1.
   */
  public static final int[] RES_IDS_17 = { 2130903290, 2130903480 };
  /**
   * Three consecutive ids, 2130903783 to 2130903785, at positions 0 to 2.
   */
  public static final int[] RES_IDS_18 = { 2130903783, 2130903784, 2130903785 };
  /**
   * Two ids; the second, 2130903782, is one below the first entry of RES_IDS_18.
   */
  public static final int[] RES_IDS_19 = { 2130903199, 2130903782 };
  /**
   * Twelve upper-band ids, positions 0 to 11. The array opens and closes with runs of three
   * consecutive ids, 2130903305 to 2130903307 and 2130903855 to 2130903857.
   */
  public static final int[] RES_IDS_20 = { 2130903305, 2130903306, 2130903307, 2130903545, 2130903585, 2130903592, 2130903614, 2130903620, 2130903628, 2130903855, 2130903856, 2130903857 };
  /**
   * Five entries, two lower-band and three upper-band; position 4, the last, gives 2130903879.
   */
  public static final int[] RES_IDS_21 = { 16842972, 16843551, 2130903518, 2130903609, 2130903879 };
  /**
   * 16842960 at position 0 and 2130903239 at position 1. The latter is also the first entry of
   * RES_IDS_26.
   */
  public static final int[] RES_IDS_22 = { 16842960, 2130903239 };
  /**
   * A single id, so only position 0 is valid and any nonzero constant is past its end.
   */
  public static final int[] RES_IDS_23 = { 2130903292 };
  /**
   * Eleven lower-band ids: positions 14 to 26 of RES_IDS_1 minus 16843701 and 16843702. 16843770
   * therefore sits at position 9 here versus 25 in RES_IDS_1.
   */
  public static final int[] RES_IDS_24 = { 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840 };
  /**
   * Eleven entries: the lower-band id 16842960 at position 0, followed by ten upper-band ids.
   */
  public static final int[] RES_IDS_25 = { 16842960, 2130903097, 2130903236, 2130903237, 2130903321, 2130903480, 2130903607, 2130903646, 2130903725, 2130903865, 2130903867 };
  /**
   * Five entries: 2130903239 at position 0, then the run 2130903678 to 2130903681 at positions 1
   * to 4.
   */
  public static final int[] RES_IDS_26 = { 2130903239, 2130903678, 2130903679, 2130903680, 2130903681 };
}
