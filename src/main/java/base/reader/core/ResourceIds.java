/*
 * Holds a fixed public array of two integer identifiers.
 */
package base.reader.core;

public final class ResourceIds {
    public static final int[] IDS = new int[] {
        2130903403,
        2130903648,
    };
}
