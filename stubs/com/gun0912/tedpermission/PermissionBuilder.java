// Stand-in for TedPermission's PermissionBuilder: collects what the app's TedPermission.Builder sends to
// TedPermissionActivity (fields named as in the library).
package com.gun0912.tedpermission;

import android.content.Context;

public abstract class PermissionBuilder<T extends PermissionBuilder<T>> {
    public Context context;                                // application context
    public PermissionListener listener;                    // told the result
    public String[] permissions;                           // permissions asked for
    public CharSequence rationaleTitle;                    // rationale title
    public CharSequence rationaleMessage;                  // rationale message
    public CharSequence denyTitle;                         // denied title
    public CharSequence denyMessage;                       // denied message
    public CharSequence settingButtonText;                 // settings button text
    public boolean hasSettingBtn = true;                   // show a settings button after a denial
    public CharSequence deniedCloseButtonText = "close";   // denied dialog close text
    public CharSequence rationaleConfirmText = "confirm";  // rationale confirm text
    public int requestedOrientation = -1;                  // screen orientation (-1: unspecified)

    public PermissionBuilder() {
        TedPermissionUtil.context = TedPermissionUtil.currentApplication();
        this.context = TedPermissionUtil.context;
    }

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    public T setPermissionListener(PermissionListener listener) {
        this.listener = listener;
        return self();
    }

    public T setPermissions(String... permissions) {
        this.permissions = permissions;
        return self();
    }

    public T setRationaleTitle(CharSequence title) {
        this.rationaleTitle = title;
        return self();
    }

    public T setRationaleMessage(CharSequence message) {
        this.rationaleMessage = message;
        return self();
    }

    public T setDeniedTitle(CharSequence title) {
        this.denyTitle = title;
        return self();
    }

    public T setDeniedMessage(CharSequence message) {
        this.denyMessage = message;
        return self();
    }

    public T setGotoSettingButtonText(CharSequence text) {
        this.settingButtonText = text;
        return self();
    }
}
