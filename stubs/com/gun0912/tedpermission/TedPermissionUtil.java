// Stand-in for TedPermission's TedPermissionUtil: holds the application context.
package com.gun0912.tedpermission;

import android.content.Context;

public class TedPermissionUtil {
    // The application context. The library fills it from its start-up provider; here each new
    // PermissionBuilder fills it from the running process.
    public static Context context;

    static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("No application context yet", e);
        }
    }
}
