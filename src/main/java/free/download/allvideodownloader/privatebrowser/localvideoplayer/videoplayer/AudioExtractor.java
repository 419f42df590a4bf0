package free.download.allvideodownloader.privatebrowser.localvideoplayer.videoplayer;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;

/**
 * Copies the chosen tracks of a media file between two times into a new MP4 container, without
 * re-encoding. The callers keep only the audio track to get a music file.
 */
public class AudioExtractor {
    public static final int DEFAULT_BUFFER_SIZE = 1024 * 1024;

    /**
     * startMs and endMs bound the copy (endMs <= 0 copies to the end). Returns false when the file
     * has none of the requested tracks; I/O errors are thrown to the caller.
     */
    public boolean genVideoUsingMuxer(String srcPath, String dstPath, int startMs, int endMs, boolean useAudio, boolean useVideo) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        extractor.setDataSource(srcPath);
        MediaMuxer muxer = null;
        try {
            // Source track index -> muxer track index, for the selected tracks only.
            HashMap<Integer, Integer> trackMap = new HashMap<>();
            int bufferSize = -1;
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                // Tracks that are neither audio nor video, such as subtitles, are never copied.
                boolean selected = (mime.startsWith("audio/") && useAudio) || (mime.startsWith("video/") && useVideo);
                if (!selected) {
                    continue;
                }
                if (muxer == null) {
                    // The muxer is made only once a track is chosen, so a file with none of the
                    // tracks writes no output and returns false.
                    muxer = new MediaMuxer(dstPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                }
                extractor.selectTrack(i);
                trackMap.put(i, muxer.addTrack(format));
                if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                    // The buffer fits the largest sample any chosen track declares. When none
                    // declare one, it falls back to 1 MiB.
                    bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                }
            }
            if (muxer == null) {
                return false;
            }
            if (bufferSize < 0) {
                bufferSize = DEFAULT_BUFFER_SIZE;
            }
            if (startMs > 0) {
                // Seeks to the closest sync sample, so the copy may start a little before or after
                // startMs. Times here are in microseconds: 1500 ms is 1500000.
                extractor.seekTo(startMs * 1000L, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
            }
            ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            muxer.start();
            while (true) {
                info.offset = 0;
                info.size = extractor.readSampleData(buffer, 0);
                if (info.size < 0) {
                    break;
                }
                info.presentationTimeUs = extractor.getSampleTime();
                // endMs 2000 stops at the first sample after 2000000 µs.
                if (endMs > 0 && info.presentationTimeUs > endMs * 1000L) {
                    break;
                }
                info.flags = extractor.getSampleFlags();
                // The extractor returns samples only from selected tracks, so the lookup always
                // finds a muxer track.
                muxer.writeSampleData(trackMap.get(extractor.getSampleTrackIndex()), buffer, info);
                extractor.advance();
            }
            // stop() finishes the MP4 container; the output is not a complete file before this
            // call.
            muxer.stop();
            return true;
        } finally {
            extractor.release();
            if (muxer != null) {
                muxer.release();
            }
        }
    }
}
