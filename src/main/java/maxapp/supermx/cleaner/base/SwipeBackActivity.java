package maxapp.supermx.cleaner.base;

import android.os.Bundle;
import android.view.View;

import me.imid.swipebacklayout.lib.a.a_2;

public class SwipeBackActivity extends BaseActivity {

    private a_2 swipeHelper;

    @Override
    public View findViewById(int resid) {
        View view = super.findViewById(resid);
        // Views missing from the normal lookup are sought through swipeHelper; before onCreate
        // creates it, the null result is returned unchanged.
        if (view == null) {
            return swipeHelper == null ? view : swipeHelper.a(resid);
        }
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        swipeHelper = new a_2(this);
        swipeHelper.a();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        swipeHelper.b();
    }

}
