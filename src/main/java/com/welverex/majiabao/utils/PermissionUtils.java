/*
 * Asks for storage permissions before the caller goes on. Android 13 and later asks for the video
 * and image read permissions, and older versions ask for external storage read and write. Below
 * Android 6, or when every permission is already granted, success is called at once. Otherwise it
 * adds a RequestFragment with no view to the activity, and that fragment asks for the permissions,
 * removes itself, and calls success only if every permission was granted, or fail if not.
 */
package com.welverex.majiabao.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Asks for the storage permissions; the answer goes to the callback, through a fragment without
 * a view so that the screen needs no code of its own for it.
 */
public class PermissionUtils {

    private static final int REQUEST_CODE = 1001;
    private static final String TAG = "permission_request";
    private final Activity activity;

    public PermissionUtils(Activity activity) {
        this.activity = activity;
    }

    public interface PermissionCallBack {
        void success();

        void fail();
    }

    public void applyStoragePermission(PermissionCallBack callBack) {
        String[] permissions = Build.VERSION.SDK_INT >= 33
                ? new String[]{Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES}
                : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Runtime permission checks exist only from API 23, so older devices get success without a
        // request.
        if (Build.VERSION.SDK_INT < 23 || granted(permissions)) {
            callBack.success();
            return;
        }
        FragmentManager manager = activity.getFragmentManager();
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = permissions;
        fragment.callBack = callBack;
        // commitAllowingStateLoss lets the fragment be added even after the activity has saved its
        // state.
        manager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    private boolean granted(String[] permissions) {
        for (String permission : permissions) {
            // All the permissions must be granted; the first missing one ends the loop.
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * It is public and static with a default constructor so the framework can create it again. Its
     * two fields are plain fields, so a copy created again has them null.
     */
    public static class RequestFragment extends Fragment {
        String[] permissions;
        PermissionCallBack callBack;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A fragment created again with no permissions has nothing to ask for, so it removes
            // itself and never calls a callback.
            if (permissions == null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // An empty result, as when the request is interrupted, counts as refused. The request
            // code is not checked.
            boolean ok = grantResults.length > 0;
            for (int result : grantResults) {
                ok &= result == PackageManager.PERMISSION_GRANTED;
            }
            // The fragment is removed before the callback runs, so a callback that asks again adds
            // a fresh fragment.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (ok) {
                callBack.success();
            } else {
                callBack.fail();
            }
        }
    }
}
