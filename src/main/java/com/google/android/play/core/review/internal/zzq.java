/*
 * Handles a disconnection by unlinking j from m's binder and clearing m and g, so the next zzm
 * call starts a new bind.
 */
package com.google.android.play.core.review.internal;

public final class zzq extends zzj {
    public final zzs d;

    public zzq(zzs connection) {
        this.d = connection;
    }

    @Override // com.google.android.play.core.review.internal.zzj
    public final void zza() {
        zzt reviewServiceManager = this.d.a;
        reviewServiceManager.b.zzd("unlinkToDeath");
        reviewServiceManager.m.asBinder().unlinkToDeath(reviewServiceManager.j, 0);
        this.d.a.m = null;
        this.d.a.g = false;
    }
}
