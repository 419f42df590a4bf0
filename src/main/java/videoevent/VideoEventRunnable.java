/*
 * Sends one of two frame events to a dispatcher's listener when run. The constructor used sets
 * kind, and both events reuse the same two fields: frameCount and offset.
 */
package videoevent;

import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

public final class VideoEventRunnable implements Runnable {
    public final VideoRendererEventListener.EventDispatcher dispatcher;
    public final int frameCount;
    public final long offset;
    public final int kind;

    /**
     * The (int, long) order selects kind 1, so new VideoEventRunnable(d, 3, 120L) leads to
     * onDroppedFrames(3, 120).
     */
    public VideoEventRunnable(VideoRendererEventListener.EventDispatcher dispatcher, int i, long j) {
        this.kind = 1;
        this.dispatcher = dispatcher;
        this.frameCount = i;
        this.offset = j;
    }
    /**
     * The (long, int) order selects kind 0, which calls onVideoFrameProcessingOffset with the
     * offset first and the count second.
     */
    public VideoEventRunnable(VideoRendererEventListener.EventDispatcher dispatcher, long j, int i) {
        this.kind = 0;
        this.dispatcher = dispatcher;
        this.offset = j;
        this.frameCount = i;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                VideoRendererEventListener.EventDispatcher dispatcher = this.dispatcher;
                long j = this.offset;
                int i = this.frameCount;
                Util.castNonNull(dispatcher.listener).onVideoFrameProcessingOffset(j, i);
                return;
            default:
                VideoRendererEventListener.EventDispatcher dispatcher2 = this.dispatcher;
                int i2 = this.frameCount;
                long j2 = this.offset;
                Util.castNonNull(dispatcher2.listener).onDroppedFrames(i2, j2);
                return;
        }
    }
}
