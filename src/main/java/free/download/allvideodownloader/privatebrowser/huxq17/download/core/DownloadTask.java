package free.download.allvideodownloader.privatebrowser.huxq17.download.core;

import android.os.SystemClock;

import free.download.allvideodownloader.privatebrowser.huxq17.download.core.DownloadInfo.Status;
import free.download.allvideodownloader.privatebrowser.huxq17.download.core.connection.DownloadConnection;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * One run of a task on its executor. When the server serves ranges and tells the size, the file is
 * cut into threadNum blocks fetched side by side into "<path>.part<i>" files, which stay on a pause
 * or failure so the next run carries on from them; the blocks are joined into the path at the end.
 * Otherwise the file is fetched whole, from the start, into one block.
 */
public class DownloadTask implements Runnable {
    /**
     * The manager this task reports its start, end and changes to.
     */
    public final DownloadManager manager;
    public final DownloadInfo info;
    /**
     * Every request still open, so cancel() can abort them from another thread. The copy-on-write
     * list lets cancel() walk it while block threads add and remove entries.
     */
    public final List<DownloadConnection> connections = new CopyOnWriteArrayList<>();
    /**
     * Set by cancel() on another thread and read by the copy loops on the download threads.
     */
    public volatile boolean cancelled;

    // Progress reports: at most on each new percent or every half second.
    public int reportedProgress = -1;
    /**
     * speedTime and speedBytes are the time and completed size at the last speed reading.
     */
    public long reportTime;
    public long speedTime;
    public long speedBytes;

    public DownloadTask(DownloadManager manager, DownloadInfo info) {
        this.manager = manager;
        this.info = info;
    }

    /** Stops the run (pause or delete): open requests are aborted. */
    public void cancel() {
        cancelled = true;
        for (DownloadConnection connection : connections) {
            connection.cancel();
        }
    }

    @Override
    public void run() {
        // A task cancelled before it starts, or refused by manager.begin, returns without ever
        // calling manager.end.
        if (cancelled || !manager.begin(this)) {
            return;
        }
        // The run tries at most retryCount + 1 times, retryDelay ms apart. With retryCount 2 it
        // makes three tries.
        int attempt = 0;
        while (true) {
            try {
                download();
                manager.end(this, Status.FINISHED);
                return;
            } catch (Exception e) {
                // cancel() makes the running copy fail, and that failure ends as a pause, not a
                // failure.
                if (cancelled) {
                    manager.end(this, Status.PAUSED);
                    return;
                }
                // A client error (404, 403 ...) would only come back the same.
                if (e instanceof HttpCodeException || attempt >= info.retryCount) {
                    e.printStackTrace();
                    manager.end(this, Status.FAILED);
                    return;
                }
                attempt++;
                SystemClock.sleep(info.retryDelay);
            }
        }
    }

    public void download() throws IOException {
        File target = new File(info.filePath);
        File dir = target.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        // Asking for the whole file as a range tells, with a 206, that the server can resume and
        // how big the file is.
        DownloadConnection probe = open("bytes=0-");
        try {
            int code = probe.connect();
            checkCode(code);
            long total = -1;
            if (code == 206) {
                String range = probe.getHeader("Content-Range");
                if (range != null && range.contains("/") && !range.endsWith("/*")) {
                    // "bytes 0-999/1000" gives a total of 1000. A size that does not parse throws,
                    // and run() retries it like any error.
                    total = Long.parseLong(range.substring(range.lastIndexOf('/') + 1).trim());
                }
            }
            if (total > 0) {
                // Each block opens its own range request, so the probe's body is not read.
                close(probe);
                downloadBlocks(total);
            } else {
                // Whole file in one go, from the start.
                deleteBlocks(info);
                String length = probe.getHeader("Content-Length");
                // A missing Content-Length gives 0, meaning unknown; the size is then taken from
                // the bytes read.
                info.contentLength = length != null ? Long.parseLong(length.trim()) : 0;
                info.completedSize = 0;
                speedBytes = 0;
                speedTime = SystemClock.elapsedRealtime();
                // The whole body goes into block 0's file, which is then renamed to the path.
                copy(probe.getInputStream(), new FileOutputStream(blockFile(info, 0)), true);
                if (info.contentLength <= 0) {
                    info.contentLength = info.completedSize;
                } else if (info.completedSize != info.contentLength) {
                    throw new IOException("got " + info.completedSize + " of " + info.contentLength + " bytes");
                }
                moveInPlace(target, 1);
            }
        } finally {
            close(probe);
        }
    }

    public void downloadBlocks(long total) throws IOException {
        // There is always at least one block, even when threadNum is 0 or less.
        final int count = Math.max(1, info.threadNum);
        if (info.contentLength != total) {
            // A different file than the one the blocks on disk came from.
            deleteBlocks(info);
            info.contentLength = total;
        }
        // Carries on from the blocks already on disk.
        long completed = 0;
        for (int i = 0; i < count; i++) {
            File file = blockFile(info, i);
            // Block i spans [total*i/count, total*(i+1)/count). With total 10 and count 3 that is
            // 0-2, 3-5 and 6-9. A part file longer than its block cannot belong to this layout, so
            // it is dropped.
            if (file.length() > total * (i + 1) / count - total * i / count) {
                file.delete();
            }
            completed += file.length();
        }
        info.completedSize = completed;
        // Speed counts from here, so bytes already on disk do not show as speed.
        speedBytes = completed;
        speedTime = SystemClock.elapsedRealtime();

        List<Future<Void>> futures = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            final int block = i;
            final long start = total * i / count;
            final long end = total * (i + 1) / count - 1;
            // Blocks run on manager.blockExecutor while this thread waits for all of them.
            futures.add(manager.blockExecutor.submit(new Callable<Void>() {
                @Override
                public Void call() throws IOException {
                    downloadBlock(block, start, end);
                    return null;
                }
            }));
        }

        IOException error = null;
        // Every block is waited for, even after a failure, so no block is still writing when the
        // error is thrown.
        for (Future<Void> future : futures) {
            try {
                future.get();
            } catch (ExecutionException e) {
                if (error == null) {
                    // A HttpCodeException stays as it is, so a 4xx in any block still fails the
                    // run without retries.
                    error = e.getCause() instanceof IOException ? (IOException) e.getCause() : new IOException(e.getCause());
                    // One failed block fails the run; the others stop too, keeping what they have.
                    for (DownloadConnection connection : connections) {
                        connection.cancel();
                    }
                }
            } catch (InterruptedException e) {
                // An interrupt while waiting fails the run as well.
                error = new IOException(e);
            }
        }
        if (error != null) {
            throw error;
        }
        // Reached only when every block is complete.
        moveInPlace(new File(info.filePath), count);
    }

    public void downloadBlock(int block, long start, long end) throws IOException {
        File file = blockFile(info, block);
        // A block resumes after the bytes its part file already has. Block 3-5 with 2 bytes on
        // disk asks for bytes=5-5. from > end means the block is already done.
        long from = start + file.length();
        if (from > end) {
            return;
        }
        DownloadConnection connection = open("bytes=" + from + "-" + end);
        try {
            int code = connection.connect();
            checkCode(code);
            // A 200 would send the file from byte 0 and append it to the part, so only 206 is
            // accepted.
            if (code != 206) {
                throw new IOException("range not served: HTTP " + code);
            }
            // Append mode keeps the bytes of earlier runs.
            copy(connection.getInputStream(), new FileOutputStream(file, true), true);
        } finally {
            close(connection);
        }
        // A stream that ended early leaves the part on disk for the next try to resume.
        if (file.length() != end - start + 1) {
            throw new IOException("block " + block + " is short");
        }
    }

    /** Joins the blocks in order into the task's path. */
    public void moveInPlace(File target, int count) throws IOException {
        // Part 0 becomes the file: the others are appended to it in order, then removed.
        File first = blockFile(info, 0);
        if (count > 1) {
            OutputStream out = new FileOutputStream(first, true);
            try {
                for (int i = 1; i < count; i++) {
                    copy(new FileInputStream(blockFile(info, i)), out, false);
                }
            } finally {
                out.close();
            }
            for (int i = 1; i < count; i++) {
                blockFile(info, i).delete();
            }
        }
        // Any old file at the path is removed first, so the finished download replaces it.
        target.delete();
        if (!first.renameTo(target)) {
            throw new IOException("cannot move the download to " + target);
        }
    }

    public DownloadConnection open(String range) {
        // The builder is a fresh copy per connection, so this Range header stays on this request
        // alone.
        DownloadConnection connection = manager.connectionFactory.create(info.request.newBuilder());
        connection.addHeader("Range", range);
        connections.add(connection);
        // A pause that came before the connection was listed would miss it.
        if (cancelled) {
            connection.cancel();
        }
        return connection;
    }

    public void close(DownloadConnection connection) {
        // The connection leaves the list before it closes, so a later cancel() no longer reaches
        // it.
        connections.remove(connection);
        connection.close();
    }

    /**
     * A 4xx throws HttpCodeException, which is never retried. Any other code but 200 or 206, such
     * as 304 or 500, is a plain IOException that run() retries.
     */
    public static void checkCode(int code) throws IOException {
        if (code >= 400 && code < 500) {
            throw new HttpCodeException(code);
        }
        if (code != 200 && code != 206) {
            throw new IOException("HTTP " + code);
        }
    }

    /** Copies in to out and closes both; with count, the bytes add to the task's progress. */
    public void copy(InputStream in, OutputStream out, boolean count) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                // A pause stops the copy within one 8 KiB read, even when aborting the request did
                // not break the read.
                if (cancelled) {
                    throw new IOException("cancelled");
                }
                out.write(buffer, 0, read);
                if (count) {
                    progress(read);
                }
            }
        } finally {
            in.close();
            if (count) {
                out.close();
            }
        }
    }

    /**
     * Block threads call this at the same time. The lock keeps completedSize and the report fields
     * consistent.
     */
    public synchronized void progress(int bytes) {
        info.completedSize += bytes;
        long now = SystemClock.elapsedRealtime();
        // Measured over half a second, but shown from the first reading so a running task does not
        // look idle.
        if (now - speedTime >= 500 || (info.speed.isEmpty() && now > speedTime)) {
            // 262144 bytes in 500 ms gives 524288 B/s, shown as "512.00 Kb/s". now > speedTime
            // keeps the divisor above zero.
            info.speed = formatSpeed((info.completedSize - speedBytes) * 1000 / (now - speedTime));
            speedTime = now;
            speedBytes = info.completedSize;
        }
        int percent = info.getProgress();
        if (percent != reportedProgress || now - reportTime >= 500) {
            reportedProgress = percent;
            reportTime = now;
            manager.notifyChange(info);
        }
    }

    public static String formatSpeed(long bytesPerSecond) {
        // 1048576 B/s and above shows in MB/s, so 1572864 gives "1.50 MB/s". Locale.US keeps the
        // dot as the decimal mark.
        if (bytesPerSecond >= 1024 * 1024) {
            return String.format(Locale.US, "%.2f MB/s", bytesPerSecond / 1048576.0);
        }
        return String.format(Locale.US, "%.2f Kb/s", bytesPerSecond / 1024.0);
    }

    /**
     * For "video.mp4", block 2 is "video.mp4.part2".
     */
    public static File blockFile(DownloadInfo info, int block) {
        return new File(info.filePath + ".part" + block);
    }

    public static void deleteBlocks(DownloadInfo info) {
        for (int i = 0; i < Math.max(1, info.threadNum); i++) {
            blockFile(info, i).delete();
        }
    }

    /** An HTTP client error: the run fails at once, without retries. */
    public static class HttpCodeException extends IOException {
        public HttpCodeException(int code) {
            super("HTTP " + code);
        }
    }
}
