/*
 * Holds a title, a URL and an enabled flag as public fields with matching accessors. The title and
 * URL strings start as null, and the flag is a primitive boolean that starts as false.
 */
package app.model;

public class Options {

    public String getUrl() {
        return url;
    }

    public void setHeight(String height) {
    }

    public void setDepth(String depth) {
    }

    /**
     * Being a primitive, it can never be null, so getEnabled() needs no null check, unlike a boxed
     * flag.
     */
    public boolean enabled = false;

    public void setColor(String color) {
    }

    public boolean getEnabled() {
        return enabled;
    }

    public String title;

    public String label;

    public void setWidth(String width) {
    }

    public void setDescription(String description) {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSize(String size) {
    }

    public String getTitle() {
        return title;
    }

    public String url;

    public void setMode(String mode) {
    }

    public void setLevel(String level) {
    }

    public void setPriority(String priority) {
    }

    public void setEnabled(boolean enable) {
        this.enabled = enable;
    }

    public void setOwner(String owner) {
    }

    public void setStatus(String status) {
    }
}
