/*
 * Polls the download manager for the current download's byte counts and status, reporting a
 * percentage to the listener on the main thread. Each run queries through the manager and closes
 * the cursor. It then reposts itself on the given handler every 200 ms until the download is
 * complete, fails or is gone.
 */
package com.quaderel.appupdate.util;

import android.app.DownloadManager;
import android.database.Cursor;
import android.os.Handler;

public class ProgressPoller implements Runnable {
    private final UpdateAppManager manager;
    private final Handler handler;

    public ProgressPoller(UpdateAppManager manager, Handler handler) {
        this.manager = manager;
        this.handler = handler;
    }

    @Override
    public void run() {
        Cursor cursor = manager.queryDownload();
        boolean isFinished = false;

        if (cursor.moveToFirst()) {
            do {
                int totalSizeIdx = cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
                int downloadedSizeIdx = cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);

                // 计算进度
                int progress;
                // A total of zero or less means the size is not known yet, so progress is 0 rather
                // than dividing by it; for example 512 of 2048 bytes gives 512*100/2048 = 25.
                if (cursor.getLong(totalSizeIdx) > 0) {
                    progress = (int) (cursor.getLong(downloadedSizeIdx) * 100 / cursor.getLong(totalSizeIdx));
                } else {
                    progress = 0;
                }

                // 检查状态
                int status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
                // The listener is checked on this thread but invoked on the main thread.
                if (manager.listener != null) {
                    UpdateAppManager.postToMainThread(() -> manager.listener.onProgress(progress));
                }

                // Any row that has reached 100 percent, succeeded or failed ends polling after
                // this pass.
                if (progress == 100 || status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED) {
                    isFinished = true;
                }
            } while (!cursor.isLast() && cursor.moveToNext());
        } else {
            // 下载任务已被移除（cleanup），停止轮询
            isFinished = true;
        }

        cursor.close();

        // Rescheduling only when unfinished means a finished or removed download stops the loop.
        if (!isFinished) {
            handler.postDelayed(this, 200); // 200ms后再次查询
        }
    }
}
