/*
 * Gives an activity swipe-to-go-back by inflating a SwipeBackLayout and attaching it to the
 * activity. The owning activity must call onActivityCreate before onPostCreate, since onPostCreate
 * uses the layout inflated there, and findViewById returns null until that layout exists.
 */
package me.imid.swipebacklayout.lib.app;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;

import maxapp.supermx.cleaner.R;
import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.Utils;

public class SwipeBackActivityHelper {
    private Activity activity;
    private SwipeBackLayout swipeBackLayout;

    public SwipeBackActivityHelper(Activity activity) {
        this.activity = activity;
    }

    public View findViewById(int id) {
        if (swipeBackLayout != null) {
            return swipeBackLayout.findViewById(id);
        }
        // Null means onActivityCreate has not run yet.
        return null;
    }

    public void onActivityCreate() {
        // The window turns transparent, and the decor view background is cleared too.
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        activity.getWindow().getDecorView().setBackgroundDrawable(null);
        // Inflated with no parent; it joins the view tree only when onPostCreate attaches it.
        swipeBackLayout = (SwipeBackLayout) LayoutInflater.from(activity).inflate(R.layout.swipeback_layout, null);
        swipeBackLayout.addSwipeListener(new SwipeBackLayout.SwipeListener() {
            @Override
            public void onScrollOverThreshold() {
            }

            @Override
            public void onEdgeTouch(int state) {
                // The translucent conversion runs when an edge touch starts a swipe, not when the
                // activity is created.
                Utils.convertActivityToTranslucent(SwipeBackActivityHelper.this.activity);
            }

            @Override
            public void onScrollStateChange(int state, float fractionAnchor) {
            }
        });
    }

    public void onPostCreate() {
        swipeBackLayout.attachToActivity(activity);
    }
}
