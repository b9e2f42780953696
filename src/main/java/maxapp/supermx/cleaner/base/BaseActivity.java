/*
 * Base activity that stores itself in the protected context field during onCreate; subclasses can
 * use context only after calling super.onCreate.
 */
package maxapp.supermx.cleaner.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public abstract class BaseActivity extends FragmentActivity {
    protected Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
    }

}
