/*
 * Client for the app's server, bound to one Android Handler: replies reach that handler as
 * Messages whose what is a request code and whose obj is the parsed data, and negative codes mark
 * failure. Older methods post plain form fields to a fixed legacy host and parse the text with
 * fastjson into entity objects or lists. Newer methods fill a map and hand it to setCallback,
 * which stamps in user, package, version, time, function id and nonce, signs the map and posts it
 * as one JsonData field under ApirootUrl. Those replies are JSON arrays, checked for error code,
 * function id window and nonce before their payload is sent on. Instances come only from
 * getInstance, which fixes the handler and user id before any request; all requests run
 * asynchronously through xUtils x.http().
 */
package com.quaderel.xxyyzrpd.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import base.reader.core.ScaleValue;
import app.model2.PrepayInfo;
import com.quaderel.xxyyzrpd.application.MyApplication;
import base.reader.core.state.ReaderState;
import app.model.Label;
import com.quaderel.xxyyzrpd.entity.Book;
import app.model.Placeholder;
import com.quaderel.xxyyzrpd.entity.Unit;
import app.model.Document;
import app.model.Options;
import app.pay.AdInfo;
import app.pay.ApiResponse;
import app.pay.PayResult;
import com.quaderel.xxyyzrpd.user.UserInfo;
import app.pay.PaymentInfo;
import com.quaderel.xxyyzrpd.util.MD5Utils;
import app.common.base.util.PrefsStore;
import app.common.base.util.DeviceHelper;
import app.common.base.util.ToastUtils;
import app.core.base.wxpay.WxPayOrder;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Holds the handler and the identity strings that setCallback writes into every signed request;
 * the legacy methods use only the handler.
 */
public class AsyncHttpPost {
	private String url = "";
	/**
	 * Decimal text of the user id found in setAsyncHttpPost; setCallback sends it as userid and
	 * parses it back to compare with 0.
	 */
	public String m_userid;
	/**
	 * Package name of the running app, sent as appid by setCallback.
	 */
	public String m_packagename;
	/**
	 * Version code of the installed package as text, sent as appversion by setCallback, where it
	 * replaces any appversion a caller put into its map.
	 */
	public String m_appversion;

	private final RequestParams params = new RequestParams();
	/**
	 * Receiver of all reply messages, set once per instance. The legacy callbacks use it without a
	 * null check, while setCallback skips sending when it is null.
	 */
	private Handler handler;

	/**
	 * Binds the handler and resolves the user id. The id lives in the shared ReaderState field
	 * pageIndex; when that is 0 or negative it is read from the private preference key UserID,
	 * default 0, and written back into ReaderState, so once a positive id is found later instances
	 * skip the preference read.
	 */
	public void setAsyncHttpPost(Handler handler) {
		this.handler = handler;
		ReaderState m_User = MyApplication.readerState;
		if (m_User.pageIndex <= 0) {
			SharedPreferences preferences = MyApplication.getInstance().getSharedPreferences("kaouyu",
					Context.MODE_PRIVATE);
			m_User.pageIndex = preferences.getInt("UserID", 0);
		}
		// A missing id ends up as "0", which makes setCallback refuse every function id above 100
		// for the life of this instance, since m_userid is not read again.
		m_userid = String.valueOf(m_User.pageIndex);
	}

	/**
	 * Only way to build an instance, as the constructor is private; it runs setAsyncHttpPost so
	 * m_userid is set before any request can be made.
	 */
	public static AsyncHttpPost getInstance(Handler handler) {
		// Each call gets its own poster, so a reply goes to the handler of the screen that asked.
		AsyncHttpPost instance = new AsyncHttpPost();
		instance.setAsyncHttpPost(handler);
		return instance;
	}

	// 构造函数
	private AsyncHttpPost() {
		// Identity values read once per instance and attached by setCallback to each signed
		// request.
		m_packagename = MyApplication.getInstance().getApplicationInfo().packageName;
		m_appversion = String.valueOf(DeviceHelper.getVersionCode(MyApplication.getAppContext(), m_packagename));
	}

	/** 从返回文本中取出JSON对象并读取result整数 */
	public int analysisData(String jsonstr) {
		// Cuts the text from the first { to the last } so noise around one JSON object is dropped,
		// e.g. "ok{"result":3}\n" becomes {"result":3} and returns 3. Text without a brace pair
		// fails inside substring or parsing, and an object without an integer result fails when
		// the null Integer is unboxed.
		int p = jsonstr.indexOf("{");
		int p2 = jsonstr.lastIndexOf("}");
		String sstr = jsonstr.substring(p, p2 + 1);
		JSONObject objs = JSONObject.parseObject(sstr);
		return objs.getInteger("result");
	}
	/**
	 * Base of all signed API paths; each wrapper appends a controller and action such as
	 * Serve/appinfo before calling setCallback.
	 */
	public static final String ApirootUrl= "https://api.example/v3/";
	// 接口参数定义
	public static final int HTTP_API_BOOKS = 1;
	/**
	 * Message codes for the legacy calls: success arrives as what = code and failure as its
	 * negative. Some legacy methods use offsets from these, e.g. book_active reports
	 * HTTP_API_BOOKSTATUS + 5 = 19 and -19.
	 */
	public static final int HTTP_API_WORDUNIT = 2;
	public static final int HTTP_API_WORDLIST = 3;
	public static final int HTTP_API_BOOKSTATUS = 14;
	public static final int HTTP_API_SUBMITTEST = 60;
	public static final int HTTP_API_TESTHISTORY = 61;
	public static final int HTTP_API_STT = 48;
	public static final int HTTP_API_WXQUERYPAY = 37;
	public static final int HTTP_API_ALIPAY = 9;
	public static final int HTTP_API_ALIQUERYPAY = 10;
	public static final int HTTP_API_ADVS = 15;
	public static final int HTTP_API_APPVERSION = 16;
	public static final int HTTP_API_APPSTATUS = 17;
	public static final int HTTP_API_ORDERHIS = 18;
	public static final int HTTP_API_USERLOGIN = 11;
	public static final int HTTP_API_NCETEXTUNIT = 40;
	public static final int HTTP_API_TESTUNIT = 51;
	public static final int HTTP_API_ADDFAVORITE = 43;
	public static final int HTTP_API_DELFAVORITE = 44;
	public static final int HTTP_API_GETQUIZITEM = 52;
	public static final int HTTP_API_USERWORD = 45;
	public static final int HTTP_API_SPOKENLIST = 64;
	public static final int HTTP_API_BIJI = 65;
	public static final int HTTP_API_SEARCHWORD = 92;
	/**
	 * Function ids for setCallback, sent as funcid and used as the low end of the accepted reply
	 * window. Ids above 100 need a non-zero user id, so GETHTML, APPLOGIN, CREATEUSER and
	 * DOWNLOADUPDATE (96 to 99) and LINE (100) pass that check even while the id is 0.
	 */
	public static final int HTTP_FUNC_GETHTML = 96;
	public static final int HTTP_FUNC_APPLOGIN = 97;
	public static final int HTTP_FUNC_CREATEUSER = 98;
	public static final int HTTP_FUNC_DOWNLOADUPDATE = 99;
	public static final int HTTP_FUNC_LINE = 100;
	public static final int HTTP_FUNC_ALIQUERYORDER = 108;
	public static final int HTTP_FUNC_WXQUERYORDER = 107;
	public static final int HTTP_FUNC_BOOKDETAIL = 106;
	public static final int HTTP_FUNC_BOOK_LIST = 105;
	public static final int HTTP_FUNC_BOOK_TYPE = 104;
	public static final int HTTP_FUNC_BOOK_STATUS = 103;
	public static final int HTTP_FUNC_BOOKS = 102;
	public static final int HTTP_FUNC_ALIQUERYPAY = 110;
	public static final int HTTP_FUNC_WXQUERYPAY = 109;
	public static final int HTTP_FUNC_ACTIVE_BYCODE = 111;
	public static final int HTTP_FUNC_GETALICODE = 113;
	public static final int HTTP_FUNC_GETWXCODE = 112;
	public static final int HTTP_FUNC_COMFIRM_WXPAY = 114;
	public static final int HTTP_FUNC_COMFIRM_ALIPAY = 115;
	public static final int HTTP_FUNC_APPINFO = 121;
	public static final int HTTP_FUNC_ORDERLIST = 120;
	public static final int HTTP_FUNC_WXFINDPAY = 122;
	public static final int HTTP_FUNC_WXCODE = 123;
	public static final int HTTP_FUNC_ALIFINDAUTH = 124;
	public static final int HTTP_FUNC_ALIFINDPAY = 125;
	public static final int HTTP_FUNC_SERVICECODE = 126;
	public static final int HTTP_FUNC_STT = 129;
	public static final int HTTP_FUNC_WORDUNIT = 130;
	public static final int HTTP_FUNC_WORDLIST = 131;
	public static final int HTTP_FUNC_DDCATALOGUE = 128;
	public static final int HTTP_FUNC_WORDTASK = 132;
	public static final int HTTP_FUNC_TEXTUNIT = 133;
	public static final int HTTP_FUNC_TEXTLIST = 134;
	public static final int HTTP_FUNC_TESTUNIT = 135;
	public static final int HTTP_FUNC_TESTLIST = 136;
	public static final int HTTP_FUNC_TESTHISTORY = 137;
	public static final int HTTP_FUNC_SUBMITTEST = 138;
	public static final int HTTP_FUNC_ONEWORD = 139;
	public static final int HTTP_FUNC_SIMILAR = 140;
	public static final int HTTP_FUNC_WORDGROUP = 141;
	public static final int HTTP_FUNC_ADDFAVORITE = 142;
	public static final int HTTP_FUNC_SPOKENLIST = 143;
	public static final int HTTP_FUNC_BIJIUNIT = 144;
	public static final int HTTP_FUNC_BIJIITEMS = 145;
	public static final int HTTP_FUNC_WORDBOOK = 146;
	public static final int HTTP_FUNC_GAMEUNIT = 153;
	public static final int HTTP_FUNC_GAMEWORDS = 154;
	public static final int HTTP_FUNC_GETQCODE = 155;
	public static final int HTTP_FUNC_LESSONUNIT = 156;
	public static final int HTTP_FUNC_LESSONLIST = 157;
	public static final int HTTP_FUNC_SLIDEEXER = 158;
	public static final int HTTP_FUNC_UNITSECTIONS = 159;
	public static final int HTTP_FUNC_SECTIONEXER = 160;
	public static final int HTTP_FUNC_SUBMITSECTION = 161;
	public static final int HTTP_FUNC_DOFAVORITE = 162;
	public static final int HTTP_FUNC_RECORDUNIT = 163;
	public static final int HTTP_FUNC_RECORDEXERS = 164;
	public static final int HTTP_FUNC_DOERROR = 165;
	public static final int HTTP_FUNC_FAVORITEUNIT = 166;
	public static final int HTTP_FUNC_FAVORITEEXERS = 167;
	public static final int HTTP_FUNC_PHONETICUNIT = 168;
	public static final int HTTP_FUNC_GETWORDBYID = 169;
	public static final int HTTP_FUNC_WORDEXERCISES = 170;

	// 获取用户数据
	public void getUser(String unionid) {
		// Looks up a user by unionid on the legacy host; the reply goes out as a UserInfo under
		// HTTP_API_USERLOGIN = 11, or as -11 when the text is null or contains "error".
		RequestParams params = new RequestParams();
		params.setUri("http://legacy.example/index.php/api//user");
		// 添加POST的参数.
		params.addBodyParameter("unionid", unionid);
		// The token is the MD5 of the fixed prefix followed by unionid and the app id, e.g.
		// unionid "u1" hashes the prefix plus "u1438".
		params.addBodyParameter("app_id", "438");
		String str = unionid + "438";
		params.addBodyParameter("token", MD5Utils.encode("TOKEN_SALT_PLACEHOLDER" + str));

		x.http().post(params, new Callback.CacheCallback<String>() {
			private boolean hasError = false;
			private String result = null;

			@Override
			public void onSuccess(String result) {
				// The text "error" anywhere in the reply, even inside a field value, routes to the
				// failure code.
				if (result != null && !result.contains("error")) {
					this.result = result;
					Message msg = handler.obtainMessage(HTTP_API_USERLOGIN, "");// 要传递的内容
					msg.obj = JSON.parseObject(this.result, UserInfo.class);
					handler.sendMessage(msg);
				} else {
					Message msg = handler.obtainMessage(-HTTP_API_USERLOGIN, "");// 要传递的内容
					handler.sendMessage(msg);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				hasError = true;
				// A transport failure only shows a toast; the handler gets no message for this
				// request.
				Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
				if (ex instanceof HttpException) { // 网络错误
					HttpException httpEx = (HttpException) ex;
					int responseCode = httpEx.getCode();
					String responseMsg = httpEx.getMessage();
					String errorResult = httpEx.getResult();
				}
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				// Cancellation likewise shows a toast and sends nothing to the handler.
				Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onFinished() {
			}

			@Override
			public boolean onCache(String result) {
				// Returning false means a cached copy, if any, is not used in place of the network
				// reply.
				return false;
			}

		});
	}

	// 获取广告数据
	public void ads() {
		RequestParams params = new RequestParams();
		// Fetches ad entries for app 438 as an AdInfo list under HTTP_API_ADVS = 15; an empty JSON
		// array "[]" counts as failure and gives -15.
		params.setUri("http://legacy.example/index.php/api//ads");
		// 添加POST的参数.
		params.addBodyParameter("appid", "438");
		x.http().post(params, new Callback.CacheCallback<String>() {
			private boolean hasError = false;
			private String result = null;

			@Override
			public void onSuccess(String result) {
				if (result != null && !result.equals("[]") && !result.contains("error")) {
					this.result = result;
					Message msg = handler.obtainMessage(HTTP_API_ADVS, "");// 要传递的内容
					msg.obj = JSON.parseArray(this.result, AdInfo.class);
					handler.sendMessage(msg);
				} else {
					Message msg = handler.obtainMessage(-HTTP_API_ADVS, "");// 要传递的内容
					handler.sendMessage(msg);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				hasError = true;
				Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
				if (ex instanceof HttpException) { // 网络错误
					HttpException httpEx = (HttpException) ex;
					int responseCode = httpEx.getCode();
					String responseMsg = httpEx.getMessage();
					String errorResult = httpEx.getResult();
				}
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onFinished() {
			}

			@Override
			public boolean onCache(String result) {
				return false;
			}

		});
	}

	// 获取新版本
	public void version() {
		RequestParams params = new RequestParams();
		// Asks for the latest Android release record, sending 438 as book_id; the object is parsed
		// into PayResult and sent under HTTP_API_APPVERSION = 16.
		params.setUri("http://legacy.example/index.php/api//version");
		// 添加POST的参数.
		params.addBodyParameter("platform", "Android");
		params.addBodyParameter("book_id", "438");
		x.http().post(params, new Callback.CacheCallback<String>() {
			private boolean hasError = false;
			private String result = null;

			@Override
			public void onSuccess(String result) {
				if (result != null && !result.equals("[]") && !result.contains("error")) {
					this.result = result;
					Message msg = handler.obtainMessage(HTTP_API_APPVERSION, "");// 要传递的内容
					msg.obj = JSON.parseObject(this.result, PayResult.class);
					handler.sendMessage(msg);
				} else {
					Message msg = handler.obtainMessage(-HTTP_API_APPVERSION, "");// 要传递的内容
					handler.sendMessage(msg);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				hasError = true;
				Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
				if (ex instanceof HttpException) { // 网络错误
					HttpException httpEx = (HttpException) ex;
					int responseCode = httpEx.getCode();
					String responseMsg = httpEx.getMessage();
					String errorResult = httpEx.getResult();
				}
				// Unlike most legacy calls, a transport error here also sends -16, so the handler
				// hears back either 16 or -16 unless the request is cancelled or parsing throws.
				Message msg = handler.obtainMessage(-HTTP_API_APPVERSION, "");// 要传递的内容
				handler.sendMessage(msg);
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onFinished() {
			}

			@Override
			public boolean onCache(String result) {
				return false;
			}

		});
	}

	// 获取App数据
	public void app() {
		RequestParams params = new RequestParams();
		// Fetches app status for 438, delivered as an ApiResponse under HTTP_API_APPSTATUS = 17,
		// or -17 on null, "[]" or "error" text.
		params.setUri("http://legacy.example/index.php/api//app");
		// 添加POST的参数.
		params.addBodyParameter("appid", "438");
		x.http().post(params, new Callback.CacheCallback<String>() {
			private boolean hasError = false;
			private String result = null;

			@Override
			public void onSuccess(String result) {
				if (result != null && !result.equals("[]") && !result.contains("error")) {
					this.result = result;
					Message msg = handler.obtainMessage(HTTP_API_APPSTATUS, "");// 要传递的内容
					msg.obj = JSON.parseObject(this.result, ApiResponse.class);
					handler.sendMessage(msg);
				} else {
					Message msg = handler.obtainMessage(-HTTP_API_APPSTATUS, "");// 要传递的内容
					handler.sendMessage(msg);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				hasError = true;
				Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
				if (ex instanceof HttpException) { // 网络错误
					HttpException httpEx = (HttpException) ex;
					int responseCode = httpEx.getCode();
					String responseMsg = httpEx.getMessage();
					String errorResult = httpEx.getResult();
				}
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onFinished() {
			}

			@Override
			public boolean onCache(String result) {
				return false;
			}

		});
	}

	// 获取订单数据
	public void myorder(String userid) {
		RequestParams params = new RequestParams();
		// Order history for the given user as a PaymentInfo list under 18; an empty list "[]" is
		// reported as -18 rather than as an empty list.
		params.setUri("http://legacy.example/index.php/api//myorder");
		// 添加POST的参数.
		params.addBodyParameter("user_id", userid);
		x.http().post(params, new Callback.CacheCallback<String>() {
			private boolean hasError = false;
			private String result = null;

			@Override
			public void onSuccess(String result) {
				if (result != null && !result.equals("[]") && !result.contains("error")) {
					this.result = result;
					Message msg = handler.obtainMessage(HTTP_API_ORDERHIS, "");// 要传递的内容
					msg.obj = JSON.parseArray(this.result, PaymentInfo.class);
					handler.sendMessage(msg);
				} else {
					Message msg = handler.obtainMessage(-HTTP_API_ORDERHIS, "");// 要传递的内容
					handler.sendMessage(msg);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				hasError = true;
				Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
				if (ex instanceof HttpException) { // 网络错误
					HttpException httpEx = (HttpException) ex;
					int responseCode = httpEx.getCode();
					String responseMsg = httpEx.getMessage();
					String errorResult = httpEx.getResult();
				}
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onFinished() {
			}

			@Override
			public boolean onCache(String result) {
				return false;
			}

		});
	}

	// 书籍激活
	public void book_active(String userid, String bookid, String code) {
		RequestParams params = new RequestParams();
		// Activates a book with a code. Reply codes are offsets from HTTP_API_BOOKSTATUS: 19 on
		// success, -19 when the text contains "error".
		params.setUri("http://legacy.example/index.php/api//book_active");
		// 添加POST的参数.
		params.addBodyParameter("user_id", userid);
		params.addBodyParameter("book_id", bookid);
		params.addBodyParameter("code", code);

		x.http().post(params, new Callback.CacheCallback<String>() {
			private boolean hasError = false;
			private String result = null;

			@Override
			public void onSuccess(String result) {
				// A null or "[]" reply sends no message at all.
				if (result != null && !result.equals("[]")) {
					this.result = result;
					if (!result.contains("error")) {
						Message msg = handler.obtainMessage(HTTP_API_BOOKSTATUS + 5, "");// 要传递的内容
						handler.sendMessage(msg);
					} else {// 状态错误
						// On failure the reply text itself is parsed into a Placeholder and
						// attached as obj.
						Message msg = handler.obtainMessage(-HTTP_API_BOOKSTATUS - 5, "");// 要传递的内容
						msg.obj = JSON.parseObject(this.result, Placeholder.class);
						handler.sendMessage(msg);
					}
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				hasError = true;
				Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
				if (ex instanceof HttpException) { // 网络错误
					HttpException httpEx = (HttpException) ex;
					int responseCode = httpEx.getCode();
					String responseMsg = httpEx.getMessage();
					String errorResult = httpEx.getResult();
				}
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onFinished() {
			}

			@Override
			public boolean onCache(String result) {
				return false;
			}

		});
	}

	// 获取广告数据
	public void ads2() {
		RequestParams params = new RequestParams();
		params.setUri("http://legacy.example/index.php/api//ads");
		// Same ads request as ads(), but with a cache age of one hour (1000 * 60 * 60 = 3,600,000
		// ms) and codes 20 and -20, i.e. HTTP_API_BOOKSTATUS plus or minus 6.
		params.setCacheMaxAge(1000 * 60 * 60);
		// 添加POST的参数.
		params.addBodyParameter("appid", "438");
		x.http().post(params, new Callback.CacheCallback<String>() {
			private boolean hasError = false;
			private String result = null;

			@Override
			public boolean onCache(String result) {
				// 得到缓存数据
				if (result != null && !result.equals("[]") && !result.contains("error")) {
					// A cached copy is delivered at once with the same codes as a fresh reply;
					// because onCache returns false the network request still runs, so the handler
					// can receive code 20 twice, first from cache and then from the server.
					this.result = result;
					Message msg = handler.obtainMessage(HTTP_API_BOOKSTATUS + 6, "");// 要传递的内容
					msg.obj = JSON.parseArray(this.result, AdInfo.class);
					handler.sendMessage(msg);
				} else {
					Message msg = handler.obtainMessage(-HTTP_API_BOOKSTATUS - 6, "");// 要传递的内容
					handler.sendMessage(msg);
				}
				return false;
			}

			@Override
			public void onSuccess(String result) {
				if (result != null && !result.equals("[]") && !result.contains("error")) {
					this.result = result;
					Message msg = handler.obtainMessage(HTTP_API_BOOKSTATUS + 6, "");// 要传递的内容
					msg.obj = JSON.parseArray(this.result, AdInfo.class);
					handler.sendMessage(msg);
				} else {
					Message msg = handler.obtainMessage(-HTTP_API_BOOKSTATUS - 6, "");// 要传递的内容
					handler.sendMessage(msg);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				hasError = true;
				Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
				if (ex instanceof HttpException) { // 网络错误
					HttpException httpEx = (HttpException) ex;
					int responseCode = httpEx.getCode();
					String responseMsg = httpEx.getMessage();
					String errorResult = httpEx.getResult();
				}
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onFinished() {
			}

		});
	}

	// 获取单元列表
	public void units_(String userid, String bookid) {
		RequestParams params = new RequestParams();
		// Same simple_units request as units(), but reported as HTTP_API_WORDUNIT + 19 = 21, so
		// its reply cannot be mistaken for the code 2 of units(); nothing is sent on error.
		params.setUri("http://legacy.example/index.php/api/simple_units");
		params.addBodyParameter("user_id", userid);
		params.addBodyParameter("book_id", bookid);
		x.http().post(params, new Callback.CacheCallback<String>() {
			private boolean hasError = false;
			private String result = null;

			@Override
			public void onSuccess(String result) {
				// Any non-null text, "[]" included, is parsed as a Unit list and sent, so an empty
				// list arrives as a success.
				if (result != null) {
					this.result = result;
					Message msg = handler.obtainMessage(HTTP_API_WORDUNIT + 19, "");// 要传递的内容
					msg.obj = JSON.parseArray(this.result, Unit.class);
					handler.sendMessage(msg);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				hasError = true;
				Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
				if (ex instanceof HttpException) { // 网络错误
					HttpException httpEx = (HttpException) ex;
					int responseCode = httpEx.getCode();
					String responseMsg = httpEx.getMessage();
					String errorResult = httpEx.getResult();
				}
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onFinished() {
			}

			@Override
			public boolean onCache(String result) {
				return false;
			}

		});
	}

	// 获取单元列表
	public void units(String userid, String bookid) {
		RequestParams params = new RequestParams();
		// Unit list of a book as Unit objects under HTTP_API_WORDUNIT = 2; transport errors send
		// -2.
		params.setUri("http://legacy.example/index.php/api/simple_units");
		params.addBodyParameter("user_id", userid);
		params.addBodyParameter("book_id", bookid);
		x.http().post(params, new Callback.CacheCallback<String>() {
			private boolean hasError = false;
			private String result = null;

			@Override
			public void onSuccess(String result) {
				if (result != null) {
					this.result = result;
					Message msg = handler.obtainMessage(HTTP_API_WORDUNIT, "");// 要传递的内容
					msg.obj = JSON.parseArray(this.result, Unit.class);
					handler.sendMessage(msg);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				hasError = true;
				Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
				if (ex instanceof HttpException) { // 网络错误
					HttpException httpEx = (HttpException) ex;
					int responseCode = httpEx.getCode();
					String responseMsg = httpEx.getMessage();
					String errorResult = httpEx.getResult();
				}
				Message msg = handler.obtainMessage(-HTTP_API_WORDUNIT, "");// 要传递的内容
				handler.sendMessage(msg);
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onFinished() {
			}

			@Override
			public boolean onCache(String result) {
				return false;
			}

		});
	}

	// 按单元获取单词
	public void words2(String userid, String unitid) {
		RequestParams params = new RequestParams();
		// Words of one unit as Options objects under HTTP_API_WORDLIST + 1 = 4, and -4 on a
		// transport error.
		params.setUri("http://legacy.example/index.php/api/getwords_unit");
		// 添加POST的参数.
		params.addBodyParameter("user_id", userid);
		params.addBodyParameter("unit_id", unitid);
		x.http().post(params, new Callback.CacheCallback<String>() {
			private boolean hasError = false;
			private String result = null;

			@Override
			public void onSuccess(String result) {
				if (result != null) {
					this.result = result;
					Message msg = handler.obtainMessage(HTTP_API_WORDLIST + 1, "");// 要传递的内容
					msg.obj = JSON.parseArray(this.result, Options.class);
					handler.sendMessage(msg);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				hasError = true;
				Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
				if (ex instanceof HttpException) { // 网络错误
					HttpException httpEx = (HttpException) ex;
					int responseCode = httpEx.getCode();
					String responseMsg = httpEx.getMessage();
					String errorResult = httpEx.getResult();
				}
				Message msg = handler.obtainMessage(-HTTP_API_WORDLIST - 1, "");// 要传递的内容
				handler.sendMessage(msg);
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onFinished() {
			}

			@Override
			public boolean onCache(String result) {
				return false;
			}

		});
	}

	// 按单元获取单词
	public void words3(String userid, String unitid) {
		RequestParams params = new RequestParams();
		// Same request as words2 but with codes 5 and -5, so replies from the two can be told
		// apart by what.
		params.setUri("http://legacy.example/index.php/api/getwords_unit");
		params.addBodyParameter("user_id", userid);
		params.addBodyParameter("unit_id", unitid);
		x.http().post(params, new Callback.CacheCallback<String>() {
			private boolean hasError = false;
			private String result = null;

			@Override
			public void onSuccess(String result) {
				if (result != null) {
					this.result = result;
					Message msg = handler.obtainMessage(HTTP_API_WORDLIST + 2, "");// 要传递的内容
					msg.obj = JSON.parseArray(this.result, Options.class);
					handler.sendMessage(msg);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				hasError = true;
				Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
				if (ex instanceof HttpException) { // 网络错误
					HttpException httpEx = (HttpException) ex;
					int responseCode = httpEx.getCode();
					String responseMsg = httpEx.getMessage();
					String errorResult = httpEx.getResult();
				}
				Message msg = handler.obtainMessage(-HTTP_API_WORDLIST - 2, "");// 要传递的内容
				handler.sendMessage(msg);
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onFinished() {
			}

			@Override
			public boolean onCache(String result) {
				return false;
			}

		});
	}

	// 按文本查询单词
	public void getword(String bookid, String key) {
		RequestParams params = new RequestParams();
		// Searches a book's words by text; results come as a Document list under 3, or -3 on a
		// transport error.
		params.setUri("http://legacy.example/index.php/api/getwords");
		// 添加POST的参数.
		params.addBodyParameter("book_id", bookid);
		params.addBodyParameter("wordtext", key);
		x.http().post(params, new Callback.CacheCallback<String>() {
			private boolean hasError = false;
			private String result = null;

			@Override
			public void onSuccess(String result) {
				if (result != null) {
					this.result = result;
					Message msg = handler.obtainMessage(HTTP_API_WORDLIST, "");// 要传递的内容
					msg.obj = JSON.parseArray(this.result, Document.class);
					handler.sendMessage(msg);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				hasError = true;
				Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
				if (ex instanceof HttpException) { // 网络错误
					HttpException httpEx = (HttpException) ex;
					int responseCode = httpEx.getCode();
					String responseMsg = httpEx.getMessage();
					String errorResult = httpEx.getResult();
				}
				Message msg = handler.obtainMessage(-HTTP_API_WORDLIST, "");// 要传递的内容
				handler.sendMessage(msg);
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onFinished() {
			}

			@Override
			public boolean onCache(String result) {
				return false;
			}

		});
	}

	// /获取书籍信息
	public void books(String userid, String BOOKID) {
		RequestParams params = new RequestParams();
		// book_id is always sent, user_id only when BOOKID is non-empty, so an empty id posts
		// book_id alone; a null BOOKID fails at equals.
		params.setUri("http://legacy.example/index.php/api/books");
		params.addBodyParameter("book_id", BOOKID);
		if (!BOOKID.equals("")) {
			params.addBodyParameter("user_id", userid);
		}
		x.http().post(params, new Callback.CacheCallback<String>() {
			private boolean hasError = false;
			private String result = null;

			@Override
			public void onSuccess(String result) {
				if (result != null) {
					this.result = result;
					// Both "" and "[]" map to -1, other text is parsed as a Book list under 1, and
					// a null reply sends nothing.
					if (!result.equals("") && !result.equals("[]")) {
						Message msg = handler.obtainMessage(HTTP_API_BOOKS, "");// 要传递的内容
						msg.obj = JSON.parseArray(this.result, Book.class);

						handler.sendMessage(msg);
					} else {// 状态错误
						Message msg = handler.obtainMessage(-HTTP_API_BOOKS, "");// 要传递的内容
						handler.sendMessage(msg);
					}
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				hasError = true;
				Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
				if (ex instanceof HttpException) { // 网络错误
					HttpException httpEx = (HttpException) ex;
					int responseCode = httpEx.getCode();
					String responseMsg = httpEx.getMessage();
					String errorResult = httpEx.getResult();
				}
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onFinished() {
			}

			@Override
			public boolean onCache(String result) {
				return false;
			}

		});
	}

	// 生成支付订单
	public void unifiedorder3(String userid, String guid, String appid) {
		RequestParams params = new RequestParams();
		// Creates a payment order on the legacy host and sends the reply as a PrepayInfo under
		// HTTP_API_ALIPAY = 9; nothing is sent on a null reply or a transport error.
		params.setUri("http://legacy.example/index.php/api/unifiedorder3");
		params.addBodyParameter("user_id", userid);
		params.addBodyParameter("book_id", guid);
		params.addBodyParameter("wxpay_book_id", appid);
		x.http().post(params, new Callback.CacheCallback<String>() {
			private boolean hasError = false;
			private String result = null;

			@Override
			public boolean onCache(String result) {
				return false;
			}

			@Override
			public void onSuccess(String result) {
				if (result != null) {
					this.result = result;
					Message msg = handler.obtainMessage(HTTP_API_ALIPAY, "");// 要传递的内容
					msg.obj = JSON.parseObject(this.result, PrepayInfo.class);
					handler.sendMessage(msg);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				hasError = true;
				Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
				if (ex instanceof HttpException) { // 网络错误
					HttpException httpEx = (HttpException) ex;
					int responseCode = httpEx.getCode();
					String responseMsg = httpEx.getMessage();
					String errorResult = httpEx.getResult();
				}
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onFinished() {
			}

		});
	}

	// 查询订单是否支付
	public void queryorder3(String userid, String guid, String appid, String orderid) {
		RequestParams params = new RequestParams();
		// Checks an order by out_trade_no; here appid travels as wx_book_id, whereas queryorder
		// sends it as wxpay_book_id.
		params.setUri("http://legacy.example/index.php/api/queryorder3");
		params.addBodyParameter("user_id", userid);
		params.addBodyParameter("book_id", guid);
		params.addBodyParameter("wx_book_id", appid);
		params.addBodyParameter("out_trade_no", orderid);
		x.http().post(params, new Callback.CacheCallback<String>() {
			private boolean hasError = false;
			private String result = null;

			@Override
			public boolean onCache(String result) {
				// 得到缓存数据
				this.result = result;
				return false; // true: 信任缓存数据, 不在发起网络请求; false不信任缓存数据.
			}

			@Override
			public void onSuccess(String result) {
				if (result != null) {
					this.result = result;
					// Text without "error" sends 10 with no obj; text that contains "error" sends
					// no message.
					if (!result.contains("error")) {
						Message msg = handler.obtainMessage(HTTP_API_ALIQUERYPAY, "");// 要传递的内容
						handler.sendMessage(msg);
					}
				} else {
					Message msg = handler.obtainMessage(-HTTP_API_ALIQUERYPAY, "");// 要传递的内容
					msg.obj = JSON.parseObject(this.result, Placeholder.class);
					handler.sendMessage(msg);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				hasError = true;
				Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
				if (ex instanceof HttpException) { // 网络错误
					HttpException httpEx = (HttpException) ex;
					int responseCode = httpEx.getCode();
					String responseMsg = httpEx.getMessage();
					String errorResult = httpEx.getResult();
				}
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onFinished() {
			}

		});
	}

	// 生成支付订单
	public void unifiedorder(String userid, String guid, String appid) {
		RequestParams params = new RequestParams();
		// Same form fields as unifiedorder3 on the unifiedorder action; the reply is parsed as a
		// WxPayOrder and sent under the plain code 24.
		params.setUri("http://legacy.example/index.php/api/unifiedorder");
		params.addBodyParameter("user_id", userid);
		params.addBodyParameter("book_id", guid);
		params.addBodyParameter("wxpay_book_id", appid);
		x.http().post(params, new Callback.CacheCallback<String>() {
			private boolean hasError = false;
			private String result = null;

			@Override
			public boolean onCache(String result) {
				// 得到缓存数据
				this.result = result;
				return false; // true: 信任缓存数据, 不在发起网络请求; false不信任缓存数据.
			}

			@Override
			public void onSuccess(String result) {
				if (result != null) {
					this.result = result;
					Message msg = handler.obtainMessage(24, "");// 要传递的内容
					msg.obj = JSON.parseObject(this.result, WxPayOrder.class);
					handler.sendMessage(msg);
				}else {
					Message msg = handler.obtainMessage(-24, "");// 要传递的内容
					handler.sendMessage(msg);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				hasError = true;
				Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
				if (ex instanceof HttpException) { // 网络错误
					HttpException httpEx = (HttpException) ex;
					int responseCode = httpEx.getCode();
					String responseMsg = httpEx.getMessage();
					String errorResult = httpEx.getResult();
				}
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onFinished() {
			}

		});
	}

	// 查询订单是否支付
	public void queryorder(String userid, String guid, String appid, String orderid) {
		RequestParams params = new RequestParams();
		// Paid state is detected by the substring "SUCCESS" anywhere in the reply, which sends 25
		// with no obj; other non-null text sends nothing.
		params.setUri("http://legacy.example/index.php/api/queryorder");
		params.addBodyParameter("user_id", userid);
		params.addBodyParameter("book_id", guid);
		params.addBodyParameter("wxpay_book_id", appid);
		params.addBodyParameter("out_trade_no", orderid);
		x.http().post(params, new Callback.CacheCallback<String>() {
			private boolean hasError = false;
			private String result = null;

			@Override
			public boolean onCache(String result) {
				// 得到缓存数据
				this.result = result;
				return false; // true: 信任缓存数据, 不在发起网络请求; false不信任缓存数据.
			}

			@Override
			public void onSuccess(String result) {
				if (result != null) {
					this.result = result;
					if (result.contains("SUCCESS")) {
						Message msg = handler.obtainMessage(25, "");// 要传递的内容
						handler.sendMessage(msg);
					}
				} else {
					Message msg = handler.obtainMessage(-25, "");// 要传递的内容
					msg.obj = JSON.parseObject(this.result, Placeholder.class);
					handler.sendMessage(msg);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				hasError = true;
				Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
				if (ex instanceof HttpException) { // 网络错误
					HttpException httpEx = (HttpException) ex;
					int responseCode = httpEx.getCode();
					String responseMsg = httpEx.getMessage();
					String errorResult = httpEx.getResult();
				}
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onFinished() {
			}

		});
	}

	// 语音评测
	public void stt3(Context context, RequestParams params) {

		// 将信息通过post方式发送到服务器上
		x.http().post(params, new Callback.CacheCallback<String>() {
			private boolean hasError = false;
			private String result = null;

			@Override
			public boolean onCache(String result) {
				// 得到缓存数据
				this.result = result;
				return false; // true: 信任缓存数据, 不在发起网络请求; false不信任缓存数据.
			}

			@Override
			public void onSuccess(String result) {
				// The caller supplies the whole RequestParams, URI included. A non-empty reply
				// that parses to an object is sent as a ScaleValue under 26, while empty text, a
				// null parse and transport errors all send -26 with a ScaleValue whose value is 0.
				if (result != null && !result.equals("")) {
					this.result = result;
					// The text is parsed twice: first as a generic object only to test for null,
					// then into ScaleValue.
					if (JSON.parseObject(result) != null) {
						ScaleValue stt = JSON.parseObject(this.result, ScaleValue.class);
						Message msg = handler.obtainMessage(26, "");// 要传递的内容
						msg.obj = stt;
						handler.sendMessage(msg);
					} else {
						ScaleValue stt = new ScaleValue();
						stt.setValue(0);
						Message msg = handler.obtainMessage(-26, "");// 要传递的内容
						msg.obj = stt;
						handler.sendMessage(msg);
					}

				} else {
					ScaleValue stt = new ScaleValue();
					stt.setValue(0);
					Message msg = handler.obtainMessage(-26, "");// 要传递的内容
					msg.obj = stt;
					handler.sendMessage(msg);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {

				// Errors carry the same zero-value ScaleValue as a bad reply, so obj is never null
				// on -26.
				ScaleValue stt = new ScaleValue();
				stt.setValue(0);
				Message msg = handler.obtainMessage(-26, "");// 要传递的内容
				msg.obj = stt;
				handler.sendMessage(msg);

				hasError = true;
				Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
				if (ex instanceof HttpException) { // 网络错误
					HttpException httpEx = (HttpException) ex;
					int responseCode = httpEx.getCode();
					String responseMsg = httpEx.getMessage();
					String errorResult = httpEx.getResult();
				}

			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onFinished() {
			}

		});
	}

	// 语音评测
	public void stt4(Context context, RequestParams params) {
		// Same flow as stt3 with codes 27 and -27, so replies from the two methods can be told
		// apart by what.
		x.http().post(params, new Callback.CacheCallback<String>() {
			private boolean hasError = false;
			private String result = null;

			@Override
			public boolean onCache(String result) {
				// 得到缓存数据
				this.result = result;
				return false; // true: 信任缓存数据, 不在发起网络请求; false不信任缓存数据.
			}

			@Override
			public void onSuccess(String result) {
				if (result != null && !result.equals("")) {
					this.result = result;
					if (JSON.parseObject(result) != null) {
						ScaleValue stt = JSON.parseObject(this.result, ScaleValue.class);
						Message msg = handler.obtainMessage(27, "");// 要传递的内容
						msg.obj = stt;
						handler.sendMessage(msg);
					} else {
						ScaleValue stt = new ScaleValue();
						stt.setValue(0);
						Message msg = handler.obtainMessage(-27, "");// 要传递的内容
						msg.obj = stt;
						handler.sendMessage(msg);
					}

				} else {
					ScaleValue stt = new ScaleValue();
					stt.setValue(0);
					Message msg = handler.obtainMessage(-27, "");// 要传递的内容
					msg.obj = stt;
					handler.sendMessage(msg);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {

				ScaleValue stt = new ScaleValue();
				stt.setValue(0);
				Message msg = handler.obtainMessage(-27, "");// 要传递的内容
				msg.obj = stt;
				handler.sendMessage(msg);

				hasError = true;
				Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
				if (ex instanceof HttpException) { // 网络错误
					HttpException httpEx = (HttpException) ex;
					int responseCode = httpEx.getCode();
					String responseMsg = httpEx.getMessage();
					String errorResult = httpEx.getResult();
				}

			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onFinished() {
			}

		});
	}

	// 获取App推介
	public void app_share() {
		RequestParams params = new RequestParams();
		// Recommended-app list for 438 as Label objects under HTTP_API_APPSTATUS + 15 = 32, or -32
		// on a null reply.
		params.setUri("http://legacy.example/index.php/api/app_share");
		// 添加POST的参数.
		params.addBodyParameter("app_id", "438");
		x.http().post(params, new Callback.CacheCallback<String>() {
			private boolean hasError = false;
			private String result = null;

			@Override
			public void onSuccess(String result) {
				if (result != null) {
					this.result = result;
					Message msg = handler.obtainMessage(HTTP_API_APPSTATUS + 15, "");// 要传递的内容
					msg.obj = JSON.parseArray(this.result, Label.class);
					handler.sendMessage(msg);
				} else {
					Message msg = handler.obtainMessage(-HTTP_API_APPSTATUS - 15, "");// 要传递的内容
					handler.sendMessage(msg);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				hasError = true;
				Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
				if (ex instanceof HttpException) { // 网络错误
					HttpException httpEx = (HttpException) ex;
					int responseCode = httpEx.getCode();
					String responseMsg = httpEx.getMessage();
					String errorResult = httpEx.getResult();
				}
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onFinished() {
			}

			@Override
			public boolean onCache(String result) {
				return false;
			}

		});
	}
	/**
	 * Shared path for the signed API: adds common fields to the caller's map, signs it, wraps it
	 * into a single JsonData form field, plus an audio part when audioFile is set, posts to urlapi
	 * and checks the reply before passing its payload on. The caller's map is changed in place.
	 */
	private void setCallback(String urlapi,Map<String, String> params,final int funcid,File audioFile,String ftext){
		// With user id 0, any funcid above 100 is refused with a toast ending in the two values,
		// e.g. "0:131" for wordlist; no request goes out and the handler gets no message.
		if (funcid>100&&Integer.parseInt(m_userid)==0) {
			ToastUtils.show("用户信息无效，请退出App后重试。"+m_userid+":"+funcid);
			return;
		}
		// These keys are written after the caller's, so a caller value for userid, appid,
		// appversion, api, time, funcid or nonce is replaced; the appversion "107007" put by
		// transform_login becomes m_appversion.
		params.put("userid", m_userid);
		params.put("appid", m_packagename);
		params.put("appversion", m_appversion);
		params.put("api", "3");
		// Seconds since the epoch cut to int, e.g. 1,234,567,890,123 ms gives 1234567890.
		params.put("time", String.valueOf((int)(System.currentTimeMillis()/1000)));
		params.put("funcid", String.valueOf(funcid));
		// The 8-character nonce is kept final so the callback can compare it with the one echoed
		// in the reply.
		final String randstr = DeviceHelper.randomString(8);
		params.put("nonce", randstr);
		String signal="";
		try {
			// Signing covers every field added so far; signal itself is put in only afterwards, so
			// it is not part of its own input. If signing throws, the request still goes out with
			// an empty signal.
			signal=DeviceHelper.buildSignedQuery(params, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		RequestParams requestParams = new RequestParams();
		// With an audio file the body becomes multipart, carrying the file as AudioScore and its
		// text as FileText next to JsonData.
		if (audioFile!=null) {
			requestParams.setMultipart(true) ;//设置支持多窗体
			requestParams.addBodyParameter("AudioScore", audioFile);
			requestParams.addBodyParameter("FileText", ftext);
		}

		params.put("signal", signal);
		// All parameters, signal included, travel as one JSON string in the JsonData field rather
		// than as separate form fields.
		requestParams.addBodyParameter("JsonData", com.alibaba.fastjson.JSON.toJSONString(params));
		requestParams.setUri(urlapi);
		// Read and connect limits of 30,000 ms each; the legacy methods set no timeouts of their
		// own.
		requestParams.setReadTimeout(30*1000);
		requestParams.setConnectTimeout(30*1000);
				
		x.http().post(requestParams, new Callback.CacheCallback<String>() {
			private boolean hasError = false;
			private String result = null;

			@Override
			public void onSuccess(String result) {
				// The reply must be a JSON array laid out as error code, message, function id,
				// nonce, payload.
				if (!TextUtils.isEmpty(result)) {
					this.result = result;
					JSONArray array;
					try {
						// Text that is not a JSON array shows a toast and sends no message.
						array = new JSONArray(result);

					} catch (JSONException e) {
						Toast.makeText(x.app(), "解析数据错误。", Toast.LENGTH_LONG).show();
						e.printStackTrace();
						return;
					}
					// A missing or non-numeric first element counts as -1, so it is treated as an
					// error.
					int errorCode = array.optInt(0, -1);
					String errorMessage =array.optString(1,"");
					// A non-zero error code shows the server's message and sends no handler
					// message.
					if (errorCode!=0) {
						Toast.makeText(x.app(), errorMessage, Toast.LENGTH_LONG).show();
						return;
					}
					// 返回的功能号须在请求功能号之后5个以内，且随机串一致
					int retfuncid = array.optInt(2,0);
					String nonce = array.optString(3,"");
					// The reply id must lie in funcid to funcid + 5 and the nonce must match, e.g.
					// for wordlist (131) reply ids 131 to 136 pass and 137 or 130 fail. The
					// handler then gets the reply id, not funcid, so a request can be answered
					// under a higher neighbouring code such as 132.
					if (retfuncid<funcid||retfuncid>(funcid+5)||!nonce.equals(randstr)) {
						Toast.makeText(x.app(), errorMessage, Toast.LENGTH_LONG).show();
						return;
					}
					if (handler != null) {
						Message msg = handler.obtainMessage(retfuncid, "");// 要传递的内容
						// Element 4 is passed on only when it is a JSON array; any other type or a
						// missing element leaves obj null.
						msg.obj = array.optJSONArray(4);
						handler.sendMessage(msg);
					}
				} else {
					if (handler != null) {
						// 当请求状态不成功时，发送一个空的消息，表示请求失败，让页面从等待状态中跳出来
						Message msg = handler.obtainMessage(-funcid, "");// 要传递的内容
						handler.sendMessage(msg);
					}
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				hasError = true;
				Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
				if (ex instanceof HttpException) { // 网络错误
					HttpException httpEx = (HttpException) ex;
					int responseCode = httpEx.getCode();
					String responseMsg = httpEx.getMessage();
					String errorResult = httpEx.getResult();
				}
				if (handler != null) {
					// 请求失败时也发送一个空的消息，让页面从等待状态中跳出来
					Message msg = handler.obtainMessage(-funcid, "");// 要传递的内容
					handler.sendMessage(msg);
				}
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onFinished() {
			}

			@Override
			public boolean onCache(String result) {
				return false;
			}

		});
	}
	/**
	 * 登录
	 */
	public void transform_login(){
		// Signs in by device; funcid 97 is not above 100, so this runs even while the user id is
		// 0.
		String deviceid = MyApplication.getInstance().deviceId;
		Map<String, String> params = new HashMap<>();
		params.put("deviceid",deviceid);
		params.put("mobileinfo",DeviceHelper.getUserAgent());
		params.put("marketid","A");
		params.put("advs","1");

		// setCallback rewrites api with the same value and replaces appversion with m_appversion;
		// innerversion is sent as given.
		params.put("api", "3");
		params.put("innerversion","10700700");
		params.put("appversion", "107007");
		String urlapi=ApirootUrl+"Serve/userlogin2";
		setCallback(urlapi,params,HTTP_FUNC_APPLOGIN,null,"");
	}

	/**
	 * 由老项目用户数据创建新用户
	 */
	public void transform_data(){
		String deviceid = MyApplication.getInstance().deviceId;
		Map<String, String> params = new HashMap<>();
		// The old user id comes from the preferences; values of 1 or less are sent as -1, e.g. "1"
		// gives -1 and "57" stays 57. Text that is not an integer throws NumberFormatException
		// here. funcid 98 passes the id check with user id 0.
		int oldUserId = Integer.parseInt(PrefsStore.getUserId(MyApplication.getAppContext()));
		if (oldUserId<=1)
			oldUserId=-1;
		params.put("oldappid","438");
		params.put("olduserid",String.valueOf(oldUserId));
		params.put("oldbookid",PrefsStore.getBookId(MyApplication.getAppContext()));
		params.put("wx_bookid","438");
		params.put("booktype","0");
		params.put("deviceid",deviceid);
		params.put("marketid","A");
		params.put("mobileinfo",DeviceHelper.getUserAgent());
		params.put("api", "3");
		params.put("innerversion","10700700");
		params.put("appversion", "107007");
		String urlapi=ApirootUrl+"Transform/createuser";
		setCallback(urlapi,params,HTTP_FUNC_CREATEUSER,null,"");
	}

	/**
	 * @description 获取书籍信息
	 */
	public void new_books(int bookid) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("marketid", "A");
		params.put("bookid", String.valueOf(bookid));
		String urlapi=ApirootUrl+"bookdata/bookinfo2";
		// Book info for one book id under funcid 102; it needs a non-zero user id.
		setCallback(urlapi,params,HTTP_FUNC_BOOKS,null,"");
	}

	/**
	 * @description 获取App信息
	 */
	public void appinfo() {
		// No fields of its own: only those added by setCallback are signed and sent, under funcid
		// 121.
		Map<String, String> params = new HashMap<String, String>();

		String urlapi=ApirootUrl+"Serve/appinfo";
		setCallback(urlapi,params,HTTP_FUNC_APPINFO,null,"");
	}

	/**
	 * @description 检查Alipay认证
	 */
	public void findaliauth() {
		Map<String, String> params = new HashMap<String, String>();

		// Sends only the common fields to ALIpay/findaliauth under funcid 124.
		String urlapi=ApirootUrl+"ALIpay/findaliauth";
		setCallback(urlapi,params,HTTP_FUNC_ALIFINDAUTH,null,"");
	}

	/**
	 * @description 获取二维码
	 */
	public void qrcode() {
		Map<String, String> params = new HashMap<String, String>();

		String urlapi=ApirootUrl+"WXpay/qrcode";
		// Sends only the common fields to WXpay/qrcode under funcid 123.
		setCallback(urlapi,params,HTTP_FUNC_WXCODE,null,"");
	}

	/**
	 * 检测微信码支付
	 * @param code  密码串
	 */
	public void wxfindpay(String code) {
		Map<String, String> params = new HashMap<String, String>();
		// The code goes out under the key code to WXpay/findpay, funcid 122.
		params.put("code",code);

		String urlapi=ApirootUrl+"WXpay/findpay";
		setCallback(urlapi,params,HTTP_FUNC_WXFINDPAY,null,"");
	}

	/**
	 * 检测Alipay支付
	 * @param userid  Alipay用户号
	 */
	public void alifindpay(String userid) {
		Map<String, String> params = new HashMap<String, String>();
		// The argument is sent as aliuserid, separate from the userid field that setCallback adds.
		params.put("aliuserid",userid);

		String urlapi=ApirootUrl+"ALIpay/findpay";
		setCallback(urlapi,params,HTTP_FUNC_ALIFINDPAY,null,"");
	}

	/**
	 * @description 查询1个单词详细信息
	 * @param word 查询的词汇
	 * @param bookid 教材编号
	 */
	public void oneword(String word,String bookid) {
		Map<String, String> params = new HashMap<String, String>();
		// Word text and book id go to bookdata/query1word under funcid 139.
		params.put("word",word);
		params.put("bookid",bookid);
		String urlapi=ApirootUrl+"bookdata/query1word";
		setCallback(urlapi,params,HTTP_FUNC_ONEWORD,null,"");
	}

	/**
	 * 相似字词查询
	 * @param wordid 单词号
	 */
	public void getsimilar(int wordid){
		Map<String, String> params = new HashMap<String, String>();
		// The word id goes out under the key similarid, funcid 140.
		params.put("similarid", String.valueOf(wordid));
		String urlapi=ApirootUrl+"bookdata/wordsimilar";
		setCallback(urlapi,params,HTTP_FUNC_SIMILAR,null,"");
	}
	
	/**
	 * 词组查询
	 * @param wordid 单词号
	 */
	public void getwordgroup(int wordid) {
		Map<String, String> params = new HashMap<String, String>();
		// The word id goes out under the key groupid, funcid 141.
		params.put("groupid", String.valueOf(wordid));
		String urlapi=ApirootUrl+"bookdata/wordgroup";
		setCallback(urlapi,params,HTTP_FUNC_WORDGROUP,null,"");
	}
	
	/**
	 * 录音评测
	 * @param ftext 文本
	 * @param audio 录音文件
	 */
	public void audioscore(File audio,String ftext){
		Map<String, String> params = new HashMap<String, String>();
		// Only caller here that passes a file, so setCallback builds a multipart body with the
		// recording and ftext; format is fixed at Samr and funcid is 129.
		params.put("format", "Samr");
		String urlapi=ApirootUrl+"Ufiles/audioscore";
		setCallback(urlapi,params,HTTP_FUNC_STT,audio,ftext);
	}

	/**
	 * 添加课后生词
	 * @param bookid
	 * @param wordid
	 * @param unitid
	 */
	public void addfavorite(int bookid,String wordid,int unitid) {
		Map<String, String> params = new HashMap<String, String>();
		// Numeric ids are turned into text while wordid is passed through as given; funcid 142.
		params.put("wordid", wordid);
		params.put("unitid", String.valueOf(unitid));
		params.put("bookid", String.valueOf(bookid));
		String urlapi=ApirootUrl+"wordbook/addword";
		setCallback(urlapi,params,HTTP_FUNC_ADDFAVORITE,null,"");
	}

	/**
	 * 获取书籍类型
	 */
	public void book_type() {
		Map<String, String> params = new HashMap<String, String>();
		// Book types for market A under funcid 104.
		params.put("marketid",  "A");
		String urlapi=ApirootUrl+"Transform/getbooktype";
		setCallback(urlapi,params,HTTP_FUNC_BOOK_TYPE,null,"");
	}

	/**
	 * 获取书籍列表
	 * @param bookname 书名
	 */
	public void book_list(String bookname) {
		Map<String, String> params = new HashMap<String, String>();
		// querytype is fixed at 1 and the name is sent as bookname; results come under 105.
		params.put("marketid",  "A");
		params.put("bookname",  bookname);
		params.put("querytype",  "1");
		String urlapi=ApirootUrl+"bookdata/getddbooklist";
		setCallback(urlapi,params,HTTP_FUNC_BOOK_LIST,null,"");
	}

	/**
	 * 书籍状态
	 * @param bookid 套餐号
	 */
	public void new_book_status(String bookid) {
		Map<String, String> params = new HashMap<String, String>();
		// String.valueOf on a String gives the same text, or "null" for a null argument; funcid
		// 103.
		params.put("bookid",  String.valueOf(bookid));
		String urlapi=ApirootUrl+"Transform/book_status";
		setCallback(urlapi,params,HTTP_FUNC_BOOK_STATUS,null,"");
	}

	/**
	 * 服务码
	 */
	public void servicecode() {
		ReaderState m_User = MyApplication.readerState;
		String mobileinfo = DeviceHelper.getUserAgent();
		// A new code from randomIntInRange(100000, 999999) is drawn on each call and sent as
		// servcode; it is not kept on this object.
		int code = DeviceHelper.randomIntInRange(100000, 999999);
		String deviceid = MyApplication.getInstance().deviceId;
		Map<String, String> params = new HashMap<String, String>();
		params.put("marketid",  "A");
		// Three ReaderState values are sent under other names: curBook as bookid, brightness as
		// verres and readMode as verdata.
		params.put("bookid",  String.valueOf(m_User.curBook));
		params.put("versdk",  String.valueOf(Build.VERSION.SDK_INT));
		params.put("verres",  String.valueOf(m_User.brightness));
		params.put("verdata",  String.valueOf(m_User.readMode));
		params.put("mobileinfo",  mobileinfo);
		params.put("deviceid",  deviceid);
		params.put("servcode",  String.valueOf(code));
		params.put("innerversion",  "10700700");
		String urlapi=ApirootUrl+"Serve/servicecode";
		setCallback(urlapi,params,HTTP_FUNC_SERVICECODE,null,"");
	}

	/**
	 * 检测AliPay订单是否支付
	 * @param bookid 套餐号
	 */
	public void new_aliqueryorder(int bookid) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("bookid",  String.valueOf(bookid));
		String urlapi=ApirootUrl+"ALIpay/querypay";
		// Shares ALIpay/querypay with comfirm_alicodepay but reports under 108 instead of 115 and
		// sends neither tradeno nor marketid.
		setCallback(urlapi,params,HTTP_FUNC_ALIQUERYORDER,null,"");
	}

	/**
	 * 书籍详情
	 * @param bookid 套餐号
	 */
	public void bookdetail(String bookid) {
		Map<String, String> params = new HashMap<String, String>();
		// Book details for one id under funcid 106.
		params.put("bookid",  bookid);
		String urlapi=ApirootUrl+"bookdata/bookdetail";
		setCallback(urlapi,params,HTTP_FUNC_BOOKDETAIL,null,"");
	}

	/**
	 * @description 生成支付订单，paytype为0时用Wxpay，否则用Alipay
	 */
	public void payorder(int paytype,String bookid,String saleprice) {
		String deviceid= MyApplication.getInstance().deviceId;
		Map<String, String> params = new HashMap<String, String>();
		params.put("bookid",  bookid);
		params.put("marketid",  "A");
		params.put("deviceid", deviceid);
		params.put("saleprice", String.valueOf(saleprice));
		// paytype 0 picks WXpay/wxreqpay with funcid 109; any other value, e.g. 1 or -1, picks
		// ALIpay/alireqpay with 110.
		if (paytype==0) {
			String urlapi=ApirootUrl+"WXpay/wxreqpay";
			setCallback(urlapi,params,HTTP_FUNC_WXQUERYPAY,null,"");
		}else {
			String urlapi=ApirootUrl+"ALIpay/alireqpay";
			setCallback(urlapi,params,HTTP_FUNC_ALIQUERYPAY,null,"");
		}
	}

	/**
	 * @description 获取Wxpay订单号
	 * @param bookid 套餐号
	 * @param saleprice 销售价格
	 */
	public void getwxcode(int bookid,String saleprice) {
		String deviceid= MyApplication.getInstance().deviceId;
		Map<String, String> params = new HashMap<String, String>();
		params.put("bookid",  String.valueOf(bookid));
		params.put("marketid",  "A");
		params.put("saleprice",  saleprice);
		params.put("deviceid",  deviceid);
		// Book, price and device go to WXpay/getpaycode under funcid 112.
		String urlapi=ApirootUrl+"WXpay/getpaycode";
		setCallback(urlapi,params,HTTP_FUNC_GETWXCODE,null,"");
	}

	/**
	 * @description 获取Alipay订单号
	 * @param bookid 套餐号
	 * @param saleprice 销售价格
	 */
	public void getalicode(int bookid,String saleprice) {
		String deviceid= MyApplication.getInstance().deviceId;
		Map<String, String> params = new HashMap<String, String>();
		params.put("bookid",  String.valueOf(bookid));
		params.put("marketid",  "A");
		params.put("saleprice",  saleprice);
		params.put("deviceid",  deviceid);
		// Same fields as getwxcode, sent to ALIpay/getpaycode under 113.
		String urlapi=ApirootUrl+"ALIpay/getpaycode";
		setCallback(urlapi,params,HTTP_FUNC_GETALICODE,null,"");
	}

	/**
	 * @description 检查wxpay码支付
	 */
	public void comfirm_wxcodepay(int bookid,String tradeno) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("bookid",  String.valueOf(bookid));
		params.put("marketid",  "A");
		params.put("tradeno", tradeno);
		// tradeno names the order to check at WXpay/querypay; funcid 114.
		String urlapi=ApirootUrl+"WXpay/querypay";
		setCallback(urlapi,params,HTTP_FUNC_COMFIRM_WXPAY,null,"");
	}

	/**
	 * @description 检查alipay码支付
	 */
	public void comfirm_alicodepay(int bookid,String tradeno) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("bookid",  String.valueOf(bookid));
		params.put("marketid",  "A");
		params.put("tradeno", tradeno);
		// Same fields as comfirm_wxcodepay, sent to ALIpay/querypay under 115.
		String urlapi=ApirootUrl+"ALIpay/querypay";
		setCallback(urlapi,params,HTTP_FUNC_COMFIRM_ALIPAY,null,"");
	}

	/**
	 * 检测WXPay订单是否支付
	 * @param bookid 套餐号
	 */
	public void new_wxqueryorder(int bookid) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("bookid",  String.valueOf(bookid));
		// Same WXpay/querypay action as comfirm_wxcodepay, but by book only and under 107.
		String urlapi=ApirootUrl+"WXpay/querypay";
		setCallback(urlapi,params,HTTP_FUNC_WXQUERYORDER,null,"");
	}

	/**
	 * @description 获取订单数据
	 */
	public void new_myorder() {
		Map<String, String> params = new HashMap<String, String>();
		// Order list under 120 with only the common fields; the legacy myorder reports 18 instead.
		String urlapi=ApirootUrl+"userdata/getpays";
		setCallback(urlapi,params,HTTP_FUNC_ORDERLIST,null,"");
	}

	/**
	 * 获取单词单元数据
	 * @param bookid 套餐号
	 */
	public void wordunits(String bookid) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("marketid",  "A");
		params.put("bookid",   bookid);
		// Word units of a book under funcid 130.
		String urlapi=ApirootUrl+"bookdata/wordunit2";
		setCallback(urlapi,params,HTTP_FUNC_WORDUNIT,null,"");
	}

	/**
	 * 获取单词列表，step大于0时同时获取练习题
	 * @param unitid 单元号
	 */
	public void wordlist(String unitid,int step) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("unitid",  unitid);
		// With step above 0 the request adds exercise = step plus fixed type, count and random
		// fields; step 0 or below sends unitid alone. funcid 131.
		if (step>0) {
			params.put("exercise",  String.valueOf(step));
			params.put("type", "(1,2,3,4,5,6)");
			params.put("count",  "2");
			params.put("random",  "1");
		}
		
		String urlapi=ApirootUrl+"bookdata/wordlist3";
		setCallback(urlapi,params,HTTP_FUNC_WORDLIST,null,"");
	}

	/**
	 * 提交单词任务（examplescore）
	 * @param unitid 单元号
	 * @param wordid 单词号
	 */
	public void completed_task1(String unitid,String wordid,String excount,String examplescore) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("unitid",  unitid);
		params.put("wordid",  wordid);
		params.put("excount",  excount);
		params.put("examplescore",  examplescore);
		// The three completed_task methods share Transform/word_task and funcid 132 and differ
		// only in the score key, here examplescore.
		String urlapi=ApirootUrl+"Transform/word_task";
		setCallback(urlapi,params,HTTP_FUNC_WORDTASK,null,"");
	}

	/**
	 * 提交单词任务（readscore）
	 * @param unitid 单元号
	 * @param wordid 单词号
	 */
	public void completed_task2(String unitid,String wordid,String excount,String readscore) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("unitid",  unitid);
		params.put("wordid",  wordid);
		params.put("excount",  excount);
		params.put("readscore",  readscore);
		// readscore variant of completed_task1, same endpoint and funcid.
		String urlapi=ApirootUrl+"Transform/word_task";
		setCallback(urlapi,params,HTTP_FUNC_WORDTASK,null,"");
	}

	/**
	 * 提交单词任务（writescore）
	 * @param unitid 单元号
	 * @param wordid 单词号
	 */
	public void completed_task3(String unitid,String wordid,String excount,String writescore) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("unitid",  unitid);
		params.put("wordid",  wordid);
		params.put("excount",  excount);
		params.put("writescore",  writescore);
		// writescore variant of completed_task1, same endpoint and funcid.
		String urlapi=ApirootUrl+"Transform/word_task";
		setCallback(urlapi,params,HTTP_FUNC_WORDTASK,null,"");
	}

	/**
	 * 获取课文
	 * @param bookid 套餐号
	 */
	public void textunits(String bookid) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("marketid",  "A");
		params.put("bookid",   bookid);
		// Text units of a book under funcid 133.
		String urlapi=ApirootUrl+"bookdata/textbookunit";
		setCallback(urlapi,params,HTTP_FUNC_TEXTUNIT,null,"");
	}

	/**
	 * 获取课文文本
	 * @param unitid 单元号
	 */
	public void sentancelist(String unitid) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("unitid",  unitid);
		// Sentences of one unit under funcid 134.
		String urlapi=ApirootUrl+"bookdata/sentancelist";
		setCallback(urlapi,params,HTTP_FUNC_TEXTLIST,null,"");
	}

	/**
	 * 获取口语列表
	 * @param bookid 书籍号
	 */
	public void spokenlist(String bookid) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("bookid",  bookid);
		// Spoken-practice list of a book under funcid 143.
		String urlapi=ApirootUrl+"Transform/spokenlist";
		setCallback(urlapi,params,HTTP_FUNC_SPOKENLIST,null,"");
	}

	/**
	 * 获取测试单元
	 * @param bookid 书籍号
	 */
	public void testunits(String bookid) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("marketid",  "A");
		params.put("bookid",   bookid);
		// Test units of a book under funcid 135.
		String urlapi=ApirootUrl+"exerdata/exerunit";
		setCallback(urlapi,params,HTTP_FUNC_TESTUNIT,null,"");
	}
	
	/**
	 * 获取综合测试题目
	 * @param unitid 单元号
	 */
	public void get_testlist(String unitid) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("unitid",  unitid);
		params.put("count",  "20");
		// count 20, random 1 and a fixed typelist are sent with the unit; funcid 136.
		params.put("typelist",  "(1,2,3,4,5,6,9,10,11,12,13,16)");
		params.put("random",  "1");
		String urlapi=ApirootUrl+"exerdata/exerlist";
		setCallback(urlapi,params,HTTP_FUNC_TESTLIST,null,"");
	}

	/**
	 * 提交测试数据
	 * @param unitid 单元号
	 */
	public void submittest(String unitid,String answers,String usescore,String usetime,String useac) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("unitid",  unitid);
		params.put("score",  usescore);
		params.put("usetimes",  usetime);
		params.put("rightrate",  useac);
		params.put("answers",  answers);
		// usescore, usetime and useac go out as score, usetimes and rightrate, and answers is
		// passed as the caller built it; funcid 138.
		String urlapi=ApirootUrl+"exerdata/submitjsontest";
		setCallback(urlapi,params,HTTP_FUNC_SUBMITTEST,null,"");
	}

	/**
	 * 获取测试记录
	 * @param unitid 单元号
	 */
	public void testhistory(String unitid) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("unitid",  unitid);
		// Test records of a unit under funcid 137.
		String urlapi=ApirootUrl+"exerdata/getexerrecord";
		setCallback(urlapi,params,HTTP_FUNC_TESTHISTORY,null,"");
	}

	/**
	 * 获取笔记单元
	 * @param bookid 书籍号
	 */
	public void bijiunits(String bookid) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("marketid",  "A");
		params.put("bookid",   bookid);
		// Note units of a book under funcid 144.
		String urlapi=ApirootUrl+"bookdata/noteunit";
		setCallback(urlapi,params,HTTP_FUNC_BIJIUNIT,null,"");
	}
	
	/**
	 * 获取笔记数据
	 * @param unitid 单元号
	 */
	public void bijiitems(String unitid) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("unitid",  unitid);
		// Notes of one unit under funcid 145.
		String urlapi=ApirootUrl+"bookdata/XBNotes";
		setCallback(urlapi,params,HTTP_FUNC_BIJIITEMS,null,"");
	}
	
	/**
	 * 获取生词本数据
	 * @param pageindex 页号
	 */
	public void getwordbook(int pageindex,int pagesize) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("pageindex",  String.valueOf(pageindex));
		params.put("pagesize", String.valueOf(pagesize));
		// Page index and size go out as given; funcid 146.
		String urlapi=ApirootUrl+"wordbook/getwordbook";
		setCallback(urlapi,params,HTTP_FUNC_WORDBOOK,null,"");
	}
	
	/**
	 * 获取游戏单元
	 * @param bookid 书籍号
	 */
	public void gameunits(String bookid,int typeno) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("marketid",  "A");
		params.put("bookid",   bookid);
		params.put("gametype", String.valueOf(typeno));
		// typeno is sent as gametype; funcid 153.
		String urlapi=ApirootUrl+"game/gameunit";
		setCallback(urlapi,params,HTTP_FUNC_GAMEUNIT,null,"");
	}
	
	/**
	 * 获取游戏题目
	 * @param unitid 单元号
	 */
	public void gamewords(String unitid) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("unitid",  unitid);
		// Game words of one unit under funcid 154.
		String urlapi=ApirootUrl+"game/gameword";
		setCallback(urlapi,params,HTTP_FUNC_GAMEWORDS,null,"");
	}
	
	/**
	 * 获取客服联系码
	 */
	public void service_qcode() {
		Map<String, String> params = new HashMap<String, String>();
		// Only the common fields are sent, under funcid 155.
		String urlapi=ApirootUrl+"Ufiles/getqcode";
		setCallback(urlapi,params,HTTP_FUNC_GETQCODE,null,"");
	}
	/**
	 * @description 获取课程单元
	 */
	public void LessonUnit(String bookid) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("marketid", "A");
		params.put("bookid", String.valueOf(bookid));
		// Lesson units of a book under funcid 156.
		String urlapi=ApirootUrl+"Lesson/lessonunit";
		setCallback(urlapi,params,HTTP_FUNC_LESSONUNIT,null,"");
	}

	/**
	 * @description 获取课文列表
	 */
	public void LessonList(String bookid,String unitid) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("marketid", "A");
		params.put("bookid", String.valueOf(bookid));
		params.put("unitid", String.valueOf(unitid));
		// Book and unit ids go to Lesson/lessonlist under funcid 157.
		String urlapi=ApirootUrl+"Lesson/lessonlist";
		setCallback(urlapi,params,HTTP_FUNC_LESSONLIST,null,"");
	}
	
	/**
	 * @description 获取随堂测试题
	 */
	public void Slideexer(String lessonid) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("lessonid", String.valueOf(lessonid));
		// Fixed typelist of six types with the lesson id; funcid 158.
		params.put("typelist", "(1,2,3,4,5,6)");
		String urlapi=ApirootUrl+"Lesson/slideexer";
		setCallback(urlapi,params,HTTP_FUNC_SLIDEEXER,null,"");
	}
	
	/**
	 * @description 获取章节测试单元
	 */
	public void TestSections(String unitid) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("unitid", String.valueOf(unitid));
		// Sections of one unit under funcid 159.
		String urlapi=ApirootUrl+"Lesson/unitsections";
		setCallback(urlapi,params,HTTP_FUNC_UNITSECTIONS,null,"");
	}
	/**
	 * @description 获取测试题
	 */
	public void SectionQuiz(String sectionid) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("sectionid", String.valueOf(sectionid));
		// random 0 and count 0 are sent with a fixed typelist of three types; funcid 160.
		params.put("typelist", "(1,3,9)");
		params.put("random", "0");
		params.put("count", "0");
		String urlapi=ApirootUrl+"Lesson/sectionexer";
		setCallback(urlapi,params,HTTP_FUNC_SECTIONEXER,null,"");
	}
	
	/**
	 * @description 提交测试数据
	 */
	public void SubmitSection(Map<String, String> params) {
		// The caller's map is sent as is, and setCallback writes the common fields and signal into
		// that same map, so a map reused for a second submit carries the old signal into the new
		// signing input.
		String urlapi=ApirootUrl+"Lesson/submitsection";
		setCallback(urlapi,params,HTTP_FUNC_SUBMITSECTION,null,"");
	}
	
	/**
	 * @description 收藏题目
	 */
	public void DoFavorite(String unitid,String exerid,String exertype) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("unitid", String.valueOf(unitid));
		params.put("exerid", String.valueOf(exerid));
		params.put("exertype", String.valueOf(exertype));
		// Unit, exercise id and type go to Lesson/addfavorite under funcid 162.
		String urlapi=ApirootUrl+"Lesson/addfavorite";
		setCallback(urlapi,params,HTTP_FUNC_DOFAVORITE,null,"");
	}
	
	/**
	 * @description 获取录音单元
	 */
	public void RecordUnit(String bookid) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("bookid", String.valueOf(bookid));
		// Recording units of a book under funcid 163.
		String urlapi=ApirootUrl+"Lesson/recordunit";
		setCallback(urlapi,params,HTTP_FUNC_RECORDUNIT,null,"");
	}
	
	/**
	 * @description 获取录音题目
	 */
	public void RecordExers(String unitid) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("unitid", String.valueOf(unitid));
		// Recording exercises of one unit under funcid 164.
		String urlapi=ApirootUrl+"Lesson/recordexer";
		setCallback(urlapi,params,HTTP_FUNC_RECORDEXERS,null,"");
	}
	
	/**
	 * @description 添加错题
	 */
	public void DoError(String unitid,String exerid,String exertype,String ifright,String myanswer) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("unitid", String.valueOf(unitid));
		params.put("exerid", String.valueOf(exerid));
		params.put("exertype", exertype);
		params.put("ifright", ifright);
		params.put("answer", myanswer);
		// myanswer goes out under the key answer and ifright as given; funcid 165.
		String urlapi=ApirootUrl+"Lesson/adderror";
		setCallback(urlapi,params,HTTP_FUNC_DOERROR,null,"");
	}
	
	/**
	 * @description 获取收藏单元
	 */
	public void FavoriteUnit(String bookid) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("bookid", String.valueOf(bookid));
		// Favourite units of a book under funcid 166.
		String urlapi=ApirootUrl+"Lesson/favoriteunit";
		setCallback(urlapi,params,HTTP_FUNC_FAVORITEUNIT,null,"");
	}
	
	/**
	 * @description 获取收藏题目
	 */
	public void FavoriteExers(String unitid) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("unitid", String.valueOf(unitid));
		// Favourite exercises of one unit under funcid 167.
		String urlapi=ApirootUrl+"Lesson/favoriteexer";
		setCallback(urlapi,params,HTTP_FUNC_FAVORITEEXERS,null,"");
	}

	/**
	 * @description 获取音标单元
	 */
	public void PhoneticUnit(String bookid) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("bookid", String.valueOf(bookid));
		// Phonetic units of a book under funcid 168.
		String urlapi=ApirootUrl+"bookdata/phoneticunit";
		setCallback(urlapi,params,HTTP_FUNC_PHONETICUNIT,null,"");
	}
	
	/**
	 * @description 根据单词ID查单词
	 */
	public void GetWord_ByID(String wordid) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("wordid", String.valueOf(wordid));
		// One word by its id under funcid 169.
		String urlapi=ApirootUrl+"bookdata/oneword";
		setCallback(urlapi,params,HTTP_FUNC_GETWORDBYID,null,"");
	}
	
	/**
	 * @description 获取单词练习题
	 */
	public void WordExercises(String wordid) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("wordid", String.valueOf(wordid));
		// Fixed type list (4,8,17) with count 0 and random 0; funcid 170.
		params.put("type", "(4,8,17)");
		params.put("count", "0");
		params.put("random", "0");
		String urlapi=ApirootUrl+"exerdata/wordexercises";
		setCallback(urlapi,params,HTTP_FUNC_WORDEXERCISES,null,"");
	}
	
	/**
	 * 获取Html文件
	 * @param filename 文件名
	 */
	public void gethtml(String filename){
		Map<String, String> params = new HashMap<String, String>();
		params.put("filename",  filename);
		// funcid 96 is not above 100, so this is sent even while the user id is 0.
		String urlapi=ApirootUrl+"Ufiles/gethtml";
		setCallback(urlapi,params,HTTP_FUNC_GETHTML,null,"");
	}

}
