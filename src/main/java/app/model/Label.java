/*
 * Pairs a name with an alias, both public strings that stay null until set directly or through
 * their setters.
 */
package app.model;

public class Label {
    public String getName() {
        return name;
    }

    public void setAlias(String s) {
        this.alias = s;
    }

    public void setName(String s) {
        this.name = s;
    }

    public String getAlias() {
        return this.alias;
    }

    public String alias;
    public String name;
}
