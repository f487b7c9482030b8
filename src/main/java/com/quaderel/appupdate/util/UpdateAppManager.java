/*
 * Downloads an APK through the system download manager into the app's external downloads directory
 * and installs it. startDownload enqueues the request, registers the completion receiver and
 * starts a ProgressPoller; the receiver and the poller both filter on downloadId and report to the
 * listener on the main thread. On success the downloaded file is copied into the cache directory
 * and handed to the package installer through a FileProvider URI. cleanup unregisters the
 * receiver, deletes the cached copy and removes the download.
 */
package com.quaderel.appupdate.util;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class UpdateAppManager {

    public final String fileName;
    public final String url;
    /**
     * Set by enqueue; the receiver and queryDownload both filter on it, so it must be set before
     * either runs.
     */
    public long downloadId;
    /**
     * Makes startDownload ignore a second call while a download runs; only the receiver resets it,
     * on success or failure.
     */
    public boolean downloading = false;
    public final Context context;
    public DownloadManager downloadManager;
    public DownloadListener listener;
    /**
     * The completion broadcast is not tied to this download, so the receiver re-queries by
     * downloadId and acts only on a successful or failed row.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);
            Cursor cursor = downloadManager.query(query);
            if (cursor.moveToFirst()) {
                int status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
                if (status == DownloadManager.STATUS_SUCCESSFUL) {
                    downloading = false;
                    if (listener != null) {
                        // Both posts go to the main looper in order, so the listener sees 100
                        // before the success callback.
                        postToMainThread(() -> listener.onProgress(100));
                        postToMainThread(() -> listener.onSuccess());
                    }
                    // 获取下载完成的文件URI
                    Uri uri = downloadManager.getUriForDownloadedFile(downloadId);
                    installFromUri(uri); // 使用临时文件方案安装
                    // The receiver is kept, so a later startDownload registers it again.
                    context.unregisterReceiver(receiver);
                } else if (status == DownloadManager.STATUS_FAILED) {
                    downloading = false;
                    if (listener != null) {
                        postToMainThread(() -> listener.onError(new Exception("下载失败")));
                    }
                    context.unregisterReceiver(receiver);
                }
            }
            // Closed on every path, including when no row matches the id.
            cursor.close();
        }
    };

    public UpdateAppManager(Context context, String url, String fileName) {
        this.context = context;
        this.url = url;
        this.fileName = fileName;
    }

    /**
     * 主线程执行
     */
    public static void postToMainThread(Runnable runnable) {
        // A new handler is made on each call; runnables posted this way run in posting order on
        // the main looper.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * 统一资源清理
     */
    public void cleanup() {
        // 注销广播
        if (receiver != null) {
            // Unregistering a receiver that is not registered throws; the catch logs it so the
            // file deletion and download removal below still run.
            try {
                context.unregisterReceiver(receiver);
                receiver = null;
            } catch (Exception e) {
                Log.e("UpdateAppManager", "unregisterReceiver error", e);
            }
        }

        // 清理缓存文件
        File cacheFile = new File(context.getCacheDir(), fileName);
        if (cacheFile.exists()) {
            boolean deleted = cacheFile.delete();
            if (!deleted) {
                Log.e("UpdateAppManager", "缓存APK删除失败: " + cacheFile.getAbsolutePath());
            }
        }

        // 取消系统下载任务
        if (downloadId != -1 && downloadManager != null) {
            downloadManager.remove(downloadId);
        }
    }

    /**
     * 将Uri内容复制到临时文件
     */
    public final File copyUriToFile(Context context, Uri uri) throws IOException {
        // try-with-resources closes the stream even when the copy throws; openInputStream can
        // return null, which is turned into an IOException.
        try (InputStream is = context.getContentResolver().openInputStream(uri)) {

            if (is == null) throw new IOException("无法打开文件流");

            // The copy always goes to the same cache path named by fileName, overwriting any
            // earlier copy; cleanup deletes this file.
            File tempFile = new File(context.getCacheDir(), fileName);
            try (FileOutputStream fos = new FileOutputStream(tempFile)) {
                byte[] buffer = new byte[1024];
                int length;
                // read returns -1 at end of stream, and each write uses only the length actually
                // read into the 1 KB buffer.
                while ((length = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, length);
                }
            }
            return tempFile;
        }
    }

    /**
     * 获取当前下载状态
     */
    public Cursor queryDownload() {
        // The caller owns the returned cursor and must close it; downloadManager must already have
        // been set by startDownload.
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        return downloadManager.query(query);
    }

    /**
     * 通过FileProvider安装APK
     */
    public final void installFromUri(Uri sourceUri) {
        // getUriForFile throws unless a FileProvider with this authority covers the cache
        // directory, and that exception goes to the catch below.
        String authority = context.getPackageName() + ".fileprovider";

        // Any failure in copying, building the URI or starting the activity is logged and passed
        // to the listener rather than thrown.
        try {
            // 创建本地临时文件
            File tempFile = copyUriToFile(context, sourceUri);

            // 获取FileProvider的Uri
            Uri contentUri = FileProvider.getUriForFile(context, authority, tempFile);

            // 构建安装Intent
            Intent installIntent = new Intent(Intent.ACTION_VIEW);
            installIntent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            // The read grant lets the installer open the content URI without its own access to
            // this app's cache directory.
            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            context.startActivity(installIntent);

        } catch (Exception e) {
            Log.e("installApk", "安装失败", e);
            if (listener != null) {
                postToMainThread(() -> listener.onError(e));
            }
        }
    }


    // ---------- 下载管理部分 ----------

    /**
     * 开始下载APK
     *
     * @param notifyOnlyOnCompletion 为 true 时仅在下载完成后显示通知
     */
    public void startDownload(boolean notifyOnlyOnCompletion) {
        // A null or empty URL is reported as an error before the downloading flag is touched.
        if (url == null || url.isEmpty()) {
            if (listener != null) {
                postToMainThread(() -> listener.onError(new Exception("无效的下载地址")));
            }
            return;
        }

        if (downloading) return;
        downloading = true;

        // Removes a same-named file left in the destination directory before the new download
        // targets that path.
        deleteExternalFile();
        // 构建下载请求
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));

        // 设置通知样式
        request.setAllowedOverRoaming(true);
        // The completion-only mode shows a notification just after the download ends; the other
        // mode shows it while running and after completion.
        if (notifyOnlyOnCompletion) {
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_ONLY_COMPLETION);
        } else {
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        }

        // 显式禁用系统UI（兼容旧版本）
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            request.setVisibleInDownloadsUi(false);
        }
        // 设置通知标题和描述
        request.setTitle("应用更新");
        request.setDescription("正在下载新版本...");

        // 设置保存路径（应用私有目录）
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, fileName);

        // 获取DownloadManager实例并加入队列
        if (downloadManager == null) {
            downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        }
        if (downloadManager != null) {
            downloadId = downloadManager.enqueue(request);
        }

        // 注册下载完成广播接收器
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {  // 适配 Android 13
            context.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), Context.RECEIVER_EXPORTED);
        } else {  // 适配低版本
            context.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        }


        // 启动进度轮询（手动触发 onProgress）
        Handler handler = new Handler();
        handler.postDelayed(new ProgressPoller(this, handler), 100);
    }

    /**
     * 设置下载监听器
     */
    public void setListener(DownloadListener listener) {
        // Every callback site checks the listener for null before posting, so null turns reporting
        // off.
        this.listener = listener;
    }

    // 删除下载目录中的同名旧文件
    public final void deleteExternalFile() {
        // Same directory and name that startDownload passes as the download destination.
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName);
        if (file.exists()) {
            boolean deleted = file.delete();
            if (!deleted) {
                Log.e("UpdateAppManager", "旧文件删除失败: " + file.getAbsolutePath());
            }
        }
    }

// ---------- 接口定义 ----------

    /**
     * 下载监听器接口
     */
    public interface DownloadListener {
        /**
         * Posted to the main thread when the download finishes successfully.
         */
        void onSuccess();

        /**
         * Receives an invalid URL, a failed download or an install error, always on the main
         * thread.
         */
        void onError(Throwable throwable);

        /**
         * Percentage computed as downloaded*100/total by the poller, plus a final 100 on success.
         */
        void onProgress(int progress);
    }
}
