/*
 * Declares an empty abstract class with no members in this package.
 */
package androidx.transition;

public abstract class Lu4e28i1lll_2 {
}
