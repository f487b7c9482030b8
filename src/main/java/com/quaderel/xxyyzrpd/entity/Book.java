package com.quaderel.xxyyzrpd.entity;

/**
 * A book (course) as the server and the stored "book" preference describe it. Prices are in
 * cents, held as text. The has_* flags are "1" or "0".
 */
public class Book {

    private String id;
    private String name;
    private String grade;
    private String semester;
    private String publisher;
    private String photo;
    /**
     * Prices are cents held as text, so "1990" means 19.90. Parse them before comparing; string
     * order puts "990" after "1990".
     */
    private String price;
    private String sale_price;
    private String ad_info;
    private String detail;
    private String status;
    private String has_diandu;
    /**
     * These flags are public and read directly. Compare them with "1" rather than parsing them as
     * booleans.
     */
    public String has_textbook;
    public String has_exer;
    public String has_spoken;
    public String has_notes;
    public String has_gh;
    public String photourl;
    /**
     * A real boolean, unlike the "1"/"0" text flags. It is false until set.
     */
    private boolean active;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getSemester() {
        return semester;
    }

    public void setSemester(String semester) {
        this.semester = semester;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSale_price() {
        return sale_price;
    }

    public void setSale_price(String sale_price) {
        this.sale_price = sale_price;
    }

    public String getAd_info() {
        return ad_info;
    }

    public void setAd_info(String ad_info) {
        this.ad_info = ad_info;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setHas_diandu(String has_diandu) {
        this.has_diandu = has_diandu;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
