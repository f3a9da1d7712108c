/*
 * Draws a circular progress ring: a light grey full circle, a green arc for the current progress
 * starting at 12 o'clock, and the whole-number percentage centred inside. setProgress clamps and
 * stores the value, and onDraw derives every size from the view bounds and screen density.
 */
package cn.fenvator.rui.apputil.view.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度条：灰色底环上画出 progress（0~100）对应的圆弧，中间显示百分比
 */
public class RoundProgressBar extends View {

    private static final int MAX = 100;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private double mProgress;

    public RoundProgressBar(Context context) {
        super(context);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param progress 0~100
     */
    public void setProgress(double progress) {
        // Clamps out-of-range input, e.g. 150 becomes 100 and -3 becomes 0.
        if (progress < 0) progress = 0;
        if (progress > MAX) progress = MAX;
        mProgress = progress;
        invalidate();
    }

    public double getProgress() {
        return mProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float stroke = 6 * density;
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // Insets by half the stroke so the ring stays inside the view bounds.
        float radius = Math.min(centerX, centerY) - stroke / 2;
        if (radius <= 0) {
            return;
        }

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mPaint.setColor(Color.LTGRAY);
        canvas.drawCircle(centerX, centerY, radius, mPaint);

        mPaint.setColor(Color.rgb(0x00, 0xA7, 0x3C));
        mOval.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        // -90 starts the arc at 12 o'clock and the sweep runs clockwise; progress 25 gives 90
        // degrees.
        canvas.drawArc(mOval, -90, (float) (360 * mProgress / MAX), false, mPaint);

        mPaint.setStyle(Paint.Style.FILL);
        // The paint switches to fill for text, and the next draw resets style and stroke for the
        // rings.
        mPaint.setStrokeWidth(0);
        mPaint.setColor(Color.DKGRAY);
        mPaint.setTextSize(radius / 2.5f);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // The cast truncates, so 99.9 shows as 99%.
        String text = (int) mProgress + "%";
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // ascent is negative, so subtracting half of ascent plus descent puts the text's vertical
        // middle on centerY.
        canvas.drawText(text, centerX, centerY - (fm.ascent + fm.descent) / 2, mPaint);
    }
}
