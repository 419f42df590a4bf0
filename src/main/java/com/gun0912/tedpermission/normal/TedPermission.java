/*
 * Starts runtime permission requests. create() returns a builder whose check() requires a listener
 * and a non-empty permission list. Before Marshmallow it reports success at once; otherwise it
 * launches TedPermissionActivity with every builder option packed into intent extras. After
 * launching, it marks each requested permission as no longer a first request in the
 * PREFS_NAME_PERMISSION preferences.
 */
package com.gun0912.tedpermission.normal;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.gun0912.tedpermission.PermissionBuilder;
import com.gun0912.tedpermission.TedPermissionActivity;
import com.gun0912.tedpermission.TedPermissionUtil;
import com.gun0912.tedpermission.util.ObjectUtils;

public class TedPermission {
    public static Builder create() {
        return new Builder();
    }

    public static class Builder extends PermissionBuilder<Builder> {
        public void check() {
            // Validation runs before the version check, so a missing listener or permission list
            // throws even on pre-M devices where nothing would be asked.
            if (listener == null) {
                throw new IllegalArgumentException("You must setPermissionListener() on TedPermission");
            }
            if (ObjectUtils.isEmpty(this.permissions)) {
                throw new IllegalArgumentException("You must setPermissions() on TedPermission");
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                listener.onPermissionGranted();
            } else {
                Intent intent = new Intent(this.context, TedPermissionActivity.class);
                intent.putExtra("permissions", this.permissions);
                intent.putExtra("rationale_title", this.rationaleTitle);
                intent.putExtra("rationale_message", this.rationaleMessage);
                intent.putExtra("deny_title", this.denyTitle);
                intent.putExtra("deny_message", this.denyMessage);
                intent.putExtra("package_name", this.context.getPackageName());
                intent.putExtra("setting_button", this.hasSettingBtn);
                intent.putExtra("denied_dialog_close_text", this.deniedCloseButtonText);
                intent.putExtra("rationale_confirm_text", this.rationaleConfirmText);
                intent.putExtra("setting_button_text", this.settingButtonText);
                intent.putExtra("screen_orientation", this.requestedOrientation);
                // NEW_TASK lets a non-activity context start the activity; NO_USER_ACTION keeps
                // the paused activity's onUserLeaveHint from firing.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                TedPermissionActivity.startActivity(this.context, intent, this.listener);
                // Markers are written after the launch through TedPermissionUtil's static context,
                // not the builder's; for a permission p the key is "IS_FIRST_REQUEST_" + p, set to
                // false.
                for (String str : permissions) {
                    TedPermissionUtil.context.getSharedPreferences("PREFS_NAME_PERMISSION", Context.MODE_PRIVATE).edit().putBoolean("IS_FIRST_REQUEST_" + str, false).apply();
                }
            }
        }
    }
}
