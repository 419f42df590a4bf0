/*
 * Tears down the binding when m is set: it unbinds the connection l and clears g, m and l, so the
 * next zzm call binds again. zzt's a() is called whether or not anything was bound.
 */
package com.google.android.play.core.review.internal;

public final class zzn extends zzj {
    public final zzt d;

    public zzn(zzt manager) {
        this.d = manager;
    }

    @Override // com.google.android.play.core.review.internal.zzj
    public final void zza() {
        zzt reviewServiceManager = this.d;
        boolean bound = reviewServiceManager.m != null;
        if (bound) {
            reviewServiceManager.b.zzd("Unbind from service.");
            zzt reviewServiceManager2 = this.d;
            reviewServiceManager2.a.unbindService(reviewServiceManager2.l);
            zzt reviewServiceManager3 = this.d;
            reviewServiceManager3.g = false;
            reviewServiceManager3.m = null;
            reviewServiceManager3.l = null;
        }
        this.d.a();
    }
}
