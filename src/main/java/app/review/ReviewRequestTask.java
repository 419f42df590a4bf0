/*
 * Runs one request through the zzf returned by reviewManager.a.zze(), passing a zzh that carries
 * the stored completion source. If that call throws RemoteException, the error is logged with the
 * in-app review message and the stored completion source is failed with a wrapping
 * RuntimeException.
 */
package app.review;

import android.os.RemoteException;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.play.core.review.internal.zzf;
import com.google.android.play.core.review.internal.zzj;
import com.google.android.play.core.review.zzh;
import com.google.android.play.core.review.zzi;

public final class ReviewRequestTask extends zzj {

    public final zzi reviewManager;
    public final TaskCompletionSource completionSource;

    /**
     * The first completion source goes to the zzj constructor; only the second is kept and used in
     * zza.
     */
    public ReviewRequestTask(zzi reviewManager, TaskCompletionSource completionSource, TaskCompletionSource completionSource2) {
        super(completionSource);
        this.reviewManager = reviewManager;
        this.completionSource = completionSource2;
    }

    @Override
    public final void zza() {
        try {
            ((zzf)this.reviewManager.a.zze()).zzc(this.reviewManager.b, com.google.android.play.core.review.zzj.zza(), new zzh(this.reviewManager, this.completionSource, this.reviewManager.b));
        } catch (RemoteException e) {
            zzi.c.zzc(e, "error requesting in-app review for %s", this.reviewManager.b);
            // trySetException leaves an already completed task unchanged instead of throwing.
            this.completionSource.trySetException(new RuntimeException(e));
        }
    }
}
