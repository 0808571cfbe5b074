package com.valrera.android.sdk.loading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;

/**
 * A spinning arc that shows work in progress, faded in and out.
 */
public class AVLoadingIndicatorView extends View {
    private static final long FADE_MS = 100;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float angle;

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFFFFFF);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
    }

    public void smoothToShow() {
        setVisibility(VISIBLE);
        fade(0, 1);
    }

    public void smoothToHide() {
        fade(1, 0);
        postDelayed(() -> setVisibility(GONE), FADE_MS);
    }

    private void fade(float from, float to) {
        AlphaAnimation animation = new AlphaAnimation(from, to);
        animation.setDuration(FADE_MS);
        startAnimation(animation);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth();
        canvas.drawArc(inset, inset, getWidth() - inset, getHeight() - inset, angle, 270, false, paint);
        angle = (angle + 12) % 360;
        postInvalidateDelayed(40);
    }
}
