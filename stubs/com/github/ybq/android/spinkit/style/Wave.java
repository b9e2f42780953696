// Stand-in for SpinKit's Wave spinner drawable: a wave of five white bars
// that stretch and shrink one after another while it runs.
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.Rect;

public class Wave extends SpinnerDrawable {
    private static final int BARS = 5;

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float barWidth = bounds.width() / (BARS * 2f - 1f);
        for (int i = 0; i < BARS; i++) {
            float phase = (fraction + 1f - i * 0.1f) % 1f;
            float barHeight = bounds.height() * (0.4f + 0.6f * (float) Math.abs(Math.sin(Math.PI * phase)));
            float left = bounds.left + i * 2 * barWidth;
            float top = bounds.exactCenterY() - barHeight / 2f;
            canvas.drawRect(left, top, left + barWidth, top + barHeight, paint);
        }
    }
}
