/*
 * Declares a single int constant, miscId, equal to 2131558400.
 */
package app.res.ids;

public final class MiscIds {
    public static final int miscId = 2131558400;
}
