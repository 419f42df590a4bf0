/*
 * Base for Runnable work that reports failure through an optional TaskCompletionSource: run calls
 * the subclass's zza and passes any Exception to zzc, which fails the source.
 */
package com.google.android.play.core.review.internal;

import com.google.android.gms.tasks.TaskCompletionSource;

public abstract class zzj implements Runnable {

    public final TaskCompletionSource c;

    public zzj() {
        this.c = null;
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            zza();
        } catch (Exception e) {
            zzc(e);
        }
    }

    public abstract void zza();

    public final void zzc(Exception e) {
        TaskCompletionSource taskCompletionSource = this.c;
        // With the no-argument constructor c is null, so errors are dropped; trySetException
        // leaves an already-completed source unchanged.
        if (taskCompletionSource != null) {
            taskCompletionSource.trySetException(e);
        }
    }

    public zzj(TaskCompletionSource c) {
        this.c = c;
    }
}
