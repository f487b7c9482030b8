/*
 * Carries one advertisement's type, name, text, link and image address as public fields. Getters
 * and setters cover only some of them, so adType and adText are reached through the fields
 * directly.
 */
package app.pay;

public class AdInfo {
    public int adType;
    public String name;
    public String adText;
    public String linkUrl;
    public String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setName(String name) {
        this.name = name;
    }
}
