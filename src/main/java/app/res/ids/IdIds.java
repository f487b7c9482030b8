/*
 * Holds two int constants, id1 and id2; id1 is twelve greater.
 */
package app.res.ids;

public final class IdIds {
    public static final int id1 = 2131296270;
    public static final int id2 = 2131296258;
}
