/*
 * Passes a finished Graph API response, together with its report list, to one of two static
 * handlers chosen by kind.
 */
package callback;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.internal.instrument.anrreport.ANRHandler;
import com.facebook.internal.instrument.crashreport.CrashHandler;

import java.util.List;

public final class ReportCallback implements GraphRequest.Callback {
    public final int kind;
    public final List reports;
    
    @Override
    public final void onCompleted(final GraphResponse graphResponse) {
        // Only 0 selects ANRHandler.a. The default branch is written first, but it still takes
        // every other value, negative ones included, and sends them to CrashHandler.Companion.a.
        switch (this.kind) {
            default: {
                CrashHandler.Companion.a(reports, graphResponse);
                return;
            }
            case 0:
                ANRHandler.a(reports, graphResponse);
        }
    }
    
    public ReportCallback(final List reports, final int kind) {
        this.kind = kind;
        this.reports = reports;
    }
}
