/*
 * Runs one task against zzt's binding state. When nothing is connected it starts a bind; while a
 * bind is pending it queues the task; once m is set it runs the task directly.
 */
package com.google.android.play.core.review.internal;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.List;

public final class zzm extends zzj {
    public final zzt f;
    public final zzj d;

    public zzm(zzt manager, TaskCompletionSource completionSource, zzj task) {
        super(completionSource);
        this.f = manager;
        this.d = task;
    }

    @Override // com.google.android.play.core.review.internal.zzj
    public final void zza() {
        zzt reviewServiceManager = this.f;
        zzj reviewTask = this.d;
        // Null m with g false means neither connected nor binding. The task is queued and g is set
        // before bindService, so later calls take the waiting branch.
        if (reviewServiceManager.m == null && !reviewServiceManager.g) {
            reviewServiceManager.b.zzd("Initiate binding to the service.");
            reviewServiceManager.d.add(reviewTask);
            reviewServiceManager.l = new zzs(reviewServiceManager);
            reviewServiceManager.g = true;
            if (!reviewServiceManager.a.bindService(reviewServiceManager.h, reviewServiceManager.l, 1)) {
                reviewServiceManager.b.zzd("Failed to bind to the service.");
                reviewServiceManager.g = false;
                // A refused bind clears g and fails every queued task with zzu, then empties the
                // queue so none of them runs later.
                for (zzj pendingTask : (List<zzj>) reviewServiceManager.d) {
                    pendingTask.zzc(new zzu());
                }
                reviewServiceManager.d.clear();
            }
        } else if (reviewServiceManager.g) {
            reviewServiceManager.b.zzd("Waiting to bind to the service.");
            reviewServiceManager.d.add(reviewTask);
        } else {
            reviewTask.run();
        }
    }
}
