/*
 * Reads duration, bitrate, dimensions and the first frame of one video link with
 * MediaMetadataRetriever, then posts the results to one list row through runOnUiThread. The link's
 * JSON header string becomes the request headers, the stream is queried, and a byte size is
 * estimated and the duration formatted before everything goes to AdapterVideoLinkSizeUpdater. Any
 * exception posts AdapterVideoLinkUnknownSizeUpdater for the same row instead. Both paths cast the
 * adapter's context to post work, so that context must be a VideoLinksActivity.
 */
package app.adapter.handlers;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import androidx.appcompat.app.AppCompatActivity;

import free.download.allvideodownloader.privatebrowser.activity.VideoLinksActivity;
import free.download.allvideodownloader.privatebrowser.adapter.AdapterVideoLink;
import free.download.allvideodownloader.privatebrowser.adapter.AdapterVideoLinkSizeUpdater;
import free.download.allvideodownloader.privatebrowser.adapter.AdapterVideoLinkUnknownSizeUpdater;
import free.download.allvideodownloader.privatebrowser.model.NVideoModel;
import free.download.allvideodownloader.privatebrowser.utils.Utils;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public final class VideoMetadataTask implements Runnable {

    public final AdapterVideoLink adapter;
    public final NVideoModel.LinksList linksList;
    public final AdapterVideoLink.VideoLinkHolder holder;
    public final String thumbUrl;
    public final String fileName;
    /**
     * Row key under which the file name goes into the adapter's fileNames map after a successful
     * read.
     */
    public final int position;

    public VideoMetadataTask(AdapterVideoLink adapter, NVideoModel.LinksList linksList, AdapterVideoLink.VideoLinkHolder holder, String thumbUrl,
                             String fileName, int position) {
        this.adapter = adapter;
        this.linksList = linksList;
        this.holder = holder;
        this.thumbUrl = thumbUrl;
        this.fileName = fileName;
        this.position = position;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MediaMetadataRetriever retriever = null;
        try {
            Context context = adapter.context;
            // Stops before any network work when there is no context or the activity is finishing;
            // the cast requires the context to be an AppCompatActivity.
            if (context == null || ((AppCompatActivity) context).isFinishing()) {
                return;
            }
            retriever = new MediaMetadataRetriever();
            HashMap<String, String> headers = new HashMap<>();
            String headersJson = linksList.getnHeaders();
            // A header string such as {"a":"b"} gives one map entry, and keys with empty values
            // are dropped. Malformed JSON is only logged and the request still goes out with
            // whatever entries were read. A null string throws at isEmpty and ends in the failure
            // path.
            if (!headersJson.isEmpty()) {
                try {
                    JSONObject json = new JSONObject(headersJson);
                    Iterator<String> keys = json.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        String value = json.optString(key);
                        if (!value.isEmpty()) {
                            headers.put(key, value);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            retriever.setDataSource(linksList.getN_link_url(), headers);
            String durationValue = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            String bitrateValue = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
            String hasVideoValue = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO);
            boolean hasVideo;
            String width;
            String height;
            // The has-video value counts as present when it is non-null and is not the literal
            // text "null"; only then are width and height read from the stream.
            if (hasVideoValue != null && !hasVideoValue.equalsIgnoreCase("null")) {
                hasVideo = true;
                width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            } else {
                // fall back to the dimensions reported with the link
                width = linksList.getN_libk_width() != null && linksList.getN_libk_width().intValue() > 0
                        ? String.valueOf(linksList.getN_libk_width()) : "";
                height = linksList.getN_link_height() != null && linksList.getN_link_height().intValue() > 0
                        ? String.valueOf(linksList.getN_link_height()) : "";
                hasVideo = false;
            }
            long size = 0L;
            // The frame is read in both branches and before release below, because the retriever
            // is not queried after it is released.
            Bitmap frameAtTime = retriever.getFrameAtTime(0L);
            String duration;
            // Size and duration are computed only for sources with video and a non-empty duration;
            // otherwise size stays 0 and the duration is blank.
            if (hasVideo && durationValue != null && !durationValue.isEmpty()) {
                // A non-numeric duration or bitrate throws NumberFormatException, which lands in
                // the catch and shows the unknown-size row.
                long durationMillis = Long.parseLong(durationValue);
                if (bitrateValue != null) {
                    // estimated size in bytes from bitrate (bits/s) and duration (ms)
                    size = Long.parseLong(bitrateValue) / 8L * durationMillis / 1000L;
                }
                duration = Utils.convertMillieToHMmSs(durationMillis);
            } else {
                duration = "";
            }
            // On success the retriever is released here; a failure releases it in the catch below.
            retriever.release();
            ((VideoLinksActivity) adapter.context).runOnUiThread(new AdapterVideoLinkSizeUpdater(adapter, hasVideo, size, holder, linksList,
                    width, height, duration, thumbUrl, fileName, frameAtTime));
            // Recording the file name after posting marks this position as loaded.
            adapter.fileNames.put(position, fileName);
        } catch (Exception e) {
            e.printStackTrace();
            // The native retriever and its connection are freed on failure too.
            if (retriever != null) {
                try {
                    retriever.release();
                } catch (Exception releaseError) {
                    releaseError.printStackTrace();
                }
            }
            // The failure path checks isFinishing again before posting, so a closing activity gets
            // no row update.
            if (!((AppCompatActivity) adapter.context).isFinishing()) {
                ((VideoLinksActivity) adapter.context).runOnUiThread(new AdapterVideoLinkUnknownSizeUpdater(adapter, holder, linksList, thumbUrl, fileName));
            }
        }
    }
}
