// Stand-in for SwipeBackLayout: holds an activity's content; a drag from the left edge slides the
// content aside, and released past a third of the width it finishes the activity.
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Only the left edge is tracked and no shadow or scrim is drawn, unlike the real SwipeBackLayout,
 * which can also track the right and bottom edges and draws a shadow beside the sliding content.
 */
public class SwipeBackLayout extends FrameLayout {
    private static final int STATE_IDLE = 0;
    private static final int STATE_DRAGGING = 1;
    private static final int EDGE_LEFT = 1;
    /**
     * A third here, whereas the real layout's default scroll threshold is 0.3.
     */
    private static final float THRESHOLD = 1f / 3f;

    public interface SwipeListener {
        void onScrollStateChange(int state, float scrollPercent);

        void onEdgeTouch(int edgeFlag);

        void onScrollOverThreshold();
    }

    private final List<SwipeListener> listeners = new ArrayList<>();
    private final int edgeSize;
    private final int touchSlop;
    private Activity activity;
    private View content;
    private boolean tracking;
    private boolean overThreshold;
    private float downX;
    private float scrollPercent;

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        edgeSize = (int) (20 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Adds a listener. */
    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    /** Moves the activity's content from its decor view into this layout, and puts this layout in the decor. */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        content = decor.getChildAt(0);
        // The content takes the theme's window background, so it stays opaque while it slides.
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        content.setBackgroundResource(a.getResourceId(0, 0));
        a.recycle();
        decor.removeView(content);
        addView(content);
        decor.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            tracking = downX < edgeSize;
            if (tracking) {
                for (SwipeListener listener : listeners) {
                    listener.onEdgeTouch(EDGE_LEFT);
                }
            }
            return false;
        }
        return tracking && ev.getActionMasked() == MotionEvent.ACTION_MOVE && ev.getX() - downX > touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!tracking) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float offset = Math.max(0f, ev.getX() - downX);
                content.setTranslationX(offset);
                scrollPercent = offset / getWidth();
                for (SwipeListener listener : listeners) {
                    listener.onScrollStateChange(STATE_DRAGGING, scrollPercent);
                }
                if (!overThreshold && scrollPercent > THRESHOLD) {
                    overThreshold = true;
                    for (SwipeListener listener : listeners) {
                        listener.onScrollOverThreshold();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean finish = ev.getActionMasked() == MotionEvent.ACTION_UP && scrollPercent > THRESHOLD;
                // The content jumps straight to its end position and no settling state is ever
                // reported, whereas the real layout animates the slide with a ViewDragHelper and
                // reports STATE_SETTLING.
                content.setTranslationX(finish ? getWidth() : 0f);
                for (SwipeListener listener : listeners) {
                    listener.onScrollStateChange(STATE_IDLE, finish ? 1f : 0f);
                }
                tracking = false;
                overThreshold = false;
                scrollPercent = 0f;
                if (finish) {
                    activity.finish();
                    activity.overridePendingTransition(0, 0);
                }
                break;
        }
        return true;
    }
}
