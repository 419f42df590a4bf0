package free.download.allvideodownloader.privatebrowser.huxq17.download.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;

import free.download.allvideodownloader.privatebrowser.huxq17.download.DownloadGenerator;
import free.download.allvideodownloader.privatebrowser.huxq17.download.core.DownloadInfo.Status;
import free.download.allvideodownloader.privatebrowser.huxq17.download.core.connection.DownloadConnection;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Request;

/**
 * Keeps every task (read from the database on first use), starts, pauses, resumes and deletes
 * them, saves their changes and reports them to the listeners on the main thread.
 */
public class DownloadManager {
    public final DownloadConnection.Factory connectionFactory;
    /**
     * A CopyOnWriteArrayList, so a listener can disable itself from inside a callback while the
     * list is being walked.
     */
    public final CopyOnWriteArrayList<DownloadListener> listeners = new CopyOnWriteArrayList<>();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    // Tasks submitted without an executor run here.
    public final DownloadTaskExecutor defaultExecutor = new SimpleDownloadTaskExecutor();
    // The second and further blocks of a task with threadNum > 1.
    public final ExecutorService blockExecutor = Executors.newCachedThreadPool();
    /**
     * This is null until first use; reach it through tasks(). end() reads the field directly,
     * which works because every running task came through tasks().
     */
    public LinkedHashMap<String, DownloadInfo> tasks;
    public DownloadDatabase database;

    public DownloadManager(DownloadConnection.Factory connectionFactory, DownloadManager previous) {
        this.connectionFactory = connectionFactory;
        // A new setup keeps the listeners that were already enabled.
        if (previous != null) {
            listeners.addAll(previous.listeners);
        }
    }

    public synchronized LinkedHashMap<String, DownloadInfo> tasks() {
        if (tasks == null) {
            // The database is opened on first need, on whichever thread asks first.
            database = new DownloadDatabase(application());
            tasks = database.load();
            for (DownloadInfo info : tasks.values()) {
                // Runtime fields are not stored, so restored tasks get the manager and the default
                // executor again.
                info.manager = this;
                // Restored tasks keep their URL but not the caller's extra headers.
                info.request = new Request.Builder().url(info.url).build();
                info.executor = defaultExecutor;
            }
        }
        return tasks;
    }

    /**
     * Pump is set up without a Context (Vidapp builds its config with none), so the database is
     * opened with the running application.
     */
    public static Context application() {
        try {
            // Reaches the running application by reflection on a hidden platform class. If the
            // class or method cannot be reached, this throws.
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("Pump needs a running application", e);
        }
    }

    /** Newest first, as each task's main-thread copy. */
    public synchronized List<DownloadInfo> getAllDownloadList() {
        List<DownloadInfo> list = new ArrayList<>();
        for (DownloadInfo info : tasks().values()) {
            list.add(info.view());
        }
        // Reversed because the map holds tasks oldest first: loaded rows in create_time order,
        // then new tasks in the order they were added.
        Collections.reverse(list);
        return list;
    }

    public synchronized DownloadInfo hasDownloadSucceedByUrl(String url) {
        for (DownloadInfo info : tasks().values()) {
            // Returns the first match in oldest-first order. A finished task whose file has been
            // removed is skipped.
            if (info.url.equals(url) && info.isFinished() && new File(info.filePath).exists()) {
                return info.view();
            }
        }
        return null;
    }

    /**
     * A request for a URL and path that already has a task reuses it: a task on its way just gains
     * the listener, a finished one reports success again unless forced, and any other one carries
     * on from what it has (or from zero when forced).
     */
    public synchronized void submit(DownloadGenerator request) {
        Request.Builder builder = request.requestBuilder != null ? request.requestBuilder : new Request.Builder();
        Request httpRequest = builder.url(request.url).build();
        DownloadTaskExecutor executor = request.executor != null ? request.executor : defaultExecutor;

        DownloadInfo info = null;
        // There is no break, so when several tasks match, the last one in the map is used.
        for (DownloadInfo task : tasks().values()) {
            if (task.url.equals(request.url) && task.filePath.equals(request.filePath)) {
                info = task;
            }
        }
        if (info == null) {
            info = new DownloadInfo();
            info.manager = this;
            info.id = UUID.randomUUID().toString();
            info.url = request.url;
            info.filePath = request.filePath;
            // The executor's tag is applied only when the task is created; a resubmit keeps the
            // existing tag.
            info.tag = executor.getTag();
            info.threadNum = request.threadNum;
            info.createTime = System.currentTimeMillis();
            // Writes to the field directly, since the tasks() call above has already loaded it.
            tasks.put(info.id, info);
        }
        // Replaced on every submit, so a resubmit can bring new headers.
        info.request = httpRequest;
        info.executor = executor;
        info.retryCount = request.retryCount;
        info.retryDelay = request.retryDelay;

        if (request.listener != null) {
            // The listener is bound and enabled (or its enabling posted) before start() posts its
            // first notice, so it hears the WAIT state.
            request.listener.id = info.id;
            request.listener.enable();
        }
        Status status = info.status;
        if (status == null) {
            start(info);
            return;
        }
        // A task already on its way is not restarted; only the request, executor, retry values and
        // listener above change.
        if (status == Status.WAIT || status == Status.RUNNING || status == Status.PAUSING) {
            return;
        }
        // A finished task whose file is gone falls through and downloads again.
        if (status == Status.FINISHED && !request.forceReDownload && new File(info.filePath).exists()) {
            notifyChange(info);
            return;
        }
        if (request.forceReDownload) {
            // Blocks already on disk were cut for the old thread count.
            DownloadTask.deleteBlocks(info);
            info.threadNum = request.threadNum;
            info.completedSize = 0;
            info.contentLength = 0;
        }
        start(info);
    }

    public synchronized void start(DownloadInfo info) {
        // run is bumped before the WAIT notice, so notifyChange can tell notices from an earlier
        // run apart.
        info.run++;
        info.status = Status.WAIT;
        info.speed = "";
        // Each start makes a new DownloadTask. begin() and end() ignore any task that is no longer
        // info.task.
        info.task = new DownloadTask(this, info);
        // Saved before the executor picks it up, so WAIT is already on disk.
        save(info);
        notifyChange(info);
        info.executor.execute(info.task);
    }

    public synchronized void pause(String id) {
        DownloadInfo info = tasks().get(id);
        // Unknown ids are ignored, and so are tasks between runs, where task is null.
        if (info == null || info.task == null) {
            return;
        }
        info.task.cancel();
        if (info.status == Status.WAIT) {
            // Still queued: its turn will find it cancelled and do nothing.
            info.task = null;
            info.status = Status.PAUSED;
            save(info);
        } else {
            // The task thread stops reading and reports PAUSED itself.
            info.status = Status.PAUSING;
        }
        notifyChange(info);
    }

    public synchronized void resume(String id) {
        DownloadInfo info = tasks().get(id);
        // A task in WAIT, RUNNING, PAUSING or FINISHED, or one never started, is left as it is.
        if (info != null && (info.status == Status.STOPPED || info.status == Status.PAUSED || info.status == Status.FAILED)) {
            start(info);
        }
    }

    /** Forgets the task and deletes its file and any partial blocks. */
    public synchronized void delete(String id) {
        // Removed from the map first, so end() and save() treat a task that is still running as
        // deleted.
        DownloadInfo info = tasks().remove(id);
        if (info == null) {
            return;
        }
        // The run, if any, ends on its own and then deletes the blocks it was still writing.
        if (info.task != null) {
            info.task.cancel();
        }
        database.delete(id);
        DownloadTask.deleteBlocks(info);
        // The result of delete() is not checked; a missing file is not treated as an error.
        new File(info.filePath).delete();
    }

    /** Called by the task thread when it starts; false if it was paused or deleted meanwhile. */
    public synchronized boolean begin(DownloadTask task) {
        // Checked under the manager lock. A pause() or delete() that comes before this stops the
        // run; one that comes after sees RUNNING.
        if (task.info.task != task || task.cancelled) {
            return false;
        }
        // Not saved: start() saved WAIT, and a restart reads WAIT and RUNNING alike (as STOPPED).
        task.info.status = Status.RUNNING;
        notifyChange(task.info);
        return true;
    }

    /** Called by the task thread when its run ends. */
    public synchronized void end(DownloadTask task, Status status) {
        DownloadInfo info = task.info;
        // An older run that ends after a restart is ignored, so it cannot overwrite the new run's
        // status.
        if (info.task != task) {
            return;
        }
        info.task = null;
        if (tasks.get(info.id) != info) {
            // Deleted while running; the blocks it was still writing go too.
            DownloadTask.deleteBlocks(info);
            return;
        }
        info.status = status;
        info.speed = "";
        save(info);
        notifyChange(info);
    }

    public synchronized void save(DownloadInfo info) {
        // A task removed from the map is never written back, so a late save cannot bring back a
        // deleted row.
        if (tasks().get(info.id) == info) {
            database.save(info);
        }
    }

    /**
     * Posts the task's state as it is now to the listeners. They are handed the task's copy,
     * brought up to date when the notice runs, so each sees one state while the task goes on.
     */
    public void notifyChange(final DownloadInfo info) {
        // Status, progress and run are captured now, but the view is filled only when the post
        // runs, so it can be newer than the captured progress.
        final Status status = info.status;
        final int progress = info.getProgress();
        final int run = info.run;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                boolean end = status == Status.FINISHED || status == Status.FAILED;
                // Progress that arrives after the run ended would show an ended task as running
                // again; the end of the run is already on its way.
                if (!end && info.run == run && (info.status == Status.FINISHED || info.status == Status.FAILED)) {
                    return;
                }
                DownloadInfo view = info.view();
                for (DownloadListener listener : listeners) {
                    // A listener with an id hears only that task; one with a null id hears every
                    // task.
                    if (listener.id != null && !listener.id.equals(info.id)) {
                        continue;
                    }
                    // Listeners whose owner is already destroyed are disabled here and get no
                    // callback.
                    if (listener.owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                        listener.disable();
                        continue;
                    }
                    listener.downloadInfo = view;
                    listener.onProgress(progress);
                    if (status == Status.FINISHED) {
                        listener.onSuccess(view);
                    } else if (status == Status.FAILED) {
                        listener.onFailed(view);
                    }
                }
            }
        });
    }
}
