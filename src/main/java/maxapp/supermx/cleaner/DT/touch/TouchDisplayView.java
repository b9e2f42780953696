/*
 * Draws each finger on the view as a colored circle sized by pressure, with a trail of dots for
 * its recent positions and a text label. onTouchEvent keeps a map from pointer id to TouchTrail.
 * It reuses pooled trails when a finger goes down and returns them when the finger lifts or the
 * gesture is cancelled. Every event ends with an invalidate. onDraw then paints a white background
 * while a touch is active, or an inset border otherwise, and then draws each tracked pointer.
 */
package maxapp.supermx.cleaner.DT.touch;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

/**
 * Displays touches on the screen.
 */
public class TouchDisplayView extends View {
    public TouchDisplayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        final Resources resources = getResources();
        final DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        // Sizes are set in density-independent units and scaled to pixels; at density 2.0 the
        // largest circle has a 150 px radius and trail dots are 14 px.
        maxRadius = 75.0f * displayMetrics.density;
        dotRadius = 7.0f * displayMetrics.density;

        textPaint.setTextSize(27.0f);
        textPaint.setColor(Color.BLACK);

        // The same width insets the border rectangle in onDraw; since a stroke is centered on the
        // edge, that inset keeps the whole stroke inside the view.
        strokeWidth = 15.0f * displayMetrics.density;
        borderPaint.setStrokeWidth(strokeWidth);
        borderPaint.setColor(0xffffd060);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Indexed by pointer id modulo the array length, so ids 0 and 10 share a color.
     */
    public final int[] colors = new int[] {
        0xff33b5e5,
        0xffaa66cc,
        0xff99cc00,
        0xffffbb33,
        0xffff4444,
        0xff0099cc,
        0xff9933cc,
        0xff669900,
        0xffff8800,
        0xffcc0000,
    };

    private Paint borderPaint = new Paint();
    private Paint circlePaint = new Paint();
    private boolean touching = false;
    private Paint textPaint = new Paint();
    private float strokeWidth;
    private float maxRadius;
    private float dotRadius;
    static final class TouchTrail {
        /**
         * Static, so one pool of at most ten idle trails is shared by every instance of the view.
         */
        private static final ObjectPools.ObjectPool<TouchTrail> pool =
                new ObjectPools.ObjectPool<TouchTrail>(10);

        public static TouchTrail obtain(float x, float y, float pressure) {
            TouchTrail trail = pool.acquire();
            if (trail == null) {
                trail = new TouchTrail();
            }
            trail.update(x, y, pressure);
            return trail;
        }

        /** Number of points in the underlying circular buffer. */
        private static int POINT_COUNT = 20;

        /**
         * A circular buffer of (x, y) positions.
         */
        public PointF[] points = new PointF[POINT_COUNT];
        public int pointCount = 0;
        public int head = 0;

        public float posX;
        public float posY;
        public float pressure;
        public String label = null;

        public TouchTrail() {
            for (int i = 0; i < POINT_COUNT; i++) {
                points[i] = new PointF();
            }
        }

        public void update(float x, float y, float pressure) {
            posX = x;
            posY = y;
            this.pressure = pressure;
        }

        public void addPoint(float x, float y) {
            final PointF p = points[head];
            p.x = x;
            p.y = y;
            // Wraps after POINT_COUNT writes; e.g. after 25 points head is 5, pointCount stays 20,
            // and slots 0 to 4 hold the five newest positions.
            head = (head + 1) % POINT_COUNT;
            if (pointCount < POINT_COUNT) {
                pointCount++;
            }
        }

        public void recycle() {
            head = 0;
            pointCount = 0;
            // head and pointCount are reset before pooling so a reused trail starts empty; when
            // the pool already holds ten trails this one is not kept.
            pool.release(this);
        }
    }
    protected void drawPointer(Canvas c, int id, TouchTrail touch) {
        circlePaint.setColor(colors[id % colors.length]);

        // Pressure is capped at 1; e.g. pressure 0.5 with maxRadius 150 gives a 75 px circle
        // centered 37.5 px above the touch point.
        final float size = Math.min(touch.pressure, 1.0f) * maxRadius;
        c.drawCircle(touch.posX, touch.posY - (size / 2), size, circlePaint);

        // The colors are fully opaque and setColor above resets alpha on each call, so the main
        // circle stays opaque and only the trail dots are half transparent.
        circlePaint.setAlpha(125);
        for (int i = 0; i < touch.points.length && i < touch.pointCount; i++) {
            final PointF p = touch.points[i];
            c.drawCircle(p.x, p.y, dotRadius, circlePaint);
        }

        c.drawText(touch.label, touch.posX + size, touch.posY - size, textPaint);
    }

    private SparseArray<TouchTrail> pointers = new SparseArray<TouchTrail>(10);

    @Override protected void onDraw(Canvas c) {
        super.onDraw(c);

        if (touching) {
            c.drawColor(0xffffffff);
        } else {
            c.drawRect(strokeWidth, strokeWidth, getWidth() - strokeWidth,
                    getHeight() - strokeWidth, borderPaint);
        }

        for (int i = 0; i < pointers.size(); i++) {
            drawPointer(c, pointers.keyAt(i), pointers.valueAt(i));
        }
    }

    @Override public boolean onTouchEvent(MotionEvent event) {
        // Masking strips the pointer index bits so POINTER_DOWN and POINTER_UP match whichever
        // finger caused them.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                final int id = event.getPointerId(0);
                final TouchTrail trail = TouchTrail.obtain(event.getX(0), event.getY(0),
                        event.getPressure(0));
                trail.label = "id: " + 0;
                pointers.put(id, trail);

                touching = true;
            } break;
            case MotionEvent.ACTION_MOVE: {
                for (int i = 0; i < event.getPointerCount(); i++) {
                    final TouchTrail trail = pointers.get(event.getPointerId(i));
                    // The old position is stored before the new one is set, so the dots lag one
                    // sample behind the large circle.
                    trail.addPoint(trail.posX, trail.posY);
                    trail.update(event.getX(i), event.getY(i), event.getPressure(i));
                }
            } break;
            case MotionEvent.ACTION_POINTER_DOWN: {
                // The action index says which of the event's pointers changed; its id keys the map
                // because indices shift as fingers lift.
                final int i = event.getActionIndex();
                final int id = event.getPointerId(i);
                final TouchTrail trail = TouchTrail.obtain(event.getX(i), event.getY(i),
                        event.getPressure(i));
                trail.label = "id: " + id;
                pointers.put(id, trail);
            } break;
            case MotionEvent.ACTION_UP: {
                final int id = event.getPointerId(0);
                final TouchTrail trail = pointers.get(id);
                pointers.remove(id);
                trail.recycle();

                touching = false;
            } break;
            case MotionEvent.ACTION_POINTER_UP: {
                final int id = event.getPointerId(event.getActionIndex());
                final TouchTrail trail = pointers.get(id);
                pointers.remove(id);
                trail.recycle();
            } break;
            // The system or a parent took the gesture over, so every trail ends.
            case MotionEvent.ACTION_CANCEL: {
                for (int i = 0; i < pointers.size(); i++) {
                    pointers.valueAt(i).recycle();
                }
                pointers.clear();
                touching = false;
            } break;
        }

        postInvalidate();
        // Returning true claims the gesture, so later MOVE and UP events keep arriving here.
        return true;
    }
}
