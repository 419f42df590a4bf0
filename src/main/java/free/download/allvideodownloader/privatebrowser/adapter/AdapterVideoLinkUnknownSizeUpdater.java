/*
 * Runnable that marks one entry's size as unknown once its metadata could not be found. It hides
 * the row's spinner and shows the size_unknown string, unless the activity is finishing. It then
 * hands the preview source and file name to VideoLinksActivity.LoadImageAndSize, with an empty
 * duration and no bitmap.
 */
package free.download.allvideodownloader.privatebrowser.adapter;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.activity.VideoLinksActivity;
import free.download.allvideodownloader.privatebrowser.model.NVideoModel;

public class AdapterVideoLinkUnknownSizeUpdater implements Runnable {
    public final AdapterVideoLink adapter;
    public final AdapterVideoLink.VideoLinkHolder holder;
    public final NVideoModel.LinksList link;
    public final String thumbUrl;
    public final String fileName;

    public AdapterVideoLinkUnknownSizeUpdater(AdapterVideoLink adapter, AdapterVideoLink.VideoLinkHolder holder, NVideoModel.LinksList link, String thumbUrl, String fileName) {
        this.adapter = adapter;
        this.holder = holder;
        this.link = link;
        this.thumbUrl = thumbUrl;
        this.fileName = fileName;
    }

    @Override
    public void run() {
        // Both the check and the later call cast the adapter's context, so that context must be a
        // VideoLinksActivity.
        if (((AppCompatActivity)adapter.context).isFinishing())
        {
            return;
        }
        holder.progressBar.setVisibility(View.GONE);
        holder.sizeText.setVisibility(View.VISIBLE);
        holder.sizeText.setText(adapter.context.getString(R.string.size_unknown));
        // Only the size state is set and local size stays empty, so the next bind of this entry
        // starts another metadata lookup.
        link.setSize_state("unknown");
        ((VideoLinksActivity)adapter.context).LoadImageAndSize("", thumbUrl, fileName, null);
    }
}
