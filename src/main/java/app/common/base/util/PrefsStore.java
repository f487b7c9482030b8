/*
 * Static getters and setters for string and int values kept in one private SharedPreferences file
 * named "kaouyu". Each setter opens the file, writes one key and commits; getters return "" or 0
 * when a key is absent. clearAll empties the whole file, including the "CurBook" key that
 * ReaderState writes to the same file.
 */
package app.common.base.util;

import static android.content.Context.MODE_PRIVATE;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class PrefsStore {
    /**
     * commit writes to disk synchronously, so a call on the main thread blocks until the write
     * ends; the returned success flag is dropped.
     */
    public static void setBook(Context context , String book){
        SharedPreferences sharedPreferences = context.getSharedPreferences("kaouyu", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("book", book);
        editor.commit();
    }

    /**
     * Stored as one string under "units"; any structure inside it is left to callers.
     */
    public static void setUnits(Context sContext , String units){
        SharedPreferences sharedPreferences = sContext.getSharedPreferences("kaouyu", MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.putString("units", units);
        editor.commit();
    }

    /**
     * Returns "" both when the key was never set and when "" was stored, so callers cannot tell
     * those cases apart.
     */
    public static String getUnits(Context sContext){
        SharedPreferences sharedPreferences = sContext.getSharedPreferences("kaouyu", MODE_PRIVATE);
        return sharedPreferences.getString("units", "");
    }

    /**
     * "book_id" is a key separate from "book"; each has its own getter.
     */
    public static void setBookId(Context sContext , String book_id){
        SharedPreferences sharedPreferences = sContext.getSharedPreferences("kaouyu", MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.putString("book_id", book_id);
        editor.commit();
    }

    public static String getBookId(Context sContext){
        SharedPreferences sharedPreferences = sContext.getSharedPreferences("kaouyu", MODE_PRIVATE);
        return sharedPreferences.getString("book_id", "");
    }



    public static String getBook(Context sContext){
        SharedPreferences sharedPreferences = sContext.getSharedPreferences("kaouyu", MODE_PRIVATE);
        return sharedPreferences.getString("book", "");
    }

    /**
     * Read back by getUserId under the same "user_id" key.
     */
    public static void setUserId(Context sContext,String user_id){
        SharedPreferences sharedPreferences = sContext.getSharedPreferences("kaouyu", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("user_id",user_id);
        editor.commit();
    }

    /**
     * Stored under the lower-case key "aliuserid"; this class has no getter for it.
     */
    public static void setAliUserId(Context sContext,String aliUserId){
        SharedPreferences sharedPreferences = sContext.getSharedPreferences("kaouyu", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("aliuserid",aliUserId);
        editor.commit();
    }

    public static String getUserId(Context sContext){
        SharedPreferences sharedPreferences = sContext.getSharedPreferences("kaouyu", MODE_PRIVATE);
        return sharedPreferences.getString("user_id", "");
    }

    public static void setAppAds(Context sContext,String app_ads){
        SharedPreferences sharedPreferences = sContext.getSharedPreferences("kaouyu", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("app_ads",app_ads);
        editor.commit();
    }

    public static String getAppAds(Context sContext){
        SharedPreferences sharedPreferences = sContext.getSharedPreferences("kaouyu", MODE_PRIVATE);
        return sharedPreferences.getString("app_ads", "");
    }

    /**
     * This class writes "app_shares" but has no getter for it.
     */
    public static void setAppShares(Context sContext,String app_shares){
        SharedPreferences sharedPreferences = sContext.getSharedPreferences("kaouyu", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("app_shares",app_shares);
        editor.commit();
    }

    /**
     * Stored as an int; getShouldGoLogin returns 0 if it was never set.
     */
    public static void setShouldGoLogin(Context sContext,int should_go_login){
        SharedPreferences sharedPreferences = sContext.getSharedPreferences("kaouyu", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("should_go_login",should_go_login);
        editor.commit();
    }

    public static int getShouldGoLogin(Context sContext){
        SharedPreferences sharedPreferences = sContext.getSharedPreferences("kaouyu", MODE_PRIVATE);
        return sharedPreferences.getInt("should_go_login", 0);
    }

    public static String getBookStatus(Context sContext){
        SharedPreferences sharedPreferences = sContext.getSharedPreferences("kaouyu", MODE_PRIVATE);
        return sharedPreferences.getString("book_status", "");
    }

    public static void setBookStatus(Context sContext,String book_status){
        SharedPreferences sharedPreferences = sContext.getSharedPreferences("kaouyu", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("book_status",book_status);
        editor.commit();
    }

    public static String getOutTradeNo(Context sContext){
        SharedPreferences sharedPreferences = sContext.getSharedPreferences("kaouyu", MODE_PRIVATE);
        return sharedPreferences.getString("out_trade_no", "");
    }

    public static void setOutTradeNo(Context sContext,String out_trade_no){
        SharedPreferences sharedPreferences = sContext.getSharedPreferences("kaouyu", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("out_trade_no",out_trade_no);
        editor.commit();
    }

    /**
     * Stored as an int; getXieyi returns 0 if it was never set.
     */
    public static void setXieyi(Context sContext,int xieyi){
        SharedPreferences sharedPreferences = sContext.getSharedPreferences("kaouyu", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("xieyi",xieyi);
        editor.commit();
    }

    public static int getXieyi(Context sContext){
        SharedPreferences sharedPreferences = sContext.getSharedPreferences("kaouyu", MODE_PRIVATE);
        return sharedPreferences.getInt("xieyi", 0);
    }

    /**
     * This class writes "openid" but has no getter for it.
     */
    public static void setOpenid(Context sContext,String openid){
        SharedPreferences sharedPreferences = sContext.getSharedPreferences("kaouyu", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("openid",openid);
        editor.commit();
    }

    /**
     * Unlike the setters, this uses apply, which updates the in-memory values at once and writes
     * to disk in the background, so later getters in the same process already see the empty file.
     */
    public static void clearAll(Context sContext){
        SharedPreferences sharedPreferences = sContext.getSharedPreferences("kaouyu", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.apply();
    }


}
