/*
 * Empty support-library Fragment subclass that adds no members or behaviour of its own.
 */
package maxapp.supermx.cleaner.base;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
}
