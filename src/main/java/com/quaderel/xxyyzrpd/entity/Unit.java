/*
 * Plain data holder for one unit of a book, with one getter and one setter per field and no other
 * logic. IDs, sort order and totals are kept as strings. The two colour fields and the check time
 * are typed Object, so any value type can be stored in them.
 */
package com.quaderel.xxyyzrpd.entity;

public class Unit {

    private String id;
    /**
     * Links the unit to its book by an ID string; nothing here checks that the book exists.
     */
    private String book_id;
    private String name;
    private String name_zh;
    private String photo;
    private String audio;
    /**
     * Typed Object, so a caller has to check the runtime type or cast it before use; null is also
     * accepted.
     */
    private Object word_color;
    private Object bg_color;
    /**
     * Held as text, so a plain string compare orders "10" before "9"; parse it to a number before
     * sorting units by it.
     */
    private String sort_order;
    private String wx_media_id;
    private String check_flag;
    private Object check_time;
    /**
     * The three totals are strings, so parse them before doing arithmetic, e.g.
     * Integer.parseInt("12") gives 12. A null or non-numeric value throws NumberFormatException.
     */
    private String word_total;
    private String word_completed_total;
    private String game_completed_total;

    public String getId() {
        return id;
    }

    /**
     * Every setter stores the given reference unchanged, with no null or format check.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getBook_id() {
        return book_id;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName_zh() {
        return name_zh;
    }

    public void setName_zh(String name_zh) {
        this.name_zh = name_zh;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public Object getWord_color() {
        return word_color;
    }

    public void setWord_color(Object word_color) {
        this.word_color = word_color;
    }

    public Object getBg_color() {
        return bg_color;
    }

    public void setBg_color(Object bg_color) {
        this.bg_color = bg_color;
    }

    public String getSort_order() {
        return sort_order;
    }

    public void setSort_order(String sort_order) {
        this.sort_order = sort_order;
    }

    public String getWx_media_id() {
        return wx_media_id;
    }

    public void setWx_media_id(String wx_media_id) {
        this.wx_media_id = wx_media_id;
    }

    public String getCheck_flag() {
        return check_flag;
    }

    public void setCheck_flag(String check_flag) {
        this.check_flag = check_flag;
    }

    public Object getCheck_time() {
        return check_time;
    }

    public void setCheck_time(Object check_time) {
        this.check_time = check_time;
    }

    public String getWord_total() {
        return word_total;
    }

    public void setWord_total(String word_total) {
        this.word_total = word_total;
    }

    public String getWord_completed_total() {
        return word_completed_total;
    }

    public void setWord_completed_total(String word_completed_total) {
        this.word_completed_total = word_completed_total;
    }

    /**
     * Returns whatever was last set, or null if it was never assigned.
     */
    public String getGame_completed_total() {
        return game_completed_total;
    }

    public void setGame_completed_total(String game_completed_total) {
        this.game_completed_total = game_completed_total;
    }
}
