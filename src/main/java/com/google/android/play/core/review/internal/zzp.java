/*
 * Runs after a connection arrives: it wraps the binder into m with zze.zzb, links j as the death
 * recipient, clears g, runs each task that zzm queued, then empties the queue.
 */
package com.google.android.play.core.review.internal;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.List;

public final class zzp extends zzj {
    public final IBinder d;
    public final zzs f;

    public zzp(zzs connection, IBinder binder) {
        this.f = connection;
        this.d = binder;
    }

    @Override // com.google.android.play.core.review.internal.zzj
    public final void zza() {
        this.f.a.m = zze.zzb(this.d);
        zzt reviewServiceManager = this.f.a;
        reviewServiceManager.b.zzd("linkToDeath");
        try {
            // A failed linkToDeath is only logged, so the queued tasks still run.
            reviewServiceManager.m.asBinder().linkToDeath(reviewServiceManager.j, 0);
        } catch (RemoteException e) {
            reviewServiceManager.b.zzc(e, "linkToDeath failed");
        }
        this.f.a.g = false;
        for (Runnable runnable : (List<Runnable>) this.f.a.d) {
            runnable.run();
        }
        this.f.a.d.clear();
    }
}
