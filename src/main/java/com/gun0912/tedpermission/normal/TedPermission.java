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

    /**
     * Builder that checks the listener and permissions, then either grants at once or starts the
     * request screen.
     */
    public static class Builder extends PermissionBuilder<Builder> {
        public void check() {
            // The listener is checked first, so a builder missing both listener and permissions
            // reports the listener.
            if (b == null) {
                throw new IllegalArgumentException("You must setPermissionListener() on TedPermission");
            }
            // Null or empty permission arrays are rejected before any version check.
            if (ObjectUtils.isEmpty(this.c)) {
                throw new IllegalArgumentException("You must setPermissions() on TedPermission");
            } else if (Build.VERSION.SDK_INT < 23) {
                b.onPermissionGranted();
            } else {
                Intent intent = new Intent(this.a, TedPermissionActivity.class);
                intent.putExtra("permissions", this.c);
                intent.putExtra("rationale_title", this.d);
                intent.putExtra("rationale_message", this.e);
                intent.putExtra("deny_title", this.f);
                intent.putExtra("deny_message", this.g);
                intent.putExtra("package_name", this.a.getPackageName());
                intent.putExtra("setting_button", this.i);
                intent.putExtra("denied_dialog_close_text", this.j);
                intent.putExtra("rationale_confirm_text", this.k);
                intent.putExtra("setting_button_text", this.h);
                intent.putExtra("screen_orientation", this.l);
                // Adds FLAG_ACTIVITY_NEW_TASK so the context passed in does not have to be an
                // Activity.
                intent.addFlags(268435456);
                // Adds FLAG_ACTIVITY_NO_USER_ACTION.
                intent.addFlags(262144);
                TedPermissionActivity.startActivity(this.a, intent, this.b);
                String[] permissions = this.c;
                Context context = TedPermissionUtil.a;
                // Each permission is marked as no longer on its first request once the request
                // screen has been started.
                for (String str : permissions) {
                    TedPermissionUtil.a.getSharedPreferences("PREFS_NAME_PERMISSION", 0).edit().putBoolean("IS_FIRST_REQUEST_" + str, false).apply();
                }
            }
        }
    }
}
