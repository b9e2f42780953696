/*
 * Adds swipe-back behaviour to BaseActivity through a SwipeBackActivityHelper that is created and
 * started in onCreate and notified again in onPostCreate. findViewById falls back to the helper
 * when the activity's own view lookup finds nothing.
 */
package maxapp.supermx.cleaner.base;

import android.os.Bundle;
import android.view.View;

import me.imid.swipebacklayout.lib.app.SwipeBackActivityHelper;

public class SwipeBackActivity extends BaseActivity {

    private SwipeBackActivityHelper swipeHelper;

    @Override
    public View findViewById(int resid) {
        View view = super.findViewById(resid);
        // Before onCreate creates the helper, swipeHelper is null, so the null view is returned
        // unchanged.
        if (view == null) {
            return swipeHelper == null ? view : swipeHelper.findViewById(resid);
        }
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        swipeHelper = new SwipeBackActivityHelper(this);
        swipeHelper.onActivityCreate();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        swipeHelper.onPostCreate();
    }

}
