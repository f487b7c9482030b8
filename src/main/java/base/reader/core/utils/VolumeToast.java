/*
 * Shows a short toast at the bottom of the screen whose custom view displays a volume level.
 */
package base.reader.core.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.quaderel.xxyyzrpd.R;
import com.quaderel.xxyyzrpd.videoplay.VolumnView;

public class VolumeToast {
    public Toast toast;

    public VolumnView volumeView;

    public Context context;

    public VolumeToast(Context context) {
        this.context = context;
    }

    public void showVolume(float percent) {
        // The toast and its view are built on the first call and reused, so later calls update and
        // show the same toast.
        if (toast == null) {
            toast = new Toast(context);
            View view = LayoutInflater.from(context).inflate(R.layout.vv, null);
            volumeView = view.findViewById(R.id.volumnView);
            toast.setView(view);
            toast.setGravity(Gravity.BOTTOM, 0, 100);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        // The percent goes to the view unchanged, and each call shows the toast again.
        volumeView.setProgress(percent);
        toast.show();
    }
}
