/*
 * Offers three image buttons: one shares text through a chooser, one opens ApMActivity and one
 * opens RBActivity. Clicks from all three land in onClick, which ignores taps within a second of
 * the last accepted one and then dispatches on the view id. Each fragment on the easy-mode pager
 * keeps its own timestamp, so this window is separate from those on the other pages.
 */
package maxapp.supermx.cleaner.easymode;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import maxapp.supermx.cleaner.R;
import maxapp.supermx.cleaner.RB.RBActivity;
import maxapp.supermx.cleaner.ui.ApMActivity;

public class EasyModeFragmentC extends Fragment implements View.OnClickListener {

    ImageView uninstallerButton;
    ImageView powerButton;
    ImageView shareButton;

    private long lastClickTime = 0;



    private void shareApp() {
        // ACTION_SEND with a text/plain body, wrapped in a chooser so the user picks the receiving
        // app on every share rather than a default being used.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.example.app");
        startActivity(Intent.createChooser(intent, "Share with"));
    }

    private void openUninstaller() {
        Intent intent = new Intent(getActivity(), ApMActivity.class);
        startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_easymode_c, container, false);


        shareButton = (ImageView) view.findViewById(R.id.btn_share_em);
        uninstallerButton = (ImageView) view.findViewById(R.id.btn_uninstaller_em);
        powerButton = (ImageView) view.findViewById(R.id.btn_powerb_em);

        shareButton.setOnClickListener(this);
        uninstallerButton.setOnClickListener(this);
        powerButton.setOnClickListener(this);



        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onClick(View v) {

        // mis-clicking prevention, using threshold of 1000 ms
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }

        // Updated only when a tap passes the check, so a rejected tap does not extend the
        // one-second window.
        lastClickTime = SystemClock.elapsedRealtime();

        // Both locals are needed only by the power-button branch; the share and uninstaller
        // helpers build their own intents.
        Intent myBoostIntent;
        final FragmentActivity context = getActivity();

        switch (v.getId()) {
            case R.id.btn_share_em:
                shareApp();
                break;
            case R.id.btn_uninstaller_em:
                openUninstaller();
                break;
            case R.id.btn_powerb_em:
                myBoostIntent = new Intent(context, RBActivity.class);
                startActivity(myBoostIntent);
                break;
            default:
                break;
        }

    }
}
