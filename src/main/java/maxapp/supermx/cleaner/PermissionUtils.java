/*
 * Runtime-permission helper that accepts either an Activity or a support Fragment as an untyped
 * context. requestPermissions reduces the given permissions to those not yet granted. If any
 * remain, it starts the system request through the matching Activity or Fragment API, so the
 * result arrives in that component's onRequestPermissionsResult under the supplied request code.
 * Any other kind of object makes both the check and the request throw a RuntimeException.
 */
package maxapp.supermx.cleaner;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限校验
 */
public class PermissionUtils {

    /**
     * 判断是否拥有权限
     */
    @TargetApi(23)
    private static boolean hasPermission(Object cxt,String permission) {
        if (cxt instanceof Activity) {
            return ContextCompat.checkSelfPermission((Activity) cxt,
                    permission) == PackageManager.PERMISSION_GRANTED;
        } else if (cxt instanceof Fragment) {
            // The Fragment branch checks through its host Activity, so the fragment must be
            // attached to an Activity at this point.
            return ((Fragment) cxt).getActivity()
                    .checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        } else {
            throw new RuntimeException("cxt is net a activity or fragment");
        }
    }


    /**
     * 申请权限
     *
     *
     * @return 是否已经申请了所有权限
     */
    @TargetApi(23)
    public static boolean requestPermissions(Object cxt, String[] permissions, int requestCode) {
        // A false result means a request dialog was started, and the caller must wait for the
        // result callback. Example: for two permissions with one already granted, only the other
        // is requested and the method returns false.
        String[] permissionNeedRequest = getMissingPermissions(cxt,permissions);
        if(permissionNeedRequest.length > 0){
            startPermissionRequest(cxt,permissionNeedRequest, requestCode);
            return false;
        }
        return true;
    }

    /**
     * 获取未授予的权限
     */
    private static String[] getMissingPermissions(Object cxt, String[] permissions) {
        List<String> missingPermissions = new ArrayList<>();
        for (String permission : permissions) {
            if (!hasPermission(cxt, permission)) {
                missingPermissions.add(permission);
            }
        }
        // Keeps the input order. An empty array means nothing is missing.
        return missingPermissions.toArray(new String[missingPermissions.size()]);
    }

    /**
     * 申请权限
     */
    private static void startPermissionRequest(Object cxt, String[] permissions, int code) {
        if (cxt instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) cxt,
                    permissions, code);
        } else if (cxt instanceof Fragment) {
            ((Fragment) cxt).requestPermissions(permissions, code);
        } else {
            throw new RuntimeException("cxt is net a activity or fragment");
        }
    }


}
