package app.dispatch;

import androidx.arch.core.util.Function;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.facebook.FacebookException;
import com.facebook.internal.FeatureManager;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.messaging.TopicOperation;
import com.google.firebase.messaging.TopicsStore;
import com.google.firebase.messaging.b_2;

import free.download.allvideodownloader.privatebrowser.listener.ApiResListener;
import free.download.allvideodownloader.privatebrowser.parse.PaserResultHandler;
import free.download.allvideodownloader.privatebrowser.utils.Utils;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The value string means something different per interface: SQL for apply, a topic for then, a
 * feature name for onCompleted, and a path for parseData.
 */
public final class ActionDispatcher implements
        Function,
        FeatureManager.Callback,
        SuccessContinuation,
        PaserResultHandler {
    public final int kind;
    public final String value;

    public ActionDispatcher(String value, int kind) {
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void onCompleted(boolean success) {
        FacebookException.a(this.value, success);
    }



    @Override
    public Object apply(Object input) {
        // The stored string is executed verbatim as SQL with no bind arguments.
        String str = this.value;
        ((SupportSQLiteDatabase) input).execSQL(str);
        return null;
    }

    @Override
    public Task then(Object input) {
        String str = this.value;
        b_2 subscriber = (b_2) input;

            TopicOperation topicOperation = TopicOperation.subscribe(str);
            TopicsStore topicsStore = subscriber.h;
            synchronized (topicsStore) {
                // The operation is recorded in the topics store before a waiter is queued, under
                // the store's own lock.
                topicsStore.b.add(topicOperation.serialize());
            }
            TaskCompletionSource<Void> taskCompletionSource = new TaskCompletionSource();
            // Queue the completion source under the serialized operation until the topic sync finishes
            synchronized (subscriber.e) {
                String serialize = topicOperation.serialize();
                ArrayDeque<TaskCompletionSource<Void>> arrayDeque;
                // Several subscribes to the same topic share one deque, each adding its own
                // completion source.
                if (subscriber.e.containsKey(serialize)) {
                    arrayDeque = subscriber.e.get(serialize);
                } else {
                    arrayDeque = new ArrayDeque<TaskCompletionSource<Void>>();
                    subscriber.e.put(serialize, arrayDeque);
                }
                arrayDeque.add(taskCompletionSource);
            }
            Task task = taskCompletionSource.getTask();
            // Sync is started only after the waiter is queued, so a fast completion cannot miss
            // it.
            subscriber.f();
            return task;
    }

    @Override
    public void parseData(ArrayList<HashMap<String, String>> mapArrayList) {
        String path = this.value;
        // Source tag reported with the analytics event
        String type;
        // Kinds below 3 and above 9 all fall back to "vm".
        switch (this.kind) {
            case 3: type = "fb"; break;
            case 4: type = "ok"; break;
            case 5: type = "yp"; break;
            case 6: type = "sc"; break;
            case 7: type = "sn"; break;
            case 8: type = "xv"; break;
            case 9: type = "pn"; break;
            default: type = "vm"; break;
        }
            // Null and empty results are both treated as an extraction failure; the listener and
            // success event fire only for a non-empty list.
            if (mapArrayList != null) {
                if (mapArrayList.size() > 0) {
                    ApiResListener listener = Utils.apiResListener;
                    if (listener != null) {
                        // 2 is passed as the response code to the listener; path is the value
                        // given at construction.
                        listener.onResGet(2, null, mapArrayList, path);
                    }
                    AnalyticsLogger.logEvent("type", type, "extract_local_success");
                } else {
                    Utils.onExtractFailed();
                }
            } else {
                Utils.onExtractFailed();
            }
    }
}
