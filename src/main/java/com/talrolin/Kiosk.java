/*
 * Singleton wrapper around Android lock task mode. init reads the DevicePolicyManager and, when
 * the app is device owner, allows its own package to run lock tasks. enableKioskMode then starts
 * or stops lock task on a given Activity and records the outcome in a flag. init must run first
 * because enableKioskMode reads mDpm, which stays null until init sets it; that exception is
 * caught and logged by enableKioskMode's handler.
 */
package com.talrolin;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.framework.Logger;

public class Kiosk {

    private static final Kiosk ourInstance = new Kiosk();
    private DevicePolicyManager mDpm;
    /**
     * Reflects only calls made through enableKioskMode and is never read back from the system.
     */
    private boolean mIsKioskEnabled = false;

    private Kiosk() {
    }

    public static Kiosk getInstance() {
        return ourInstance;
    }

    /**
     * Sticky immersive mode hides the status and navigation bars; a swipe reveals them briefly
     * before they hide again.
     */
    public void hideSystemUI(View decorView) {
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN);

    }

    public void init(Activity activity) {
        ComponentName deviceAdmin = new ComponentName(activity, AdminReceiver.class);
        mDpm =  (DevicePolicyManager) activity.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // A missing admin only shows a toast; init carries on with the device owner step.
        if (!mDpm.isAdminActive(deviceAdmin)) {
            Toast.makeText(activity, "not_device_admin", Toast.LENGTH_SHORT).show();
        }

        // setLockTaskPackages is permitted only for the device owner, hence this check.
        if (mDpm.isDeviceOwnerApp(activity.getPackageName())) {
            mDpm.setLockTaskPackages(
                    deviceAdmin,
                    new String[]{activity.getPackageName()});
        } else {
            Toast.makeText(activity, "not_device_owner", Toast.LENGTH_SHORT).show();
        }
    }

    public void enableKioskMode(boolean enabled, Activity activity) {
        try {
            if (enabled) {
                // True only after init allowed this package as device owner; otherwise the flag
                // keeps its previous value.
                if (mDpm.isLockTaskPermitted(activity.getPackageName())) {
                    activity.startLockTask();
                    mIsKioskEnabled = true;
                } else {
                    Toast.makeText(activity, "kiosk_not_permitted", Toast.LENGTH_SHORT).show();
                }
            } else {
                activity.stopLockTask();
                mIsKioskEnabled = false;

            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("KIOSK MANAGER", "ERROR", e, true);
        }
    }

    public boolean isKioskEnabled() {
        return mIsKioskEnabled;
    }
}
