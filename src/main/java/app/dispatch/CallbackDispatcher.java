/*
 * Packs many small callbacks into one class: each instance carries a kind fixed at construction,
 * and each interface method switches on it to pick its behaviour. The apply method serves Android
 * SQLite work, reading database properties, running statements, querying and decoding transport
 * contexts, counting rows and raising timeouts. The onCompleted method forwards a boolean result
 * to one of several static handlers. Shared static instances hold the kinds in use, and kind 25
 * chains into readTransportContexts for its query cursor.
 */
package app.dispatch;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import androidx.arch.core.util.Function;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.appevents.AppEventsManager$start$1;
import com.facebook.appevents.internal.ActivityLifecycleTracker;
import com.facebook.internal.FeatureManager;
import com.facebook.internal.instrument.InstrumentManager;
import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.retries.RetryStrategy;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationException;
import com.google.android.datatransport.runtime.util.PriorityMapping;

import java.util.ArrayList;

import org.json.JSONObject;

public final class CallbackDispatcher implements
        Function,
        FeatureManager.Callback,
        FacebookSdk.GraphRequestCreator,
        RetryStrategy,
        TransportScheduleCallback,
        SQLiteEventStore.Function {
    /**
     * Selects the branch taken in apply and onCompleted; createPostRequest ignores it.
     */
    public final int kind;

    public CallbackDispatcher(int kind) {
        this.kind = kind;
    }

    /**
     * Shared instances for apply on a SupportSQLiteDatabase; each reads one property of the
     * database passed in.
     */
    public static final CallbackDispatcher inTransaction = new CallbackDispatcher(1);
    public static final CallbackDispatcher attachedDbs = new CallbackDispatcher(2);
    public static final CallbackDispatcher databasePath = new CallbackDispatcher(3);
    public static final CallbackDispatcher walEnabled = new CallbackDispatcher(4);
    /**
     * Kinds 7 to 21 are meant for onCompleted, each routing the result to a different static
     * handler.
     */
    public static final CallbackDispatcher sdkSettingA = new CallbackDispatcher(7);
    public static final CallbackDispatcher sdkSettingE = new CallbackDispatcher(8);
    public static final CallbackDispatcher sdkSettingG = new CallbackDispatcher(9);
    public static final CallbackDispatcher sdkSettingB = new CallbackDispatcher(10);
    public static final CallbackDispatcher sdkSettingC = new CallbackDispatcher(11);
    public static final CallbackDispatcher eventsStartC = new CallbackDispatcher(12);
    public static final CallbackDispatcher eventsStartF = new CallbackDispatcher(13);
    public static final CallbackDispatcher eventsStartA = new CallbackDispatcher(14);
    public static final CallbackDispatcher eventsStartE = new CallbackDispatcher(15);
    public static final CallbackDispatcher eventsStartD = new CallbackDispatcher(16);
    public static final CallbackDispatcher eventsStartB = new CallbackDispatcher(17);
    public static final CallbackDispatcher lifecycleTrack = new CallbackDispatcher(18);
    public static final CallbackDispatcher instrumentA = new CallbackDispatcher(19);
    public static final CallbackDispatcher instrumentC = new CallbackDispatcher(20);
    public static final CallbackDispatcher instrumentB = new CallbackDispatcher(21);
    /**
     * Kinds 22 to 29 are used through apply; those without their own case, 22, 23, 24 and 29, read
     * transport contexts from a Cursor, while 26 and 28 take a Throwable.
     */
    public static final CallbackDispatcher loadTransportContexts = new CallbackDispatcher(22);
    public static final CallbackDispatcher loadEventsBatch = new CallbackDispatcher(23);
    public static final CallbackDispatcher loadStoredContexts = new CallbackDispatcher(24);
    public static final CallbackDispatcher queryTransportContexts = new CallbackDispatcher(25);
    public static final CallbackDispatcher openTimeoutError = new CallbackDispatcher(26);
    public static final CallbackDispatcher readCursorLong = new CallbackDispatcher(27);
    public static final CallbackDispatcher lockTimeoutError = new CallbackDispatcher(28);
    public static final CallbackDispatcher readTransportContexts = new CallbackDispatcher(29);

    /**
     * Receives the boolean result and passes it unchanged to the static handler picked by kind.
     */
    @Override
    public void onCompleted(boolean success) {
        switch (this.kind) {
            case 7: FacebookSdk.a(success); break;
            case 8: FacebookSdk.e(success); break;
            case 9: FacebookSdk.g(success); break;
            case 10: FacebookSdk.b(success); break;
            case 11: FacebookSdk.c(success); break;
            case 12: AppEventsManager$start$1.c(success); break;
            case 13: AppEventsManager$start$1.f(success); break;
            case 14: AppEventsManager$start$1.a(success); break;
            case 15: AppEventsManager$start$1.e(success); break;
            case 16: AppEventsManager$start$1.d(success); break;
            case 17: AppEventsManager$start$1.b(success); break;
            case 18: ActivityLifecycleTracker.d(success); break;
            case 19: InstrumentManager.a(success); break;
            case 20: InstrumentManager.c(success); break;
            // Kind 21 (instrumentB) and every kind not listed above, including the SQLite kinds,
            // land here, so an instance built for another interface still runs InstrumentManager.b
            // if passed as a feature callback.
            default: InstrumentManager.b(success); break;
        }
    }

    @Override
    public Object apply(Object input) {
        switch (this.kind) {
            // Kind 0 does nothing and returns null; kinds 0, 5 and 6 have no shared instance here
            // and come only from the public constructor.
            case 0: return null;
            case 1: return ((SupportSQLiteDatabase)input).inTransaction();
            case 2: return ((SupportSQLiteDatabase)input).getAttachedDbs();
            case 3: return ((SupportSQLiteDatabase)input).getPath();
            case 4: return ((SupportSQLiteDatabase)input).isWriteAheadLoggingEnabled();
            case 5: return Long.valueOf(((SupportSQLiteStatement)input).executeInsert());
            case 6: return Integer.valueOf(((SupportSQLiteStatement)input).executeUpdateDelete());
            case 25:
                // Selects each transport context that has at least one event; distinct removes the
                // repeats the join yields for contexts with several events, and the column order
                // _id, backend_name, priority, extras is what the default branch reads by index.
                input = ((SQLiteDatabase)input).rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]);
                // Passes the cursor together with the kind 29 instance, whose apply is the default
                // branch below.
                return SQLiteEventStore.f((Cursor)input, readTransportContexts);
            case 26:
                // Wraps the Throwable given as input, so callers see a SynchronizationException
                // with it as the cause.
                throw new SynchronizationException("Timed out while trying to open db.", (Throwable)input);
            case 27:
                Cursor countCursor = (Cursor)input;
                // Reads the first column of the first row as a long; an empty cursor yields 0
                // instead of failing.
                return countCursor.moveToNext() ? Long.valueOf(countCursor.getLong(0)) : Long.valueOf(0L);
            case 28:
                throw new SynchronizationException("Timed out while trying to acquire the lock.", (Throwable)input);
            default:
                // Reads transport contexts (backend name, priority, Base64 extras) from the cursor
                Cursor cursor = (Cursor)input;
                ArrayList<TransportContext> arrayList = new ArrayList();
                // Column 0 (_id) is skipped; each row becomes one TransportContext, and an empty
                // cursor returns an empty list.
                while (cursor.moveToNext()) {
                    // The stored int priority is mapped back to the enum by
                    // PriorityMapping.valueOf.
                    TransportContext.Builder builder1 = TransportContext.builder().setBackendName(cursor.getString(1)).setPriority(PriorityMapping.valueOf(cursor.getInt(2)));
                    String str = cursor.getString(3);
                    // A null extras column stays null; otherwise the text is decoded with Base64
                    // flag 0, the DEFAULT mode.
                    builder1 = builder1.setExtras(str == null ? null : Base64.decode(str, 0));
                    arrayList.add(builder1.build());
                }
                return arrayList;

        }
    }

    /**
     * Ignores kind, so every instance builds post requests the same way by delegating to
     * FacebookSdk.
     */
    @Override
    public GraphRequest createPostRequest(AccessToken accessToken, String graphPath, JSONObject graphObject, GraphRequest.Callback callback) {
        return FacebookSdk.i(accessToken, graphPath, graphObject, callback);
    }
}
