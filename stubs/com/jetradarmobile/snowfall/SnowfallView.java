// Stand-in for Snowfall's SnowfallView: white flakes falling from top to bottom while the view is shown.
package com.jetradarmobile.snowfall;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * Flake count, colour and sizes are fixed here and the AttributeSet goes only to View, unlike
 * Snowfall's own view, which reads its snowflake settings from XML attributes.
 */
public class SnowfallView extends View {
    private static final int FLAKES = 40;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();
    // Positions are fractions of the view's width and height; speeds are fractions of its height per frame.
    private final float[] flakeX = new float[FLAKES];
    private final float[] flakeY = new float[FLAKES];
    private final float[] speed = new float[FLAKES];
    private final float[] radius = new float[FLAKES];

    public SnowfallView(Context context) {
        this(context, null);
    }

    public SnowfallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < FLAKES; i++) {
            flakeX[i] = random.nextFloat();
            flakeY[i] = random.nextFloat();
            speed[i] = 0.002f + random.nextFloat() * 0.004f;
            radius[i] = (1.5f + random.nextFloat() * 2.5f) * density;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < FLAKES; i++) {
            flakeY[i] += speed[i];
            if (flakeY[i] > 1f) {
                flakeY[i] = 0f;
                flakeX[i] = random.nextFloat();
            }
            canvas.drawCircle(flakeX[i] * getWidth(), flakeY[i] * getHeight(), radius[i], paint);
        }
        if (isShown()) {
            postInvalidateOnAnimation();
        }
    }
}
