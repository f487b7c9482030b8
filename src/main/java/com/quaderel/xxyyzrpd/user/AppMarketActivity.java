/*
 * Shows a server-supplied list of apps and, for each one, lets the user open its web page,
 * download its file with a progress bar, share its details or enlarge a QR code. onCreate builds
 * the toolbar, shows a loading dialog, sends the list request with this activity as callback,
 * reads the screen size and creates the app directory under the files directory. onFetchComplete
 * turns each JSON row into an AppItem, drops rows whose names fail the directory check, starts
 * icon preloads and hands the kept items to AppListAdapter, which binds one row per item. Row
 * buttons carry their data in view tags. Downloads go through requestDownload, which keeps one
 * UpdateAppManager in a field until it is replaced or the activity is destroyed.
 */
package com.quaderel.xxyyzrpd.user;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.quaderel.xxyyzrpd.BaseActivity;
import com.quaderel.xxyyzrpd.application.MyApplication;
import com.quaderel.xxyyzrpd.http.HttpConcurrentFetcher;
import com.quaderel.appupdate.util.CommonUtils;
import lib.common.core.display.DensityUtils;
import com.quaderel.appupdate.util.ImageLoader;
import com.quaderel.appupdate.util.UpdateAppManager;

import lib.qrcode.encoder.QrCodeUtils;
import com.quaderel.xxyyzrpd.R;
import app.ui.bar.ImmersionBarHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

// AppMarketActivity
// 应用商店页面
//
// 该页面用于展示应用商店列表，支持应用下载、浏览器打开、分享等功能。
public class AppMarketActivity extends BaseActivity implements HttpConcurrentFetcher.FetchCallback {

    //页面标题栏
    public Toolbar toolbar;
    //客户端自适应宽度
    public int screenWidth;
    //ProgressBar控件，用于显示下载进度
    public ProgressBar progressBar;
    //ProgressBar的文本控件，用于显示下载进度百分比
    public TextView progressText;
    //ProgressBar的容器，用于包裹ProgressBar和文本控件
    public FrameLayout progressContainer;
    //客户端自适应高度
    public int screenHeight;
    //加载提示框
    public Dialog loadingDialog;
    //更新管理器，用于下载应用
    public UpdateAppManager updateManager;
    //应用列表数据项的完整文件夹路径
    public String appDir;

    // 应用列表项，包含应用的基本信息
    public static class AppItem {
        // 应用的标题
        public String title = "";
        // 应用的名称
        public String name = "";
        // 在浏览器中打开的地址
        public String browserUrl = "";
        // 应用的文件名
        public String fileName = "";
        // 应用的下载地址
        public String downloadUrl = "";
        //应用的包名，同时作为本地图片的文件名
        public String packageName;
        //应用图片的下载地址
        public String iconUrl;
        //应用的评分
        public int rating;
        //应用下载次数
        public int downloadCount;
        //应用文件大小
        public int fileSize;
        //应用更新时间
        public int updateTime;
        //应用版本号
        public int versionCode;

        // 获取应用的标题
        public String getTitle()
        {
            // Only ShareClickListener reads these getters. All fields are filled from one server
            // row in onFetchComplete; title, name, browserUrl, fileName and downloadUrl start as
            // empty strings, while packageName and iconUrl start as null.
            return title;
        }
        // 获取应用的版本号
        public int getVersionCode()
        {
            return versionCode;
        }
        // 获取应用的更新时间
        public int getUpdateTime()
        {
            return updateTime;
        }
        // 获取应用的下载次数
        public int getDownloadCount()
        {
            return downloadCount;
        }
        // 获取应用的评分
        public int getRating()
        {
            return rating;
        }
        // 获取应用的文件大小
        public int getFileSize()
        {
            return fileSize;
        }
    }

    // 应用商店列表适配器，用于展示应用商店列表
    public class AppListAdapter extends BaseAdapter {
        // 应用列表数据
        public final ArrayList<AppItem> items;

        // 布局填充器，用于填充列表子项
        public LayoutInflater inflater;

        // 构造函数
        public AppListAdapter(Context context, ArrayList<AppItem> items) {
            // The adapter keeps the list reference it is given. getCount reports its size and
            // getView reads from it by position, so the list must not shrink while the ListView
            // shows it.
            this.inflater = LayoutInflater.from(context);
            this.items = items;
        }

        // 获取列表项总数
        @Override
        public int getCount() {
            return items.size();
        }

        // 获取指定位置的列表项
        @Override
        public Object getItem(int position) {
            return null;
        }

        // 获取指定位置列表项的ID
        @Override
        public long getItemId(int position) {
            return position;
        }

        // 获取列表项的视图
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled. A view is inflated and its children cached in a ViewHolder only
            // when convertView is null; later calls take the holder from the view's tag, so every
            // per-item value below must be set again on each call.
            final ViewHolder holder;
            // 如果列表项视图为空，则填充新的视图
            if (convertView == null) {
                // 填充列表子项
                convertView = inflater.inflate(R.layout.viewstate, parent, false);
                holder = new ViewHolder();
                holder.titleView = convertView.findViewById(R.id.app_title);
                holder.iconView = convertView.findViewById(R.id.iv_icon);
                holder.browseButton = convertView.findViewById(R.id.btn_browse);
                holder.downloadButton = convertView.findViewById(R.id.btn_download);
                holder.shareButton = convertView.findViewById(R.id.btn_share);
                holder.qrHintView = convertView.findViewById(R.id.tv_qr_hint);
                // The holder is stored as the view's tag, and the else branch relies on casting it
                // back to ViewHolder.
                convertView.setTag(holder);
            } else {
                // 获取已有的视图
                holder = (ViewHolder) convertView.getTag();
            }

            // 将图标高度设为宽度的1.5倍
            holder.iconView.post(new Runnable() {
                @Override
                public void run() {
                    // Width is read inside a posted task because the view has no size until layout
                    // has run; a 200px-wide icon gets a height of 300px.
                    int width = holder.iconView.getWidth();
                    holder.iconView.setLayoutParams(new LinearLayout.LayoutParams(width, (int) (width * 1.5)));
                }
            });

            // 获取应用项数据
            AppItem item = items.get(position);

            // 加载图标：本地文件存在则用，否则下载
            File iconFile = new File(appDir + item.packageName);
            // The row keeps the name of the app it shows, so a late load for a reused row is dropped.
            final String packageName = item.packageName;
            holder.iconView.setTag(packageName);
            // A cached icon at appDir plus the package name is decoded straight into the view.
            // appDir ends with a slash, so the two strings join into a path inside that directory.
            if (iconFile.exists() && iconFile.isFile()) {
                holder.iconView.setImageBitmap(BitmapFactory.decodeFile(iconFile.getAbsolutePath()));
            } else {
                // Clearing the image first keeps a recycled row from showing the previous app's
                // icon while the new one loads.
                holder.iconView.setImageDrawable(null);
                ImageLoader helper = ImageLoader.getInstance();
                helper.init();
                // The loader gets the same directory and package name as the local check above.
                // Its callback can arrive after this row has been rebound, and the tag check
                // inside handles that.
                helper.load(item.iconUrl, appDir, item.packageName, new ImageLoader.Callback() {
                    @Override
                    public void onLoaded(Bitmap bitmap, int mode) {
                        // The load can finish after the page has closed, or after the row was
                        // reused for another app. Setting the bitmap is skipped in those cases.
                        if (!isActivityValid() || !packageName.equals(holder.iconView.getTag()))
                            return;
                        holder.iconView.setImageBitmap(bitmap);
                    }
                });
            }

            // 设置应用标题和按钮参数
            holder.titleView.setText(item.name);
            //设置tag为AppItem，向点击处理方传递数据
            holder.downloadButton.setTag(item);
            //设置【下载】按钮点击监听器
            holder.downloadButton.setOnClickListener(new DownloadClickListener());

            //设置tag为AppItem，向分享方传递数据
            holder.shareButton.setTag(item);
            //设置【分享】按钮点击监听器
            holder.shareButton.setOnClickListener(new ShareClickListener());

            //设置【浏览器】按钮的tag为要打开的地址
            holder.browseButton.setTag(item.browserUrl);
            //设置【浏览器】按钮点击监听器
            holder.browseButton.setOnClickListener(new BrowserClickListener());

            // 等待TextView完成布局后再生成二维码
            holder.qrHintView.post(new Runnable() {
                // This task is posted for the same reason as the icon sizing: the hint's width
                // sets the QR size. The encoded link, hint text and click behaviour are the same
                // for every row; only the size depends on the row's layout.
                @Override
                public void run() {
                    //设置提示文字
                    holder.qrHintView.setText("扫码下载（点击放大）");
                    //二维码大小为TextView宽度减去边距
                    int qrSize = holder.qrHintView.getWidth() - DensityUtils.dp2px(AppMarketActivity.this, 24.0f);
                    // 生成带Logo的二维码
                    Bitmap qrBitmap = QrCodeUtils.createQrCode(
                            "https://downloads.example/Ufiles/wxlink?appid=com.quaderel.xxyyzrpd&source=com.quaderel.xxyyzrpd",
                            qrSize,
                            0xFF000000,
                            BitmapFactory.decodeResource(getResources(), R.drawable.qr_logo)
                    );

                    // qrSize is the hint's width minus 24dp. A 600px hint on a density-3 screen
                    // gives 600 − 72 = 528px, and the drawable is bounded to 528 by 528 so it
                    // shows as a square below the text.
                    Drawable d = new BitmapDrawable(getResources(), qrBitmap);
                    //设置Drawable大小为方形
                    d.setBounds(0, 0, qrSize, qrSize);

                    //设置TextView底部Drawable
                    holder.qrHintView.setCompoundDrawables(null, null, null, d);

                    //二维码点击事件：弹框显示二维码
                    holder.qrHintView.setOnClickListener(new View.OnClickListener() {
                        // Each click builds a new dialog and reuses the drawable d shown under the
                        // hint text for the enlarged image.
                        @Override
                        public void onClick(View v) {
                            // 创建弹框
                            Dialog dialog = new Dialog(AppMarketActivity.this, R.style.QrDialog);
                            dialog.setContentView(R.layout.qrcode);
                            // 设置弹框大小、位置和背景暗度
                            Window window = dialog.getWindow();
                            if (window != null) {
                                // The dialog is a square 90 percent of the screen width, for
                                // example 972 by 972 pixels on a 1080px-wide screen. screenWidth
                                // is set in onCreate.
                                window.setLayout((int) (screenWidth * 0.9), (int) (screenWidth * 0.9));
                                window.setGravity(Gravity.CENTER);
                                window.setDimAmount(0.7f);
                            }
                            //setCanceledOnTouchOutside、setCancelable配合使用，
                            //可以实现点击空白区域取消弹框，按返回退出弹框的效果；
                            dialog.setCanceledOnTouchOutside(true);
                            dialog.setCancelable(true);
                            // findViewById on the dialog works here because setContentView has
                            // already run above. The layout must contain an ImageView with this
                            // id.
                            ImageView imageView = dialog.findViewById(R.id.toplayout);
                            imageView.setImageDrawable(d);
                            dialog.show();
                        }
                    });
                }
            });
            // The returned view carries fresh listeners and tags for this position.
            return convertView;
        }

        // 下载按钮监听器
        public class DownloadClickListener implements View.OnClickListener {
            @Override
            public void onClick(View v) {
                // getView sets this tag to the row's current AppItem, so a click downloads
                // whichever item the row shows now, not the one the row was first created for.
                AppItem item = (AppItem) v.getTag();
                //使用item.downloadUrl和item.fileName请求下载
                requestDownload(item.downloadUrl, item.fileName);
            }
        }

        // 分享按钮监听器
        public class ShareClickListener implements View.OnClickListener {
            @Override
            public void onClick(View v) {
                // Passes the item's title and its numeric fields to the shared utility; these
                // values come from columns 0 and 9 to 13 of the server row.
                AppItem item = (AppItem) v.getTag();
                CommonUtils.shareApp(
                        AppMarketActivity.this,
                        item.getTitle(),
                        item.getRating(),
                        item.getDownloadCount(),
                        item.getFileSize(),
                        item.getUpdateTime(),
                        item.getVersionCode()
                );
            }
        }

        // 浏览器按钮监听器
        public class BrowserClickListener implements View.OnClickListener {
            @Override
            public void onClick(View v) {
                //将tag中的地址解析为Uri，再用Intent.ACTION_VIEW打开该链接
                Uri url = Uri.parse((String) v.getTag());
                Intent intent = new Intent(Intent.ACTION_VIEW, url);
                //检查系统中是否有可处理该链接的浏览器
                PackageManager packageManager = MyApplication.getInstance().getPackageManager();
                // The package manager is asked for activities that accept this view intent in the
                // default category, so startActivity is called only when something can handle the
                // link.
                List<ResolveInfo> resList = packageManager
                        .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                if (!resList.isEmpty()) {
                    // 系统中有可用浏览器：打开链接
                    startActivity(intent);
                } else {
                    //提示用户没有可用浏览器
                    Toast.makeText(AppMarketActivity.this, "您的系统没有可用浏览器。", Toast.LENGTH_SHORT).show();
                }
            }
        }

        // 列表项视图持有者，用于优化列表滚动性能
        public class ViewHolder {
            // 应用标题视图
            public TextView titleView;
            // 应用图标视图
            public ImageView iconView;
            // 浏览器按钮，点击后使用浏览器打开对应地址
            public Button browseButton;
            // 应用的下载按钮，点击后开始下载
            public Button downloadButton;
            // 应用的分享按钮
            public Button shareButton;
            // 二维码提示，点击后放大显示二维码
            public TextView qrHintView;
        }
    }

    // 应用列表点击监听器，用于处理应用列表点击事件
    public static class ItemClickListener implements AdapterView.OnItemClickListener {
        // 处理应用列表点击事件
        @Override
        public void onItemClick(AdapterView parent, View view, int position, long id) {
        }
    }

    // 页面创建时调用，用于初始化页面
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Setup continues only when isActivityValid passes. On the early return no layout, dialog
        // or request is set up, and fields such as progressContainer stay null.
        super.onCreate(savedInstanceState);

        // 检查未通过时直接返回，不初始化界面
        if (!isActivityValid()) {
            return;
        }

        // 设置页面布局
        setContentView(R.layout.activity_app_market);

        // 初始化进度条容器
        progressContainer = findViewById(R.id.xlb_updatePrompt);
        // These three views make up the download progress area. requestDownload shows it, and its
        // listener updates and hides it.
        progressBar = findViewById(R.id.appShop);
        progressText = findViewById(R.id.viewBackLayout);

        // 初始化Toolbar
        toolbar = findViewById(R.id.deviceEndList);
        // 获取Toolbar中的标题和按钮
        TextView pageTitle = toolbar.findViewById(R.id.aLayoutNu);
        // 获取返回按钮
        LinearLayout btnBack = toolbar.findViewById(R.id.TileLayout);

        // 设置页面标题
        pageTitle.setText("晴川软件库");
        // 设置返回按钮点击事件
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击退出，关闭当前页面
                AppMarketActivity.this.finish();
            }
        });

        // 创建加载提示框
        loadingDialog = showWaitDialog(
                "加载中...",
                true,
                null
        );

        // 获取应用数据
        HttpConcurrentFetcher helper = HttpConcurrentFetcher.getInstance();
        // checkExecutor is called on the shared fetcher before the request. The request is sent
        // with the string "123", and onFetchComplete acts only on results whose token is 123.
        helper.checkExecutor();
        //请求服务器数据，结果在回调中返回
        helper.marketapp(String.valueOf(123), this);

        //初始化客户端自适应大小
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        // Screen size comes from the default display when the window manager is available;
        // otherwise fixed fallback values are used. screenWidth later sizes the QR dialog.
        if (wm != null) {
            Display display = wm.getDefaultDisplay();
            display.getMetrics(dm);
            //记录屏幕宽度和高度
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
        } else {
            screenWidth = 240 * 3;
            screenHeight = 1280;
        }

        //设置应用数据项目的完整文件夹路径，该路径下存储所有的下载文件
        appDir = getFilesDir() + "/app/";
        // appDir is read by isFileNameInAppDir, by getView's icon path and by the icon preload.
        // mkdirs also creates any missing parents, and its result is not checked.
        File appDirectory = new File(appDir);
        //文件夹不存在时创建
        if (!appDirectory.exists())
            appDirectory.mkdirs();
    }

    // 页面销毁时释放资源
    @Override
    public void onDestroy() {
        // The loading dialog and any current download manager are released here and their fields
        // cleared, so callbacks that check these fields later find them null.
        super.onDestroy();

        // 关闭加载提示框
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        // 释放更新管理器资源
        if (updateManager != null) {
            updateManager.cleanup();
            updateManager = null;
        }
    }

    @Override
    public void onFetchComplete(int token, String action, JSONArray rows, String resultCode, byte[] bytes) {
        //token==123表示应用商店数据请求
        if (token == 123 && rows != null) {
            // Only rows that pass the filter below are added, and the adapter receives this list
            // as it is.
            ArrayList<AppItem> items = new ArrayList<>();
            //获取图片加载器实例
            ImageLoader helper = ImageLoader.getInstance();
            helper.init();
            for (int i = 0; i < rows.length(); i++) {
                //新建应用数据实例
                AppItem item = new AppItem();
                // Each row is a JSON array read by column index: 0 title, 1 name, 4 file name, 5
                // download link, 6 package names, 7 icon links, 8 browser link, and 9 to 13 the
                // numeric fields. Missing values fall back to empty strings or 0.
                JSONArray p = rows.optJSONArray(i);
                //标题
                item.title = p.optString(0, "");
                //应用名称
                item.name = p.optString(1, "");
                //应用下载时的文件名
                item.fileName = p.optString(4, "");
                //应用下载地址
                item.downloadUrl = p.optString(5, "");
                //以"##"分隔的多个值，取第一个作为包名
                String packageNames = p.optString(6, "");
                //以"##"分隔的多个值，取第一个作为图片地址
                String iconUrls = p.optString(7, "");
                //在浏览器中打开的地址
                item.browserUrl = p.optString(8, "");
                //应用评分
                item.rating = p.optInt(9, 0);
                //应用下载次数
                item.downloadCount = p.optInt(10, 0);
                //应用文件大小
                item.fileSize = p.optInt(11, 0);
                //应用更新时间
                item.updateTime = p.optInt(12, 0);
                //应用版本号
                item.versionCode = p.optInt(13, 0);
                // Only the first "##"-separated part is kept: "a.b##c.d" gives "a.b" and an empty
                // string gives "". A value such as "##" splits into no parts, so the ternary falls
                // back to "".
                item.packageName = packageNames.split("##").length > 0 ? packageNames.split("##")[0] : "";
                item.iconUrl = iconUrls.split("##").length > 0 ? iconUrls.split("##")[0] : "";
                // A row is kept only when it has an icon link and a package name, the package name
                // resolves to a single file directly in appDir, and the file name, if present,
                // does the same. The package name is also the icon's file name in getView.
                if (!TextUtils.isEmpty(item.iconUrl) && !TextUtils.isEmpty(item.packageName)
                        && isFileNameInAppDir(item.packageName)
                        && (TextUtils.isEmpty(item.fileName) || isFileNameInAppDir(item.fileName))) {
                    // The icon fetch starts for each kept row before the list shows it, using the
                    // same directory and name that getView later looks up.
                    helper.preload(item.iconUrl, appDir, item.packageName);
                    items.add(item);
                }
            }
            // When no row survives, no adapter is set and the loading dialog stays as it is.
            if (!items.isEmpty()) {
                // 创建应用列表适配器
                ListView listView = findViewById(R.id.xlb_drawer);
                // Setting a new adapter replaces any earlier one, so a second successful response
                // rebuilds the list.
                listView.setAdapter(new AppListAdapter(this, items));
                // 设置列表项点击监听器
                listView.setOnItemClickListener(new AppMarketActivity.ItemClickListener());
                //视图加载完成后执行
                listView.post(
                        new Runnable() {
                            @Override
                            public void run() {
                                // 加载完成后关闭加载提示框
                                if (loadingDialog != null) {
                                    // Dismissing in a posted task lets the list attach before the
                                    // dialog closes. The null check covers the case where
                                    // onDestroy or onFetchError has already cleared the field.
                                    loadingDialog.dismiss();
                                    loadingDialog = null;
                                }
                            }
                        }
                );
            }
        }
    }

    @Override
    public void onFetchError(HttpConcurrentFetcher.HttpFetcherError error, String message) {
        // 请求失败时关闭加载提示框并提示
        if (loadingDialog != null) {
            // The fetcher's message is shown unchanged in a short toast after the dialog closes.
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    // 判断文件名是否为appDir下的单个文件名
    private boolean isFileNameInAppDir(String name) {
        try {
            // Both paths are made canonical so that "." and ".." are resolved before the
            // comparison. "icon.png" has appDir as its parent and passes; "../icon.png" resolves
            // into the files directory and "a/b" into appDir/a, so both fail.
            File dir = new File(appDir).getCanonicalFile();
            File target = new File(dir, name).getCanonicalFile();
            return dir.equals(target.getParentFile());
        } catch (IOException e) {
            // A path that cannot be resolved counts as outside appDir, which drops the row.
            return false;
        }
    }

    // 请求下载应用，用于发起应用下载请求
    public final void requestDownload(String downloadUrl, String fileName) {
        // A null or empty link stops here with a toast, before any manager is replaced or the
        // progress area is shown.
        if (TextUtils.isEmpty(downloadUrl)) {
            Toast.makeText(this, "更新地址无效", Toast.LENGTH_SHORT).show();
            return;
        }

        // 释放之前的更新管理器
        if (updateManager != null) {
            // Only one UpdateAppManager is kept. The previous one is cleaned up before a new one
            // is built, and onDestroy cleans up whichever one is current.
            updateManager.cleanup();
            updateManager = null;
        }
        // 初始化更新管理器
        updateManager = new UpdateAppManager(this, downloadUrl, fileName);

        // 设置下载监听器
        updateManager.setListener(new UpdateAppManager.DownloadListener() {
            @Override
            public void onProgress(int progress) {
                // Progress is shown on the bar and as a percent label. At 100 or more the whole
                // area is hidden, so both this check and onSuccess can hide it.
                progressBar.setProgress(progress);
                progressText.setText(progress + "%");
                if (progress >= 100)
                    // 下载完成后隐藏进度条和文本
                    progressContainer.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess() {
                // Success sets the bar and label to 100 before hiding them, in case the last
                // progress callback reported less.
                progressBar.setProgress(100);
                progressText.setText("100%");
                // 下载完成后隐藏进度条和文本
                progressContainer.setVisibility(View.GONE);

            }

            @Override
            public void onError(Throwable error) {
                // 下载失败后隐藏进度条并提示
                progressContainer.setVisibility(View.GONE);
                // A failed download hides the progress area and shows the throwable's message in a
                // short toast.
                Toast.makeText(AppMarketActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
        // 显示下载进度条和文本
        progressContainer.setVisibility(View.VISIBLE);
        // 启动下载
        updateManager.startDownload(false);
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        // After the base setup, the toolbar's view id is passed to the helper's titleBar setting.
        ImmersionBarHelper.with(this).titleBar(R.id.deviceEndList).init();
    }

}
