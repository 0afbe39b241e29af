package com.quadavan.vanrun.permission;

import android.Manifest;
import android.app.Activity;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.util.List;

/**
 * Asks for the location permission a Bluetooth scan needs, through AndPermission, and reports
 * the outcome to a PermissionCallback.
 */
public class PermissionRequest {

    /**
     * Passed to AndPermission and handed back to both listener methods; the listeners here do not
     * check it.
     */
    private static final int REQUEST_CODE_LOCATION = 100;

    private Activity mActivity;
    private PermissionCallback mCallback;

    public PermissionRequest(Activity activity, PermissionCallback callback) {
        mActivity = activity;
        mCallback = callback;
    }

    /** Granted already (or below API 23): onSuccessful at once; otherwise after the user answers. */
    public void request() {
        // Fine and coarse location are asked for in one request; the outcome goes to mCallback,
        // held from the constructor.
        AndPermission.with(mActivity)
                .requestCode(REQUEST_CODE_LOCATION)
                .permission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, List<String> grantPermissions) {
                        mCallback.onSuccessful();
                    }

                    @Override
                    public void onFailed(int requestCode, List<String> deniedPermissions) {
                        // Only the fact of denial is passed on; the list of denied permissions is
                        // dropped.
                        mCallback.onFailure();
                    }
                })
                .start();
    }

    public interface PermissionCallback {
        void onSuccessful();

        void onFailure();
    }
}
