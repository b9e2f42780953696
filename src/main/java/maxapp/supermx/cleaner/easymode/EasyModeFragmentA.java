/*
 * Shows four image buttons, each opening a different feature screen through an explicit Intent.
 * onCreateView routes every button's clicks to this fragment's single onClick. onClick first
 * applies a one-second debounce shared by all four buttons, then switches on the view id to choose
 * the target activity. The RBActivity and SmartActivity targets are started inline, while the
 * CCjActivity and BSMain targets go through small helper methods.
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

import maxapp.supermx.cleaner.BS.BSMain;
import maxapp.supermx.cleaner.CC.CCjActivity;
import maxapp.supermx.cleaner.R;
import maxapp.supermx.cleaner.RB.RBActivity;
import maxapp.supermx.cleaner.smart.SmartActivity;

public class EasyModeFragmentA extends Fragment implements View.OnClickListener {

    ImageView boostButton;
    ImageView cleanButton;
    ImageView smartyButton;
    ImageView saverButton;

    /**
     * Elapsed-realtime timestamp of the last accepted tap; starting at 0 lets the first tap
     * through once the device has been up for more than a second.
     */
    private long lastClickTime = 0;




    private void openSaver() {
        Intent intent = new Intent(getActivity(), BSMain.class);
        startActivity(intent);
    }

    private void openCleaner() {
        Intent intent = new Intent(getActivity(), CCjActivity.class);
        startActivity(intent);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_easymode_a, container, false);


        boostButton = (ImageView) view.findViewById(R.id.btn_boost_em);
        cleanButton = (ImageView) view.findViewById(R.id.btn_clean_em);
        smartyButton = (ImageView) view.findViewById(R.id.btn_smarty_em);
        saverButton = (ImageView) view.findViewById(R.id.btn_saver_em);

        boostButton.setOnClickListener(this);
        cleanButton.setOnClickListener(this);
        smartyButton.setOnClickListener(this);
        saverButton.setOnClickListener(this);




        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onClick(View v) {
        // Captured before the debounce but used only by the boost and smart branches; the helpers
        // call getActivity() themselves.
        final FragmentActivity context = getActivity();
        Intent myBoostIntent;

        // mis-clicking prevention, using threshold of 1000 ms
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }

        // Moved only for accepted taps. Taps at 5000 ms and 5600 ms differ by 600, so the second
        // is dropped; a tap at 6100 ms is 1100 ms after the last accepted one and goes through.
        lastClickTime = SystemClock.elapsedRealtime();


        switch (v.getId()) {
            case R.id.btn_boost_em:
                myBoostIntent = new Intent(context, RBActivity.class);
                startActivity(myBoostIntent);
                break;
            case R.id.btn_smarty_em:
                myBoostIntent = new Intent(context, SmartActivity.class);
                startActivity(myBoostIntent);
                break;
            case R.id.btn_clean_em:
                openCleaner();
                break;
            case R.id.btn_saver_em:
                openSaver();
                break;
            default:
                break;
        }


    }
}
