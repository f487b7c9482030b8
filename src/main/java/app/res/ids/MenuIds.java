/*
 * Declares seven distinct int constants from 2130837505 (menu5) to 2130837518 (menu6); menu3,
 * menu4 and menu7 hold the consecutive values 2130837511 to 2130837513.
 */
package app.res.ids;

public final class MenuIds {
    public static final int menu1 = 2130837506;
    public static final int menu2 = 2130837517;
    public static final int menu3 = 2130837511;
    public static final int menu4 = 2130837512;
    public static final int menu5 = 2130837505;
    public static final int menu6 = 2130837518;
    public static final int menu7 = 2130837513;
}
