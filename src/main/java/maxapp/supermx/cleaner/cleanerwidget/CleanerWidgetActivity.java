package maxapp.supermx.cleaner.cleanerwidget;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import java.util.List;

import maxapp.supermx.cleaner.CC.CCActivity;
import maxapp.supermx.cleaner.ui.JunkCleanActivity;
import maxapp.supermx.cleaner.R;
import maxapp.supermx.cleaner.util.AppContext;

import pub.devrel.easypermissions.EasyPermissions;

public class CleanerWidgetActivity extends AppCompatActivity
        implements EasyPermissions.PermissionCallbacks {
    private String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    // Permissions granted
    @Override
    public void onPermissionsGranted(int i, List<String> list) {

        // Set before JunkCleanActivity starts, the same as on the direct path in onCreate.
        AppContext.context = getApplicationContext();
        Intent intent = new Intent(CleanerWidgetActivity.this, JunkCleanActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    // Permissions denied
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Log.d("MainActivity", "onPermissionsDenied:" + requestCode + ":" + perms.size());

        EasyPermissions.somePermissionPermanentlyDenied(CleanerWidgetActivity.this, perms);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cleaner_wdget_activity);
        Intent intent;
        // Below KitKat no storage permission is asked for, and CCActivity opens instead of
        // JunkCleanActivity.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
            intent = new Intent(CleanerWidgetActivity.this, CCActivity.class);
        else {
            // Without the permission, a request with code 123 is made and onCreate returns without
            // launching anything. If it is granted, the launch continues from onPermissionsGranted().
            if (!EasyPermissions.hasPermissions(this, permissions)) {
                EasyPermissions.requestPermissions(this, getString(R.string.rationale_storage), 123, permissions);
                return;
            }
            AppContext.context = getApplicationContext();
            intent = new Intent(CleanerWidgetActivity.this, JunkCleanActivity.class);
        }
        // This activity shows nothing itself. It hands off to the target and finishes, so no extra
        // screen is left on the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the results on with this activity as the receiver of the onPermissionsGranted() and
        // onPermissionsDenied() callbacks.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
