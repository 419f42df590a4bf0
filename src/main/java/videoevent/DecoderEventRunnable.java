/*
 * Sends a stored DecoderCounters object to the listener of a video event dispatcher when run. Kind
 * 0 reports the renderer as disabled, and any other kind reports it as enabled.
 */
package videoevent;

import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

import java.util.Objects;

public final class DecoderEventRunnable implements Runnable {
    public final int kind;
    public final DecoderCounters counters;
    public final VideoRendererEventListener.EventDispatcher dispatcher;

    public DecoderEventRunnable(VideoRendererEventListener.EventDispatcher dispatcher, DecoderCounters decoderCounters, int i) {
        this.kind = i;
        this.dispatcher = dispatcher;
        this.counters = decoderCounters;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                VideoRendererEventListener.EventDispatcher dispatcher = this.dispatcher;
                DecoderCounters decoderCounters = this.counters;
                Objects.requireNonNull(dispatcher);
                // The counters are brought up to date before the disabled callback. The enabled
                // branch passes them on unchanged, and only this branch checks the dispatcher for
                // null first.
                decoderCounters.ensureUpdated();
                Util.castNonNull(dispatcher.listener).onVideoDisabled(decoderCounters);
                return;
            default:
                VideoRendererEventListener.EventDispatcher dispatcher2 = this.dispatcher;
                DecoderCounters enabledCounters = this.counters;
                Util.castNonNull(dispatcher2.listener).onVideoEnabled(enabledCounters);
                return;
        }
    }
}
