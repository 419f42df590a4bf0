// Stand-in for TedPermission's TedPermissionActivity: an invisible screen that asks the system for the
// permissions not yet granted and tells the listener the result.
package com.gun0912.tedpermission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

public class TedPermissionActivity extends Activity {
    private static final int REQUEST_CODE = 10;
    // Listeners can't travel in an Intent; each started request takes the newest one.
    private static final Deque<PermissionListener> listeners = new ArrayDeque<>();

    private PermissionListener listener;

    public static void startActivity(Context context, Intent intent, PermissionListener listener) {
        synchronized (listeners) {
            listeners.push(listener);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        synchronized (listeners) {
            listener = listeners.poll();
        }
        // Only the permissions extra is read here; the rationale and denied dialogs the library
        // shows, with its settings button, are skipped, so the listener hears the system prompt's
        // result directly.
        String[] permissions = getIntent().getStringArrayExtra("permissions");
        List<String> needed = new ArrayList<>();
        if (permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    needed.add(permission);
                }
            }
        }
        if (needed.isEmpty()) {
            report(needed);
        } else {
            ActivityCompat.requestPermissions(this, needed.toArray(new String[0]), REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE) return;
        List<String> denied = new ArrayList<>();
        for (int n = 0; n < permissions.length; n++) {
            if (n >= grantResults.length || grantResults[n] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[n]);
            }
        }
        report(denied);
    }

    private void report(List<String> denied) {
        if (listener != null) {
            if (denied.isEmpty()) listener.onPermissionGranted();
            else listener.onPermissionDenied(denied);
        }
        finish();
        overridePendingTransition(0, 0);
    }
}
