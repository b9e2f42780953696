/*
 * Presents three image buttons that open DTMain, AppShareMain and BatteryActivity. onCreateView
 * finds each button, routes its clicks to this fragment's onClick and sets its image from code,
 * replacing whatever drawable the layout assigned. onClick drops any tap that comes within 1000 ms
 * of the previous accepted tap on any of the three buttons. It then dispatches by view id to one
 * of the open helpers, each of which starts an explicit Intent.
 */
package maxapp.supermx.cleaner.easymode;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import maxapp.supermx.cleaner.Battery.BatteryActivity;
import maxapp.supermx.cleaner.DT.DTMain;
import maxapp.supermx.cleaner.R;
import maxapp.supermx.cleaner.appshare.AppShareMain;

public class EasyModeFragmentB extends Fragment implements View.OnClickListener {

    ImageView batteryButton;
    ImageView deviceInfoButton;
    ImageView shareAppsButton;

    private long lastClickTime = 0;

    private void openDeviceInfo() {
        Intent intent = new Intent(getActivity(), DTMain.class);
        startActivity(intent);
    }


    private void openShareApps() {

        Intent intent = new Intent(getActivity(), AppShareMain.class);
        startActivity(intent);

    }

    private void openBattery() {
        Intent intent = new Intent(getActivity(), BatteryActivity.class);
        startActivity(intent);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_easymode_b, container, false);


        shareAppsButton = (ImageView) view.findViewById(R.id.btn_shareapps_em);
        deviceInfoButton = (ImageView) view.findViewById(R.id.btn_deviceinfo_em);
        batteryButton = (ImageView) view.findViewById(R.id.btn_battery_em);

        deviceInfoButton.setOnClickListener(this);
        batteryButton.setOnClickListener(this);
        shareAppsButton.setOnClickListener(this);



        // These drawables are applied at runtime after inflation, so changing the button images in
        // the layout XML alone has no visible effect.
        batteryButton.setImageResource(R.drawable.btn_batteryaa_200_selector);
        deviceInfoButton.setImageResource(R.drawable.btn_deviceinfo_200_selector);
        shareAppsButton.setImageResource(R.drawable.btn_shareaa_200_selector);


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

        // The single timestamp is shared by all three buttons, so a tap on one also blocks the
        // others for a second; battery at 2000 ms followed by device info at 2400 ms opens only
        // the battery screen.
        lastClickTime = SystemClock.elapsedRealtime();

        switch (v.getId()) {
            case R.id.btn_deviceinfo_em:
                openDeviceInfo();
                break;
            case R.id.btn_shareapps_em:
                openShareApps();
                break;
            case R.id.btn_battery_em:
                openBattery();
                break;
            default:
                break;
        }

    }

}
