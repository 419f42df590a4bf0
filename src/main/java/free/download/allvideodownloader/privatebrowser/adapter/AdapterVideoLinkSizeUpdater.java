/*
 * Runnable that writes one entry's fetched size and dimensions into its row and onto the entry,
 * then passes the duration, preview source, file name and bitmap to the activity's
 * LoadImageAndSize. It changes views, so it has to run on the main thread, and it does nothing
 * once the activity is finishing. The size is formatted with Utils.getStringSizeLengthFile into
 * the adapter's shared localSize, and a stored size lets later binds skip the lookup. The quality
 * comes from the passed width and height text when that text is usable, and from the entry's own
 * dimensions otherwise.
 */
package free.download.allvideodownloader.privatebrowser.adapter;

import android.graphics.Bitmap;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.activity.VideoLinksActivity;
import free.download.allvideodownloader.privatebrowser.model.NVideoModel;
import free.download.allvideodownloader.privatebrowser.utils.Utils;

public class AdapterVideoLinkSizeUpdater implements Runnable {
    public final AdapterVideoLink adapter;
    public final boolean sizeKnown;
    public final long fileSize;
    public final AdapterVideoLink.VideoLinkHolder holder;
    public final NVideoModel.LinksList link;
    public final String widthText;
    public final String heightText;
    public final String duration;
    public final String thumbUrl;
    public final String fileName;
    public final Bitmap thumbnail;

    public AdapterVideoLinkSizeUpdater(AdapterVideoLink adapter, boolean sizeKnown, long fileSize, AdapterVideoLink.VideoLinkHolder holder, NVideoModel.LinksList link, String widthText, String heightText, String duration, String thumbUrl, String fileName, Bitmap thumbnail) {
        this.adapter = adapter;
        this.sizeKnown = sizeKnown;
        this.fileSize = fileSize;
        this.holder = holder;
        this.link = link;
        this.widthText = widthText;
        this.heightText = heightText;
        this.duration = duration;
        this.thumbUrl = thumbUrl;
        this.fileName = fileName;
        this.thumbnail = thumbnail;
    }

    @Override
    public void run() {
        // The context is cast to AppCompatActivity here and to VideoLinksActivity at the end, so
        // any other context type throws ClassCastException.
        if (((AppCompatActivity)adapter.context).isFinishing())
        {
            return;
        }
        // A formatted "0.00 Kb" and a size that is not known both become "Unknown".
        if (sizeKnown) {
            adapter.localSize = Utils.getStringSizeLengthFile(this.fileSize);
            if(adapter.localSize.equalsIgnoreCase("0.00 Kb")){
                adapter.localSize = "Unknown";
            }
        } else {
            adapter.localSize = "Unknown";
        }
        // Only "0bytes" or "0 B" take the unknown path, which shows the size_unknown string and
        // leaves local size empty. Example: with sizeKnown false, localSize is "Unknown", which is
        // neither, so it is shown and stored as the local size, and later binds skip the lookup.
        boolean isUnknownSize = adapter.localSize.equalsIgnoreCase("0bytes") || adapter.localSize.equalsIgnoreCase("0 B");
        if (isUnknownSize) {
            holder.progressBar.setVisibility(View.GONE);
            holder.sizeText.setVisibility(View.VISIBLE);
            holder.sizeText.setText(adapter.context.getString(R.string.size_unknown));
            link.setSize_state("unknown");
        } else {
            holder.progressBar.setVisibility(View.GONE);
            holder.sizeText.setVisibility(View.VISIBLE);
            holder.sizeText.setText(adapter.localSize);
            link.setLocal_size(adapter.localSize);
        }
        // Any missing, "0" or "null" dimension text falls back to the model's own width and
        // height.
        if (widthText == null || heightText == null || heightText.isEmpty() || 
            widthText.isEmpty() || heightText.equalsIgnoreCase("0") || 
            widthText.equalsIgnoreCase("0") || widthText.equalsIgnoreCase("null") || 
            heightText.equalsIgnoreCase("null")) {
            // The model fallback is shown but not stored as the local quality, so the next bind
            // recomputes it from the model.
            holder.qualityText.setText(
                Utils.findResoul(link.getN_libk_width(), link.getN_link_height())
            );
        } else {
            // Text that passes the checks must be a decimal integer; anything else, such as
            // "720p", makes parseInt throw here after the size has already been written.
            String qualityText = Utils.findResoul(
                Integer.parseInt(widthText), 
                Integer.parseInt(heightText)
            );
            holder.qualityText.setText(qualityText);
            link.setLocal_quality(qualityText);
        }
        ((VideoLinksActivity)adapter.context).LoadImageAndSize(
            duration, thumbUrl, fileName, thumbnail
        );
    }
}
