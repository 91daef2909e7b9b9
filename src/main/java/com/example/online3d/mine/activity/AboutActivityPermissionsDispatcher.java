/*
 * Gates AboutActivity.startCall behind the CALL_PHONE permission. startCallWithCheck calls it
 * directly when the permission is granted, and otherwise requests it under code 0.
 * onRequestPermissionsResult calls it only when that request comes back with every result granted.
 */
package com.example.online3d.mine.activity;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class AboutActivityPermissionsDispatcher {
    private static final int REQUEST_STARTCALL = 0;

    private static final String[] PERMISSION_STARTCALL = new String[]{"android.permission.CALL_PHONE"};

    private AboutActivityPermissionsDispatcher() {
    }

    static void startCallWithCheck(AboutActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_STARTCALL)) {
            target.startCall();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_STARTCALL, REQUEST_STARTCALL);
        }
    }

    static void onRequestPermissionsResult(AboutActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_STARTCALL:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.startCall();
                }
                // A denial does nothing: no rationale or message is shown.
                break;
            default:
                break;
        }
    }
}
