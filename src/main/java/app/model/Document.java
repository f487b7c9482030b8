/*
 * Models a document as string metadata fields plus two lists, one of nested Section records and
 * one of nested Line entries. All fields are public, so callers can bypass the accessors, and the
 * accessors that store anything simply assign or return a field. Nothing is copied or checked:
 * lists are held by reference and unset fields stay null, except a section's visible flag, which
 * starts as false.
 */
package app.model;

import java.util.List;

public class Document {
    /**
     * One section of the document; its accessors read or assign the same-named public fields with
     * no validation.
     */
    public static class Section {
        /**
         * Level is a boxed Integer, so null is stored as given; unboxing getLevel() to int would
         * then throw a NullPointerException.
         */
        public void setLevel(Integer level) {
            this.level = level;
        }

        public void setHeading(String heading) {
            this.heading = heading;
        }

        public String getCaption() {
            return caption;
        }

        public String getText() {
            return text;
        }

        public void setAnchor(String anchor) {
            this.anchor = anchor;
        }

        public void setVisible(Boolean visible) {
            this.visible = visible;
        }

        public Boolean getVisible() {
            return visible;
        }

        public String getAnchor() {
            return anchor;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setStyle(String style) {
            this.style = style;
        }

        public String getHeading() {
            return heading;
        }

        public String getMarker() {
            return marker;
        }

        public Integer getLevel() {
            return level;
        }

        public String getStyle() {
            return style;
        }

        public void setTooltip(String tooltip) {
        }

        public void setCaption(String caption) {
            this.caption = caption;
        }

        public void setMarker(String marker) {
            this.marker = marker;
        }

        public String name;
        public String text;
        public String caption;
        public String anchor;
        public String heading;
        public Integer level;
        public String style;
        /**
         * Reads false until setVisible is called; passing null there replaces it, after which
         * getVisible() returns null.
         */
        public Boolean visible = false;
        public String marker;
        public String tooltip;

        public void setHint(String hint) {
        }
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setLanguage(String language) {
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAuthor() {
        return author;
    }

    /**
     * Returns the held list itself, not a copy, so adding to or removing from it changes this
     * document's lines.
     */
    public List<Line> getLines() {
        return lines;
    }

    public void setPath(String path) {
    }

    public void setKeywords(String s) {
        this.keywords = s;
    }

    public void setTitle(String s) {
        this.title = s;
    }

    public void setCreated(String s) {
        this.created = s;
    }

    public String getBody() {
        return this.body;
    }

    public String getRevision() {
        return this.revision;
    }

    public void setRevision(String s) {
        this.revision = s;
    }

    public String getCreated() {
        return this.created;
    }

    /**
     * Null until setSections is called; getSections then returns the same list object the caller
     * passed in.
     */
    public List<Section> sections;

    public List<Section> getSections() {
        return sections;
    }

    public void setSections(List<Section> sections) {
        this.sections = sections;
    }

    public void setFooter(String s) {
        this.footer = s;
    }

    public String getFooter() {
        return footer;
    }

    /**
     * Stores the reference as is, so later changes the caller makes to that list show through
     * getLines().
     */
    public void setLines(List<Line> lines) {
        this.lines = lines;
    }

    public void setComment(String comment) {
    }

    public void setSummary(String s) {
        this.summary = s;
    }

    public void setBody(String s) {
        this.body = s;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String s) {
        this.note = s;
    }

    /**
     * A key, unit and value triple held in the lines list; values stay raw strings with no
     * parsing.
     */
    public static class Line {
        public void setKey(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getUnit() {
            return unit;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        public String key;
        public String unit;
        public String value;
        public String hint;
    }

    public String summary;
    public String title;
    public String keywords;
    public String author;
    /**
     * Null until setLines is called, so callers iterating getLines() must handle null.
     */
    public List<Line> lines;
    public String path;
    public String created;
    public String revision;
    public String body;
    public String footer;
    public String note;
    public String language;
    public String comment;
    public String encoding;
}
