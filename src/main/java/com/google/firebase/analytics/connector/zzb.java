/*
 * Shared event handler that, on a data-collection default change, reads the payload's enabled flag
 * and passes it to zza on field a of the AnalyticsConnectorImpl held in static b.
 */
package com.google.firebase.analytics.connector;

import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.DataCollectionDefaultChange;
import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;

import java.util.Objects;

public final class zzb implements EventHandler {
    public static final zzb a = new zzb();

    @Override // com.google.firebase.events.EventHandler
    public final void handle(Event event) {
        DataCollectionDefaultChange dataCollectionDefaultChange = (DataCollectionDefaultChange) event.getPayload();
        Objects.requireNonNull(dataCollectionDefaultChange);
        // Locking on the class object orders this with other code that synchronizes on the same
        // class; checkNotNull throws if static b is still null.
        synchronized (AnalyticsConnectorImpl.class) {
            ((AnalyticsConnectorImpl) Preconditions.checkNotNull(AnalyticsConnectorImpl.b)).a.zza(dataCollectionDefaultChange.enabled);
        }
    }
}
