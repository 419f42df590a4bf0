/*
 * Completion listener that removes its TaskCompletionSource from zzt's e collection when the task
 * finishes, whether it succeeded or failed, holding zzt's f as the lock around the removal.
 */
package com.google.android.play.core.review.internal;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class zzk implements OnCompleteListener {
    public final TaskCompletionSource d;
    public final zzt c;

    public zzk(zzt c, TaskCompletionSource d) {
        this.c = c;
        this.d = d;
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(Task task) {
        zzt manager = this.c;
        synchronized (manager.f) {
            manager.e.remove(this.d);
        }
    }
}
