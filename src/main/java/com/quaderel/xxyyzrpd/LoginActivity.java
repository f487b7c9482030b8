/*
 * Fetches the current book's record, saves it to preferences, and then either opens MainActivity
 * or offers an app update. initData sends the book request, and bookHandler parses the positional
 * JSONArray reply into a Book and calls popUpdateDlg. popUpdateDlg shows the update dialog when
 * myuser.chapterIndex is above zero; otherwise it opens the main screen after two seconds.
 * Choosing the local update asks for a download URL: geturlHandler picks a target file in the
 * app's external Download folder, downloadFileApk fetches it while filling the dialog's progress
 * bar, and installApk hands the file to the package installer. The book, dialog and m_updatebar
 * fields are shared across these steps, so goMain relies on book having been set and the download
 * relies on the dialog's progress bar already existing.
 */
package com.quaderel.xxyyzrpd;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.quaderel.xxyyzrpd.application.MyApplication;
import com.quaderel.xxyyzrpd.entity.Book;

import java.io.File;
import java.util.List;
import java.util.concurrent.Executors;

import core.base.app.util.DownloadTask;
import app.common.base.util.PrefsStore;
import core.base.app.ui.DialogUtils;
import app.common.base.util.ToastUtils;
import app.network.api.ApiClient;
import app.ui.bar.ImmersionBarHelper;
import app.device.JsonUtils;

import org.json.JSONArray;
import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_login)
public class LoginActivity extends BaseActivity {

    /**
     * Filled only by the 102 reply in bookHandler; goMain reads book.has_gh, so it must not run
     * before that reply has been parsed.
     */
    private Book book;
    /**
     * Created in popUpdateDlg from the dialog's view with a maximum of 100, and updated from the
     * download callback.
     */
    private ProgressBar m_updatebar;

    /**
     * Bound to the main looper, so the parsing, preference writes and UI calls below run on the UI
     * thread whichever thread posts the reply.
     */
    public Handler bookHandler= new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    case 102:
                        // The reply is a flat array read by position: index 0 is skipped, 1 to 20
                        // are feature flags, 22 to 29 are name, grade, photo, photo URL, price,
                        // sale price, ad info and detail, and 33 is the status. optInt and
                        // optString give 0 or an empty string for a missing or wrongly typed
                        // entry, so a short array still yields a Book.
                        JSONArray bookArray = (JSONArray) msg.obj;
                        if (bookArray != null) {
                            int pos=0;
                            // Read only to advance pos past index 0; every later read depends on
                            // pos moving by exactly one per entry.
                            bookArray.optInt(pos++,0);
                            int has_diandu=bookArray.optInt(pos++,0);
                            int has_spoken=bookArray.optInt(pos++,0);
                            int has_textbook=bookArray.optInt(pos++,0);
                            int has_web=bookArray.optInt(pos++,0);
                            int has_notes=bookArray.optInt(pos++,0);
                            int has_gh=bookArray.optInt(pos++,0);
                            int has_words=bookArray.optInt(pos++,0);
                            int has_ghf=bookArray.optInt(pos++,0);
                            int has_ghbf=bookArray.optInt(pos++,0);
                            int has_yyjc=bookArray.optInt(pos++,0);
                            int has_exer=bookArray.optInt(pos++,0);
                            int has_yyyz=bookArray.optInt(pos++,0);
                            int has_yyfs=bookArray.optInt(pos++,0);
                            int has_yytg=bookArray.optInt(pos++,0);
                            int has_zrtg=bookArray.optInt(pos++,0);
                            int has_yyfb=bookArray.optInt(pos++,0);
                            int has_dchs=bookArray.optInt(pos++,0);
                            int has_yyjl=bookArray.optInt(pos++,0);
                            int has_videodd=bookArray.optInt(pos++,0);
                            int have_videokf=bookArray.optInt(pos++,0);
                            pos++;// 第21项未使用
                            String name=bookArray.optString(pos++,"");
                            String grade=bookArray.optString(pos++,"");
                            String photo=bookArray.optString(pos++,"");
                            String photourl=bookArray.optString(pos++,"");
                            int price=bookArray.optInt(pos++,0);
                            int sale_price=bookArray.optInt(pos++,0);
                            String ad_info=bookArray.optString(pos++,"");
                            String detail=bookArray.optString(pos++,"");
                            pos+=3;// 第30~32项未使用
                            int status=bookArray.optInt(pos++,0);
                            book =new Book();
                            // The id comes from myuser.curBook rather than from the array.
                            book.setId(String.valueOf(myuser.curBook));
                            book.setGrade(grade);
                            book.setSemester("");
                            book.setName(name);
                            book.setPhoto(photo);
                            book.setPrice(String.valueOf(price));
                            book.setSale_price(String.valueOf(sale_price));
                            book.setAd_info(ad_info);
                            book.setDetail(detail);
                            // Positive values collapse to 1, so a status of 5 is stored as "1";
                            // zero stays "0", and a negative value is kept as is, so -1 stays
                            // "-1".
                            if(status>0)status=1;
                            book.setStatus(String.valueOf(status));

                            // The feature flags follow the same rule: a flag of 3 becomes "1", and
                            // 0 stays "0".
                            if(has_textbook>0)has_textbook=1;
                            book.has_textbook=String.valueOf(has_textbook);
                            if(has_diandu>0)has_diandu=1;
                            book.setHas_diandu(String.valueOf(has_diandu));

                            if(has_exer>0)has_exer=1;
                            book.has_exer=String.valueOf(has_exer);

                            book.photourl=photourl;
                            // Active is derived from the status entry, so it is true exactly when
                            // that entry was positive.
                            book.setActive(status > 0);
                            if(has_spoken>0)has_spoken=1;
                            book.has_spoken=String.valueOf(has_spoken);
                            if(has_notes>0)has_notes=1;
                            book.has_notes=String.valueOf(has_notes);
                            if(has_gh>0)has_gh=1;
                            book.has_gh=String.valueOf(has_gh);
                            // Id, serialized book and a "1"/"0" status are saved before
                            // popUpdateDlg, so they are kept whether or not an update is offered
                            // or the user then leaves the app.
                            PrefsStore.setBookId(LoginActivity.this, book.getId());
                            PrefsStore.setBook(LoginActivity.this,JsonUtils.toJson(book));
                            PrefsStore.setBookStatus(LoginActivity.this,book.isActive()?"1":"0");

                            //若有更新，弹出更新对话框
                            popUpdateDlg();

                        } else {
                            // With a null array, book stays unset and nothing further happens: no
                            // dialog and no navigation.
                            ToastUtils.show("获取book信息失败！");
                        }

                        break;

                    case 1:
                        // Only a list of exactly one book is saved and leads on; a list of any
                        // other size does nothing.
                        List<Book> books=(List<Book> )msg.obj;
                        if(books.size()==1){
                            Book ab=books.get(0);
                            //记录book
                            PrefsStore.setBook(LoginActivity.this,JsonUtils.toJson(ab));
                            //延迟1秒后转到主界面
                            new Handler().postDelayed(new Runnable(){
                                public void run() {
                                    // Unlike goMain, this intent carries no has_gh extra and does
                                    // not need the book field.
                                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }, 1000);

                        }

                        break;




                    // Any other message code only shows an error toast.
                    default:
                        ToastUtils.show("获取book信息错误！");
                }
            }
        }
    };

    /**
     * Downloads url to apkPath in the background and reports progress to m_updatebar, which must
     * already exist from popUpdateDlg.
     */
    private void downloadFileApk(String url,final String apkPath){
        DownloadTask downloader = new DownloadTask(new DownloadTask.Callback() {
            @Override
            public void onProgressUpdate(Integer... progress) {
                // Only the first progress value is used.
                m_updatebar.setProgress(progress[0]);
            }

            @Override
            public void onPostExecute(String result) {
                // A result other than apkPath counts as failure. A failure or a missing file
                // closes the dialog and falls through to goMain, so the user still reaches the
                // main screen.
                if(!apkPath.equals(result)){
                    if (dialog!=null && dialog.isShowing())dialog.dismiss();
                }else{
                    File file=new File(apkPath);
                    if(!file.exists()){
                        if (dialog!=null && dialog.isShowing())dialog.dismiss();
                    }else{
                        m_updatebar.setProgress(100);//100%
                        //安装
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                            // On API 26 to 29, installing needs the install-packages permission.
                            // Without it, the code requests it with request code 2 and installs
                            // only on a grant; below 26 and from 30 on, it installs directly.
                            if (!getPackageManager().canRequestPackageInstalls()) {
                                requestPermission(2, new PermissionCallback() {
                                    @Override
                                    public void onPermissionResult(int requestCode, int[] grantResults) {
                                        if (requestCode == 2) {
                                            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                                                installApk();
                                            } else {
                                                Toast.makeText(LoginActivity.this, "没有安装权限，无法更新App。", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }
                                }, Manifest.permission.REQUEST_INSTALL_PACKAGES);
                            } else {
                               installApk();
                            }
                        } else {
                            installApk();
                        }

                        // Returning here keeps goMain from running once an install has started or
                        // a permission request is pending.
                        return;
                    }
                }
                goMain();
                return;

            }
        });
        // Each call creates a new cached thread pool for the task; url and apkPath are passed as
        // its two parameters.
        downloader.executeOnExecutor(Executors.newCachedThreadPool(),url,apkPath);
    }


    /**
     * Needs book to be non-null, since it forwards book.has_gh as the "has_gh" extra; finish()
     * removes this activity from the back stack.
     */
    private void goMain(){
        Intent intent2main = new Intent(getApplicationContext(), MainActivity.class);
        intent2main.putExtra("has_gh",book.has_gh);
        startActivity(intent2main);
        finish();
    }


    /**
     * Rebuilds the file path from the Download folder and myuser.token, the same rule
     * geturlHandler uses, so the two must change together.
     */
    private void installApk() {
        File downloadDir = getExternalFilesDir("Download");
        File apkFile = new File(downloadDir, myuser.token);
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = null;
        // Below API 24 a plain file URI is used, and both of the branches below 24 produce that
        // same kind of URI.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            uri = Uri.parse("file://" + apkFile.getAbsolutePath());
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            uri = Uri.fromFile(apkFile);
        } else {
            // android N以上通过FileProvider进行uri分享
            uri = FileProvider.getUriForFile(LoginActivity.this, "com.quaderel.xxyyzrpd.fileprovider", apkFile);
            // 读写权限只对Intent生效
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        }
        // After the installer is launched, this process is killed 3 seconds later, ending the app
        // while the installer runs.
        if (uri != null) {
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            startActivity(intent);
            new Handler().postDelayed(new Runnable(){
                public void run() {
                    android.os.Process.killProcess(android.os.Process.myPid());//此方法的功能类似EXIT方法。
                }
            }, 3000);

        }
    }

    /**
     * Handles the download URL reply; in code 171, every path that does not start a download ends
     * in goMain.
     */
    public Handler geturlHandler=new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    case 171:
                        JSONArray urlObj = (JSONArray) msg.obj;
                        if (urlObj != null) {
                            // The URL is entry 0; an empty or missing entry closes the dialog and
                            // falls through to goMain below.
                            String url=urlObj.optString(0,"");
                            if(TextUtils.isEmpty(url)){
                                if (dialog!=null && dialog.isShowing())dialog.dismiss();
                            }else{
                                File downloadDir = getExternalFilesDir("Download");
                                // If the folder is missing and cannot be created, the update is
                                // abandoned and the main screen opens instead.
                                if (!downloadDir.exists() && !downloadDir.mkdirs()) {
                                    if (dialog!=null && dialog.isShowing())dialog.dismiss();
                                    goMain();
                                    return;
                                }else{
                                    // The file is named after myuser.token, matching the path
                                    // installApk reads later.
                                    File apkFile = new File(downloadDir, myuser.token);
                                    String apkPath=apkFile.getAbsolutePath();
                                    //执行下载
                                    downloadFileApk(url,apkPath);
                                    // Returns so that goMain waits for the download's own
                                    // completion callback.
                                    return;
                                }
                            }
                        }else{
                            if (dialog!=null && dialog.isShowing())dialog.dismiss();
                        }
                        goMain();
                        return;
                    // Other codes are ignored, and the dialog is left as it is.
                    default:
                        break;
                }
            }
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 is the same code that downloadFileApk uses for the install-permission
        // request; RESULT_OK continues to installApk.
        if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                // 用户授予了安装权限，可以继续安装 APK
                installApk();
            } else {
                Toast.makeText(LoginActivity.this, "获取权限失败，无法更新。", Toast.LENGTH_SHORT).show();
            }
        }
    }
    @Override
    public void initData(){
        super.initData();
        // Stores 0 as the should-go-login flag before the book request. The reply is handled by
        // bookHandler, which drives everything that follows.
        PrefsStore.setShouldGoLogin(this,0);
        //请求book信息
        ApiClient.getInstance(bookHandler).getBookInfo(myuser.curBook);

    }

    @Override
    public void initImmersionBar() {
        // Marks R.id.toolbar as the title bar and asks for dark status-bar text; init() is called
        // last, after these settings.
        ImmersionBarHelper immersionBarHelper=ImmersionBarHelper.with(this);
        immersionBarHelper.titleBar(R.id.toolbar);
        immersionBarHelper.statusBarDarkFont(true);
        immersionBarHelper.init();

    }

    /**
     * myuser.chapterIndex decides the flow. Above zero shows the update dialog, where a value of 2
     * makes Cancel exit the app; zero or below opens the main screen after 2 seconds.
     */
    private void popUpdateDlg(){
        //若有更新，弹出更新对话框
        if(myuser.chapterIndex>0){
            View view =View.inflate(LoginActivity.this, R.layout.view_progress,null);
            // Taken from the dialog's own view, so the later download shows its progress inside
            // this dialog.
            m_updatebar=view.findViewById(R.id.progressBar) ;
            m_updatebar.setMax(100);//100%
            ((TextView)view.findViewById(R.id.tvDetail)).setText(myuser.chapterName);
            // Assigning the shared dialog field lets the download handlers close this dialog when
            // the update fails.
            dialog = DialogUtils.createDialog(LoginActivity.this, "新版本更新",
            null,
                    view,
                    "本地更新",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int i) {
                            // Requests the download URL keyed by myuser.token; the answer goes to
                            // geturlHandler, not to this listener.
                            ApiClient.getInstance(geturlHandler).getDownloadUrl(myuser.token);
                        }
                    },
                    "浏览器更新",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int i) {
                            // Opens the update page in a browser and then exits the app, so this
                            // path never reaches goMain.
                            Uri uri = Uri.parse("https://app.vendor.example/Ufiles/wxlink?appid=com.quaderel.xxyyzrpd&source=com.quaderel.xxyyzrpd");
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                            d.dismiss();
                            finish();
                            MyApplication.getInstance().exitApp();

                        }
                    },
                    "取消",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int i) {
                            d.dismiss();
                            //延迟一下
                            new Handler().postDelayed(new Runnable(){
                                public void run() {
                                    // After the 1-second delay, chapterIndex 2 finishes and exits
                                    // the app; any other positive value continues to the main
                                    // screen.
                                    if(myuser.chapterIndex==2){
                                        //强制更新，不能取消
                                        finish();
                                        MyApplication.getInstance().exitApp();
                                    }else{
                                        goMain();
                                    }

                                }
                            }, 1000);

                        }
                    },
                    true,
                    false);

            dialog.show();


        }else{
            //直接自动转
            //延迟2秒后转到主界面
            new Handler().postDelayed(new Runnable(){
                public void run() {
                    goMain();
                }
            }, 2000);


        }
    }
}
