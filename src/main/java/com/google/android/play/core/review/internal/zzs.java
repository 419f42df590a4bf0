/*
 * ServiceConnection for zzt that logs each callback and posts the real work through zzt's zzc():
 * zzp on connect and zzq on disconnect.
 */
package com.google.android.play.core.review.internal;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public final class zzs implements ServiceConnection {

    public final zzt a;

    public zzs(zzt manager) {
        this.a = manager;
    }

    @Override // android.content.ServiceConnection
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        this.a.b.zzd("ServiceConnectionImpl.onServiceConnected(%s)", name);
        zzt reviewServiceManager = this.a;
        // The binder is captured in zzp, so m is set when the posted task runs, not during this
        // callback.
        reviewServiceManager.zzc().post(new zzp(this, binder));
    }

    @Override // android.content.ServiceConnection
    public final void onServiceDisconnected(ComponentName name) {
        this.a.b.zzd("ServiceConnectionImpl.onServiceDisconnected(%s)", name);
        zzt reviewServiceManager = this.a;
        reviewServiceManager.zzc().post(new zzq(this));
    }
}
