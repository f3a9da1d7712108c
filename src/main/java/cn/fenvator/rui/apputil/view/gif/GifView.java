/*
 * Plays an animated GIF through android.graphics.Movie. setMovieResource decodes a raw resource
 * and resets the start time, and onMeasure uses the GIF size where the spec allows. onDraw picks
 * the frame from elapsed time, scales it to fit while keeping its aspect ratio, centres it and
 * schedules the next frame.
 */
package cn.fenvator.rui.apputil.view.gif;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * 播放 GIF（android.graphics.Movie），按控件大小等比缩放、居中、循环播放
 */
public class GifView extends View {

    /**
     * Null until a resource has been decoded; measuring and drawing both check it.
     */
    private Movie mMovie;
    /**
     * Uptime of the first drawn frame; 0 means playback has not started yet.
     */
    private long mStart;

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param resId res/drawable 或 res/raw 中的 .gif
     */
    public void setMovieResource(int resId) {
        // Movie 需要软件绘制
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        InputStream is = getResources().openRawResource(resId);
        try {
            mMovie = Movie.decodeStream(is);
        } finally {
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }
        // Playback restarts from the first frame on the next draw.
        mStart = 0;
        // The new GIF may have a different size, so measurement is redone.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mMovie != null && mMovie.width() > 0 && mMovie.height() > 0) {
            // resolveSize uses the GIF size for wrap_content, capped by an at-most limit, and the
            // given size for an exact spec.
            int w = resolveSize(mMovie.width(), widthMeasureSpec);
            int h = resolveSize(mMovie.height(), heightMeasureSpec);
            setMeasuredDimension(w, h);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mMovie == null || mMovie.width() <= 0 || mMovie.height() <= 0) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (mStart == 0) {
            mStart = now;
        }
        int duration = mMovie.duration();
        // Loops by remainder: with duration 1200 ms and 2500 ms elapsed the frame time is 100 ms;
        // a still image with duration 0 always shows frame 0.
        mMovie.setTime(duration > 0 ? (int) ((now - mStart) % duration) : 0);

        float scale = Math.min((float) getWidth() / mMovie.width(), (float) getHeight() / mMovie.height());
        // The offsets are divided by scale because they apply after canvas.scale. Example: a 300 x
        // 200 view and a 100 x 100 GIF give scale 2 and left 25, which is 50 screen pixels.
        float left = (getWidth() - mMovie.width() * scale) / 2f / scale;
        float top = (getHeight() - mMovie.height() * scale) / 2f / scale;
        canvas.save();
        canvas.scale(scale, scale);
        mMovie.draw(canvas, left, top);
        canvas.restore();
        if (duration > 0) {
            // Requests the next frame only for animated GIFs, so a still image is not redrawn
            // continuously.
            postInvalidateOnAnimation();
        }
    }
}
