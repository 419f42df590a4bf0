// Stand-in for TedPermission's PermissionBuilder: collects what the app's TedPermission.Builder sends to
// TedPermissionActivity (fields named as that builder's code reads them).
package com.gun0912.tedpermission;

import android.content.Context;

public abstract class PermissionBuilder<T extends PermissionBuilder<T>> {
    public Context a;                      // application context
    public PermissionListener b;           // told the result
    public String[] c;                     // permissions asked for
    public CharSequence d;                 // rationale title
    public CharSequence e;                 // rationale message
    public CharSequence f;                 // denied title
    public CharSequence g;                 // denied message
    public CharSequence h;                 // settings button text
    public boolean i = true;               // show a settings button after a denial
    public CharSequence j = "close";       // denied dialog close text
    public CharSequence k = "confirm";     // rationale confirm text
    public int l = -1;                     // screen orientation (-1: unspecified)

    public PermissionBuilder() {
        TedPermissionUtil.a = TedPermissionUtil.currentApplication();
        this.a = TedPermissionUtil.a;
    }

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    public T setPermissionListener(PermissionListener listener) {
        this.b = listener;
        return self();
    }

    public T setPermissions(String... permissions) {
        this.c = permissions;
        return self();
    }

    public T setRationaleTitle(CharSequence title) {
        this.d = title;
        return self();
    }

    public T setRationaleMessage(CharSequence message) {
        this.e = message;
        return self();
    }

    public T setDeniedTitle(CharSequence title) {
        this.f = title;
        return self();
    }

    public T setDeniedMessage(CharSequence message) {
        this.g = message;
        return self();
    }

    public T setGotoSettingButtonText(CharSequence text) {
        this.h = text;
        return self();
    }
}
