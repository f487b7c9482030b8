package core.base.app.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

/**
 * Builds an unshown dialog with up to three buttons. A button does not close the dialog by
 * itself: its listener decides, so a dialog can stay open (for example to show progress).
 */
public class DialogUtils {

    public static Dialog createDialog(Context context, String title, String msg, View content,
                                      String b1, DialogInterface.OnClickListener l1,
                                      String b2, DialogInterface.OnClickListener l2,
                                      String b3, DialogInterface.OnClickListener l3,
                                      boolean cancelable, boolean cancelOnTouchOutside) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (title != null) {
            builder.setTitle(title);
        }
        if (msg != null) {
            builder.setMessage(msg);
        }
        if (content != null) {
            builder.setView(content);
        }
        if (b1 != null) {
            builder.setPositiveButton(b1, null);
        }
        if (b2 != null) {
            builder.setNegativeButton(b2, null);
        }
        if (b3 != null) {
            builder.setNeutralButton(b3, null);
        }
        builder.setCancelable(cancelable);
        final AlertDialog dialog = builder.create();
        // Applies only when cancelable is true, since a non-cancelable dialog ignores outside
        // touches.
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        // l1 goes with positive, l2 with negative, l3 with neutral. This order is not
        // DialogHelper's.
        final DialogInterface.OnClickListener[] listeners = {l1, l2, l3};
        final int[] which = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL};
        // Buttons exist only once the dialog is shown. Binding here works because the dialog is
        // returned unshown.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                for (int i = 0; i < which.length; i++) {
                    final Button button = dialog.getButton(which[i]);
                    final DialogInterface.OnClickListener listener = listeners[i];
                    final int w = which[i];
                    if (button == null) {
                        continue;
                    }
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // With a listener, the dialog stays open until the listener dismisses
                            // it. It receives the BUTTON_ constant, not an index. Without a
                            // listener, the button just closes the dialog.
                            if (listener != null) {
                                listener.onClick(dialog, w);
                            } else {
                                dialog.dismiss();
                            }
                        }
                    });
                }
            }
        });
        return dialog;
    }
}
