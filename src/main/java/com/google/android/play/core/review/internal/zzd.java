/*
 * Packs an interface token, a package name, a Bundle and a callback into a Parcel and sends it in
 * one call through the inherited c.
 */
package com.google.android.play.core.review.internal;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class zzd extends zza implements zzf {
    public zzd(IBinder remote) {
        super(remote);
    }

    @Override // com.google.android.play.core.review.internal.zzf
    public final void zzc(final String packageName, final Bundle bundle, final zzh callback) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        obtain.writeInterfaceToken("com.google.android.play.core.inappreview.protocol.IInAppReviewService");
        obtain.writeString(packageName);
        zzc.zzc(obtain, bundle);
        zzc.zzd(obtain, callback);
        try {
            // Uses transaction code 2 with no reply parcel; the finally recycles the Parcel even
            // when transact throws RemoteException.
            this.c.transact(2, obtain, null, 1);
        } finally {
            obtain.recycle();
        }
    }
}
