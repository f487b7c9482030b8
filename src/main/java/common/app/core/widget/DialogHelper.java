package common.app.core.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

/**
 * Shows a dialog whose buttons report their index (0, 1, 2 in the order given) to a listener,
 * together with the caller's data object.
 */
public class DialogHelper {

    public interface DialogButtonListener {
        void onButtonClicked(Dialog d, int index, Object data);

        void onCancelDialog(Dialog d, Object data);
    }

    public static void showDialog(Context context, String title, String content, String[] buttons,
                                  final DialogButtonListener l, boolean cancelable,
                                  final boolean autoDismiss, final Object data) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(content);
        // The index reported is the position in buttons. 0 is negative, 1 positive, 2 neutral.
        // Buttons past the third are dropped.
        final int[] which = {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEUTRAL};
        if (buttons != null) {
            for (int i = 0; i < buttons.length && i < which.length; i++) {
                if (which[i] == DialogInterface.BUTTON_NEGATIVE) {
                    // Null listeners here. The real ones are set after show so that autoDismiss
                    // decides whether a click closes the dialog.
                    builder.setNegativeButton(buttons[i], null);
                } else if (which[i] == DialogInterface.BUTTON_POSITIVE) {
                    builder.setPositiveButton(buttons[i], null);
                } else {
                    builder.setNeutralButton(buttons[i], null);
                }
            }
        }
        builder.setCancelable(cancelable);
        final AlertDialog dialog = builder.create();
        // Back or an outside touch reports onCancelDialog, never a button index.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (l != null) {
                    l.onCancelDialog(dialog, data);
                }
            }
        });
        // AlertDialog creates its buttons only when shown, so getButton returns null before this.
        dialog.show();
        for (int i = 0; i < which.length; i++) {
            Button button = dialog.getButton(which[i]);
            if (button == null) {
                continue;
            }
            final int index = i;
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses before the callback, so the listener sees an already dismissed
                    // dialog.
                    if (autoDismiss) {
                        dialog.dismiss();
                    }
                    if (l != null) {
                        l.onButtonClicked(dialog, index, data);
                    }
                }
            });
        }
    }
}
