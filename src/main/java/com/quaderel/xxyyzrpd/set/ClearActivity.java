/*
 * Shows a screen that empties the app's cache directory after the user confirms. setListener makes
 * the back row finish the activity and turns the clear row into a confirmation dialog. Confirming
 * dismisses that dialog and shows a wait dialog. It then starts a worker thread that calls
 * deleteFile on the cache directory and closes the wait dialog when the walk returns. Cancel only
 * dismisses the confirmation.
 */
package com.quaderel.xxyyzrpd.set;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaderel.xxyyzrpd.BaseActivity;
import com.quaderel.xxyyzrpd.R;

import java.io.File;

import core.base.app.ui.DialogUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_clear)
public class ClearActivity extends BaseActivity {

    @ViewInject(R.id.title_tv)
    private TextView title_tv;
    @ViewInject(R.id.ll1)
    private LinearLayout llClear;
    @ViewInject(R.id.back_ll)
    public LinearLayout back_ll;

    /**
     * Walks dir depth first, recursing into subdirectories and deleting regular files. Every file
     * below dir is removed, but the directories themselves, dir included, stay in place. The
     * boolean from each delete is ignored, so a file that cannot be removed is passed over and the
     * walk goes on.
     */
    public void deleteFile(final File dir) {
        for (File file : dir.listFiles()) {
            System.out.println(dir.getName());
            if (file.isDirectory()) {
                deleteFile(file);//递归
            } else {
                file.delete();//直接删除文件
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        back_ll.setVisibility(View.VISIBLE);
        title_tv.setText("清除缓存");
    }

    @Override
    public void setListener() {
        super.setListener();
        // The back row closes the screen without touching the cache.
        back_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        llClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the confirm listener starts the clearing. The cancel listener just
                // dismisses, and the trailing nulls and false flags go to DialogUtils as they are.
                DialogUtils.createDialog(
                        ClearActivity.this,
                        "缓存的存在将为您节省流量，确定要清空吗？",
                        null,
                        null,
                        "确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                // Shown before the worker thread starts so the user sees progress
                                // while the cache directory is emptied.
                                final Dialog waitDialog = showWaitDialog("", true, null);
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Runs off the main thread, so a large cache directory
                                        // does not block the UI.
                                        deleteFile(getApplicationContext().getCacheDir());
                                        // The null check covers showWaitDialog returning no
                                        // dialog. The dismiss is reached only after deleteFile has
                                        // finished the whole tree.
                                        if (waitDialog != null && waitDialog.isShowing()) {
                                            waitDialog.dismiss();
                                        }
                                    }
                                }).start();
                            }
                        }, "取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        }, null, null, false, false).show();
            }
        });
    }


}
