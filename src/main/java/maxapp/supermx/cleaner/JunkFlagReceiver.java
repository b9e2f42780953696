/*
 * On each broadcast it receives, writes the string "1" under the key "junk" in the private
 * cleaner_prefs file. The intent's action and extras are not read.
 */
package maxapp.supermx.cleaner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * {@link BroadcastReceiver} that stores the junk flag in the shared preferences.
 */
public final class JunkFlagReceiver extends BroadcastReceiver {

    SharedPreferences.Editor editor;
    SharedPreferences prefs;

    @Override
    public void onReceive(Context context, Intent intent) {
        prefs = context.getSharedPreferences("cleaner_prefs", Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.putString("junk", "1");
        // commit writes synchronously, so the value is stored before onReceive returns.
        editor.commit();

    }

}
