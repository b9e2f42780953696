package maxapp.supermx.cleaner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowContextImpl;

import java.util.Iterator;

/**
 * Host part, as on a phone: a sticky broadcast reaches a newly registered receiver on the main
 * thread after registerReceiver returns (Robolectric delivers it inside the call).
 */
@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class PhoneBroadcasts extends ShadowContextImpl {
    @RealObject
    private Context realContext;

    @Implementation
    @Override
    protected Intent registerReceiver(final BroadcastReceiver receiver, IntentFilter filter) {
        final Intent sticky = super.registerReceiver(null, filter);
        if (receiver == null || sticky == null) {
            return super.registerReceiver(receiver, filter);
        }
        // register with a filter that matches nothing yet, then give it the caller's actions
        IntentFilter registered = new IntentFilter();
        super.registerReceiver(receiver, registered);
        for (Iterator<String> it = filter.actionsIterator(); it.hasNext(); ) {
            registered.addAction(it.next());
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                receiver.onReceive(realContext, sticky);
            }
        });
        return sticky;
    }
}
