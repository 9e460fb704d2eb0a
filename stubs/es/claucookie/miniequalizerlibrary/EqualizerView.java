/*
 * Stand-in for the mini equalizer library's view, which no registry serves: a few bars that
 * animateBars() sets moving and stopBars() stops.
 */
package es.claucookie.miniequalizerlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

public class EqualizerView extends View {
    private static final int BARS = 3;
    private final float[] heights = {0.4f, 0.8f, 0.6f};
    private final Paint paint = new Paint();
    private final Random random = new Random();
    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            for (int i = 0; i < BARS; i++) {
                heights[i] = 0.2f + 0.8f * random.nextFloat();
            }
            invalidate();
            postDelayed(this, 150);
        }
    };

    public EqualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(233, 30, 99));
    }

    public void animateBars() {
        removeCallbacks(step);
        post(step);
    }

    public void stopBars() {
        removeCallbacks(step);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float barWidth = getWidth() / (BARS * 2f - 1);
        for (int i = 0; i < BARS; i++) {
            float left = i * 2 * barWidth;
            canvas.drawRect(left, getHeight() * (1 - heights[i]), left + barWidth, getHeight(), paint);
        }
    }
}
