/*
 * Two static mutable strings, both starting as empty strings.
 */
package base.reader.core;

public class Defaults {
    public static String defaultName = "";

    public static String defaultLabel = "";
}
