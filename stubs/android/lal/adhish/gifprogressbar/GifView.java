/*
 * Stand-in for GifView (lal.adhish.gifprogressbar, not served): shows the image resource it is
 * given, playing it in a loop when it is an animated GIF (android.graphics.Movie) and drawing it
 * as a still drawable otherwise; the image is scaled to fit the view and centred. Written from the
 * app's callers, which only call setImageResource.
 */
package lal.adhish.gifprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

public class GifView extends View {

    private Movie movie;
    private Drawable still;
    private long movieStart;

    public GifView(Context context) {
        this(context, null);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Movie cannot draw on a hardware-accelerated canvas.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setImageResource(int resId) {
        movie = null;
        still = null;
        InputStream in = getResources().openRawResource(resId);
        try {
            movie = Movie.decodeStream(in);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
        if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
            movie = null;
            still = getContext().getDrawable(resId);
        }
        movieStart = 0;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = movie != null ? movie.width() : still != null ? Math.max(still.getIntrinsicWidth(), 0) : 0;
        int h = movie != null ? movie.height() : still != null ? Math.max(still.getIntrinsicHeight(), 0) : 0;
        setMeasuredDimension(
                resolveSize(w + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(h + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int availableHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (movie != null) {
            long now = SystemClock.uptimeMillis();
            if (movieStart == 0) movieStart = now;
            int duration = movie.duration() > 0 ? movie.duration() : 1000;
            movie.setTime((int) ((now - movieStart) % duration));
            float scale = Math.min(availableWidth / (float) movie.width(), availableHeight / (float) movie.height());
            canvas.save();
            canvas.translate(getPaddingLeft() + (availableWidth - movie.width() * scale) / 2,
                    getPaddingTop() + (availableHeight - movie.height() * scale) / 2);
            canvas.scale(scale, scale);
            movie.draw(canvas, 0, 0);
            canvas.restore();
            postInvalidateOnAnimation();
        } else if (still != null) {
            int w = still.getIntrinsicWidth() > 0 ? still.getIntrinsicWidth() : availableWidth;
            int h = still.getIntrinsicHeight() > 0 ? still.getIntrinsicHeight() : availableHeight;
            float scale = Math.min(availableWidth / (float) w, availableHeight / (float) h);
            int left = getPaddingLeft() + Math.round((availableWidth - w * scale) / 2);
            int top = getPaddingTop() + Math.round((availableHeight - h * scale) / 2);
            still.setBounds(left, top, left + Math.round(w * scale), top + Math.round(h * scale));
            still.draw(canvas);
        }
    }
}
