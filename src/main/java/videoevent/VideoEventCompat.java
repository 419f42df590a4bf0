/*
 * Holds a deprecated static method that takes a listener and a format and does nothing.
 */
package videoevent;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

public final class VideoEventCompat {
    @Deprecated
    public static void notifyInputFormat(VideoRendererEventListener videoRendererEventListener, Format format) {
    }
}
