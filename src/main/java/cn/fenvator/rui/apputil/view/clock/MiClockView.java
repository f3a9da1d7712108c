/*
 * Draws an analogue clock face: 60 tick marks and hour, minute and second hands, sized to the view
 * and read from the current time at each draw. A self-posting runnable invalidates the view once a
 * second; it is started on attach and removed on detach.
 */
package cn.fenvator.rui.apputil.view.clock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Calendar;

/**
 * 时钟表盘：刻度 + 时、分、秒针，显示当前时间，可见时每秒刷新
 */
public class MiClockView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Redraws and then reposts itself, forming a one-second loop that lasts until it is removed.
     */
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            invalidate();
            postDelayed(this, 1000);
        }
    };

    public MiClockView(Context context) {
        super(context);
    }

    public MiClockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MiClockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first keeps a repeated attach from starting a parallel loop that would redraw
        // twice a second.
        removeCallbacks(mTick);
        post(mTick);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Without this the runnable would keep reposting after the view leaves the window.
        removeCallbacks(mTick);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Leaves a 10% margin inside half the smaller side; a zero-size view gets radius 0 and
        // draws nothing.
        float radius = Math.min(cx, cy) * 0.9f;
        if (radius <= 0) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;

        // 表盘刻度：60 个，整点较长
        mPaint.setColor(Color.LTGRAY);
        for (int i = 0; i < 60; i++) {
            boolean hour = i % 5 == 0;
            mPaint.setStrokeWidth((hour ? 2f : 1f) * density);
            float inner = radius * (hour ? 0.85f : 0.92f);
            // Each tick is 6 degrees on from 12 o'clock; x adds sin and y subtracts cos because
            // screen y grows downward. Example: i = 15 gives 90 degrees, sin 1 and cos 0, a tick
            // at 3 o'clock.
            double angle = Math.toRadians(i * 6);
            float sin = (float) Math.sin(angle);
            float cos = (float) Math.cos(angle);
            canvas.drawLine(cx + inner * sin, cy - inner * cos, cx + radius * sin, cy - radius * cos, mPaint);
        }

        Calendar now = Calendar.getInstance();
        // Calendar.HOUR runs 0 to 11, so at 3:30 the hour hand sits at (3 + 0.5) * 30 = 105
        // degrees.
        int h = now.get(Calendar.HOUR);
        int m = now.get(Calendar.MINUTE);
        int s = now.get(Calendar.SECOND);

        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setColor(Color.DKGRAY);
        drawHand(canvas, cx, cy, (h + m / 60f) * 30f, radius * 0.5f, 4f * density);
        // The minute hand adds a fraction for seconds and moves smoothly, while the second hand
        // jumps in whole steps of 6 degrees.
        drawHand(canvas, cx, cy, (m + s / 60f) * 6f, radius * 0.7f, 3f * density);
        mPaint.setColor(Color.rgb(0x00, 0xA7, 0x3C));
        drawHand(canvas, cx, cy, s * 6f, radius * 0.8f, 1.5f * density);
        // The paint is still in its default fill style, so this draws a solid hub over the hand
        // ends.
        canvas.drawCircle(cx, cy, 3f * density, mPaint);
    }

    private void drawHand(Canvas canvas, float cx, float cy, float degrees, float length, float width) {
        // Sets only the stroke width on the shared paint, so the caller must set colour and cap
        // beforehand.
        mPaint.setStrokeWidth(width);
        double angle = Math.toRadians(degrees);
        canvas.drawLine(cx, cy, cx + length * (float) Math.sin(angle), cy - length * (float) Math.cos(angle), mPaint);
    }
}
