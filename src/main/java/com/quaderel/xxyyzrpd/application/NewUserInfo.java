/*
 * Keeps one shared user record for the process, reached through getInstance. Callers read and
 * write its public fields directly. Only changebookid and setID also save a value, the book ID or
 * the user ID, to the "kaouyu" preferences file.
 */
package com.quaderel.xxyyzrpd.application;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

public class NewUserInfo {
    static private NewUserInfo f_User = null;
	/**
	 * The instance is created on the first call, and every later call returns that same object.
	 */
	static public NewUserInfo getInstance() {
        if (f_User == null)
            f_User = new NewUserInfo();
        return f_User;
	}
	private NewUserInfo() {
	}
    @Override
    protected void finalize() {
    }
	public int m_ID = 0;

	public int m_verResource = 100;
	public int m_verData = 0;
	public int m_CurBookid = 0;
	public int m_OldID = 0;
	public String m_BookName = "您尚未选择课本";
	public String m_GradeSem = "";
	public int Logintimes = 0;
	public int m_Hasgame=0;
	public int m_Hasdialog=0;
	public int m_Haslistenning=0;
	public int m_Hasnotes=0;
	public int m_Hasdrycargo=0;
	public int m_Haskewen=0;
	public int m_Haspattern=0;
	public int m_Hassongs=0;
	public int m_Hasvideo=0;
	public int m_Hasspoken=0;
	public int m_Hasword=1;
	public int m_Hasexercise=1;
    public int m_Hasdictation=1;
	public int m_Hasdiandu=0;
	public int m_Hastext=0;
	public boolean m_olduser=false;
    public String m_WXstate;
    public Bitmap m_WXPayQcode;
    public Bitmap m_AliPayQcode;
    public String m_wxTradeNo;
    public String m_aliTradeNo;
    public long m_QcodeCreateTime;
    public String m_CurTradeNo;
	public boolean m_checkstatus = false;
	private int freecount = 0;
	public String m_apkDetail;
    public String m_apkFilename;
    public int m_apkType;

    public void changebookid(int newbookid) {
        // Returns early when the book is unchanged, so no preference write happens; otherwise
        // commit writes synchronously.
        if(m_CurBookid==newbookid)return;
        m_CurBookid = newbookid;
        SharedPreferences pref = MyApplication.getInstance().getSharedPreferences("kaouyu", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("CurBook", m_CurBookid);
        editor.commit();
    }
    public void setID(Context context,int userid) {
        // A zero user ID is ignored, leaving m_ID and the stored value as they were; apply here
        // writes in the background, unlike commit in changebookid.
        if(userid==0)return;
        m_ID = userid;
        SharedPreferences pref = context.getApplicationContext().getSharedPreferences("kaouyu",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("UserID", userid);
        editor.apply();
    }

	public boolean iffree() {
		// The count goes up before the comparison, so calls 1 to 3 return true (3<4) and call 4
		// onward returns false (4<4); nothing here resets it.
		return ++freecount<4?true:false;
	}
}
