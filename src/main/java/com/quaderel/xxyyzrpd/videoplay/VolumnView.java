package com.quaderel.xxyyzrpd.videoplay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal volume bar: a grey track filled in white up to the progress (0 to 100).
 */
public class VolumnView extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float progress;

    public VolumnView(Context context) {
        this(context, null);
    }

    public VolumnView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VolumnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        trackPaint.setColor(Color.GRAY);
        progressPaint.setColor(Color.WHITE);
    }

    public void setProgress(float progress) {
        // Clamps to 0..100, so 150 becomes 100 and -5 becomes 0. Then redraws.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both bars are drawn inside the padding. The width is the content width, not the view
        // width.
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        float top = getPaddingTop();
        float bottom = getHeight() - getPaddingBottom();
        float left = getPaddingLeft();
        canvas.drawRect(left, top, left + width, bottom, trackPaint);
        // The fill ends at progress percent of the content width. With 200 px of content, 35 fills
        // 70 px. The float division keeps fractions.
        canvas.drawRect(left, top, left + width * progress / 100f, bottom, progressPaint);
    }
}
