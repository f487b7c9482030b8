/*
 * Plain data holder for one word entry. It holds IDs that tie it to a book and unit, English and
 * Chinese text, a phonetic string, and many media and usage strings. Each private field has a
 * getter and setter that store and return the value unchanged. Two public fields, videourl and
 * photourl, have no accessors and are used directly. The only non-string state is the if_clicked
 * flag, which starts false.
 */
package com.quaderel.xxyyzrpd.entity;

public class Word2 {

    /**
     * Kept apart from the private video and photo fields; nothing in this class copies between
     * them, so setting one pair leaves the other unchanged.
     */
    public String videourl;
    public String photourl;

    /**
     * The three IDs are strings, so compare them with equals rather than ==, because == compares
     * references.
     */
    private String book_id;
    private String unit_id;
    private String word_id;
    private String en;
    private String zh;
    private String phonetic;
    /**
     * Three numbered audio slots, 0 to 2, each a separate string with its own accessor pair; no
     * method here picks between them.
     */
    private String audio_0;
    private String audio_1;
    private String audio_2;
    private String video;
    private String animate;
    private String isxx;
    private String photo;
    private String video_brush;

    /**
     * These usage fields are single strings, and this class does no splitting or parsing of their
     * contents.
     */
    private String antonym;
    private String synonym;
    private String homonym;
    private String derived;
    private String collocation;
    private String difference;
    private String example;
    private String example_audio;
    private String spelling;
    /**
     * Long audio and long video each come in three variants, a plain one, a _zh one and an _en
     * one, all set independently.
     */
    private String audio_long;
    private String audio_long_zh;
    private String audio_long_en;
    private String video_long;
    private String video_long_zh;
    private String video_long_en;



    /**
     * Starts false for every new instance; only setIf_clicked changes it.
     */
    private boolean  if_clicked=false;

    public String getBook_id() {
        return book_id;
    }

    /**
     * Stores the reference as given; a null simply makes the getter return null later.
     */
    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public String getUnit_id() {
        return unit_id;
    }

    public void setUnit_id(String unit_id) {
        this.unit_id = unit_id;
    }

    public String getWord_id() {
        return word_id;
    }

    public void setWord_id(String word_id) {
        this.word_id = word_id;
    }

    public String getEn() {
        return en;
    }

    public void setEn(String en) {
        this.en = en;
    }

    public String getZh() {
        return zh;
    }

    public void setZh(String zh) {
        this.zh = zh;
    }

    public String getPhonetic() {
        return phonetic;
    }

    public void setPhonetic(String phonetic) {
        this.phonetic = phonetic;
    }

    public String getAudio_0() {
        return audio_0;
    }

    public void setAudio_0(String audio_0) {
        this.audio_0 = audio_0;
    }

    public String getAudio_1() {
        return audio_1;
    }

    public void setAudio_1(String audio_1) {
        this.audio_1 = audio_1;
    }

    public String getAudio_2() {
        return audio_2;
    }

    public void setAudio_2(String audio_2) {
        this.audio_2 = audio_2;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getAnimate() {
        return animate;
    }

    public void setAnimate(String animate) {
        this.animate = animate;
    }

    public String getIsxx() {
        return isxx;
    }

    public void setIsxx(String isxx) {
        this.isxx = isxx;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getVideo_brush() {
        return video_brush;
    }

    public void setVideo_brush(String video_brush) {
        this.video_brush = video_brush;
    }

    public String getAntonym() {
        return antonym;
    }

    public void setAntonym(String antonym) {
        this.antonym = antonym;
    }

    public String getSynonym() {
        return synonym;
    }

    public void setSynonym(String synonym) {
        this.synonym = synonym;
    }

    public String getHomonym() {
        return homonym;
    }

    public void setHomonym(String homonym) {
        this.homonym = homonym;
    }

    public String getDerived() {
        return derived;
    }

    public void setDerived(String derived) {
        this.derived = derived;
    }

    public String getCollocation() {
        return collocation;
    }

    public void setCollocation(String collocation) {
        this.collocation = collocation;
    }

    public String getDifference() {
        return difference;
    }

    public void setDifference(String difference) {
        this.difference = difference;
    }

    public String getExample() {
        return example;
    }

    public void setExample(String example) {
        this.example = example;
    }

    public String getExample_audio() {
        return example_audio;
    }

    public void setExample_audio(String example_audio) {
        this.example_audio = example_audio;
    }

    public String getSpelling() {
        return spelling;
    }

    public void setSpelling(String spelling) {
        this.spelling = spelling;
    }

    /**
     * Independent of audio_long_zh and audio_long_en; setting one of these three does not change
     * the others.
     */
    public String getAudio_long() {
        return audio_long;
    }

    public void setAudio_long(String audio_long) {
        this.audio_long = audio_long;
    }

    public String getAudio_long_zh() {
        return audio_long_zh;
    }

    public void setAudio_long_zh(String audio_long_zh) {
        this.audio_long_zh = audio_long_zh;
    }

    public String getAudio_long_en() {
        return audio_long_en;
    }

    public void setAudio_long_en(String audio_long_en) {
        this.audio_long_en = audio_long_en;
    }

    public String getVideo_long() {
        return video_long;
    }

    public void setVideo_long(String video_long) {
        this.video_long = video_long;
    }

    public String getVideo_long_zh() {
        return video_long_zh;
    }

    public void setVideo_long_zh(String video_long_zh) {
        this.video_long_zh = video_long_zh;
    }

    public String getVideo_long_en() {
        return video_long_en;
    }

    public void setVideo_long_en(String video_long_en) {
        this.video_long_en = video_long_en;
    }

    /**
     * The is prefix on a boolean getter lets bean-style tools see a property named if_clicked.
     */
    public boolean isIf_clicked() {
        return if_clicked;
    }

    /**
     * This is the only write path for the flag, so any reset back to false has to go through this
     * method.
     */
    public void setIf_clicked(boolean if_clicked) {
        this.if_clicked = if_clicked;
    }
}
