/*
 * Declares an empty abstract class with no members in this package.
 */
package androidx.appcompat.widget;

public abstract class Lu4e28i1lll_2 {
}
