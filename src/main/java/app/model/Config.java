/*
 * Holds a title and subtitle as public string fields. They can be read and written directly or
 * through getters and setters, and both start as null.
 */
package app.model;

public class Config {

    public void setWidth(String width) {
    }

    public void setHeight(String height) {
    }

    public void setDepth(String depth) {
    }

    public String subtitle;

    public String getTitle() {
        return title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String title;

    public void setTitle(String title) {
        this.title = title;
    }
}
