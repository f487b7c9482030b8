/*
 * Describes one menu entry by title, code, name, description and value, all public fields. Code
 * and name have getters but no setters, so they can only be filled by assigning the fields.
 */
package app.pay;

public  class MenuItem {
    public String title;
    public String code;
    public String name;
    public String desc;
    public String value;

    public String getName() {
        return name;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getDesc() {
        return desc;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getCode() {
        return code;
    }
}
