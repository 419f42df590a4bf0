package app.task;

import android.graphics.Bitmap;

import com.facebook.appevents.suggestedevents.ViewOnClickListener;
import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.backends.TransportBackend;
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler;

import app.scheduling.AcknowledgeListener;

import free.download.allvideodownloader.privatebrowser.activity.MainActivity;

import java.util.Objects;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * One Runnable shape for three unrelated jobs, chosen by kind: 0 for the JSON/click listener call,
 * 1 for scheduling a transport event, 2 for the history insert. Each constructor fixes kind and
 * the meaning of the four Object fields.
 */
public final class MultiTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;
    public final Object callback;
    public final Object payload;
    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // Field order here differs from the constructor's naming: payload holds the
                // listener and callback holds the second string.
                ViewOnClickListener.a(
                        (JSONObject)this.target, (String) this.argument,(ViewOnClickListener)this.payload,(String)this.callback);
                return;
            case 1:
                DefaultScheduler defaultScheduler = (DefaultScheduler) this.target;
                TransportContext transportContext = (TransportContext)this.argument;
                TransportScheduleCallback transportScheduleCallback = (TransportScheduleCallback)this.callback;
                EventInternal eventInternal = (EventInternal)this.payload;
                Logger logger = DefaultScheduler.LOGGER;
                // A null scheduler throws before the try, so it escapes the catch below.
                Objects.requireNonNull(defaultScheduler);
                try {
                    // A backend missing from the registry ends the task with only a warning; the
                    // event is not decorated or stored.
                    TransportBackend transportBackend = defaultScheduler.backendRegistry.get(transportContext.getBackendName());
                    if (transportBackend == null) {
                        String message =
                                String.format("Transport backend '%s' is not registered", transportContext.getBackendName());
                        DefaultScheduler.LOGGER.warning(message);
                        new IllegalArgumentException(message);
                        Objects.requireNonNull(transportScheduleCallback);
                        return;
                    }
                    // The backend decorates the event before it is persisted inside the guard's
                    // critical section.
                    EventInternal eventInternal2 = transportBackend.decorate(eventInternal);
                    defaultScheduler.guard.runCriticalSection(new AcknowledgeListener(defaultScheduler, transportContext, eventInternal2));
                    Objects.requireNonNull(transportScheduleCallback);
                    return;
                } catch (Exception e) {
                    DefaultScheduler.LOGGER.warning("Error scheduling event " + e.getMessage());
                    Objects.requireNonNull(transportScheduleCallback);
                    return;
                }
            // Every kind other than 0 and 1 is treated as the history insert, so target must be a
            // MainActivity.
            default:
                ((MainActivity) this.target).historyHelper.CheckAndInsertHistory((String) this.argument,(String)this.callback,(Bitmap) this.payload);
                  return;
        }
    }
    public MultiTask(JSONObject jsonObject, String firstText, ViewOnClickListener viewOnClickListener, String secondText) {
        this.kind = 0;
        this.target = jsonObject;
        this.argument = firstText;
        this.payload = viewOnClickListener;
        this.callback = secondText;
    }

    public MultiTask(MainActivity mainActivity, String firstText, String secondText, Bitmap bitmap) {
        this.kind = 2;
        this.target = mainActivity;
        this.argument = firstText;
        this.callback = secondText;
        this.payload = bitmap;
    }

    public MultiTask(DefaultScheduler defaultScheduler, TransportContext transportContext, TransportScheduleCallback transportScheduleCallback, EventInternal eventInternal) {
        this.kind = 1;
        this.target = defaultScheduler;
        this.argument = transportContext;
        this.callback = transportScheduleCallback;
        this.payload = eventInternal;
    }
}
