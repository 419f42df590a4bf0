/*
 * Binds video link entries to rows that show a quality label, a type icon and a size, with a
 * spinner while the size is still unknown. Each bind picks a preview source and a file name for
 * the entry. It then either shows a size already stored on the entry or starts a background
 * VideoMetadataTask with the adapter, entry, holder, preview source, name and position. The two
 * size updater runnables in this package take the same adapter, holder and entry, write their
 * result into the row and store it on the entry, so a later bind of an entry with a stored size
 * skips the background work. Row clicks go to MultiActionClickListener with this adapter and
 * holder.
 */
package free.download.allvideodownloader.privatebrowser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.handlers.VideoMetadataTask;
import app.listeners.MultiActionClickListener;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.model.NVideoModel;
import free.download.allvideodownloader.privatebrowser.utils.Utils;

import java.util.HashMap;
import java.util.List;

public class AdapterVideoLink extends RecyclerView.Adapter<AdapterVideoLink.VideoLinkHolder> {
    /**
     * The size updater runnables cast this to AppCompatActivity and to VideoLinksActivity, so it
     * must be a VideoLinksActivity.
     */
    public final Context context;
    /**
     * Read by position on every bind and for the item count; the updaters change entries in place
     * by setting their local size, quality and size state.
     */
    public List<NVideoModel.LinksList> links;
    public OnItemClickListener itemClickListener;
    /**
     * Set by AdapterVideoLinkSizeUpdater before it writes a row; one field serves every row, so it
     * only holds the most recent result.
     */
    public String localSize = "";
    /**
     * Each row's file name by position, once its metadata task has run; the row click reads it.
     */
    public final HashMap<Integer, String> fileNames = new HashMap<>();

    public AdapterVideoLink(Context context, List<NVideoModel.LinksList> list) {
        this.context = context;
        this.links = list;
    }

    @Override
    public VideoLinkHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoLinkHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_links, parent, false));
    }

    @Override
    public void onBindViewHolder(final VideoLinkHolder holder, int position) {
        final NVideoModel.LinksList lm = this.links.get(position);
        String thumb;
        String fileName;

        // The background is set on every bind in both branches, so a recycled row never keeps
        // another entry's highlight.
        if (lm.isIs_selected()) {
            holder.itemContainer.setBackgroundResource(R.drawable.round_corner_5dp_selacted);
        } else {
            holder.itemContainer.setBackgroundResource(R.drawable.round_corner_5dp);
        }

        // Local videos are previewed from their own URL, others prefer the thumbnail image
        if (lm.isIs_local_video()) {
            thumb = lm.getN_link_url();
            // Cleared so a recycled row does not keep the previous item's quality.
            holder.qualityText.setText("");
        } else {
            thumb = lm.getN_link_image();
            if (thumb == null || thumb.isEmpty()) {
                thumb = lm.getN_link_url();
            }
            // Both dimensions must be non-null and above zero to be turned into a label; a width
            // of 0 or a missing height gives "Unknown".
            if (lm.getN_libk_width() != null && lm.getN_link_height() != null
                    && lm.getN_libk_width() > 0 && lm.getN_link_height() > 0) {
                holder.qualityText.setText(Utils.findResoul(lm.getN_libk_width(), lm.getN_link_height()));
            } else {
                holder.qualityText.setText("Unknown");
            }
        }
        // A quality stored by an earlier size update wins over both branches above, including the
        // cleared text of a local video.
        if (!lm.getLocal_quality().isEmpty()) {
            holder.qualityText.setText(lm.getLocal_quality());
        }

        // Icon Logic
        if (lm.getIs_carousel() == 1) {
            holder.typeIcon.setVisibility(View.VISIBLE);
            String ext = lm.getN_link_extension();
            if (ext.equalsIgnoreCase("mp4")) {
                holder.typeIcon.setImageResource(R.drawable.ic_vid);
            } else if (!ext.equalsIgnoreCase("jpg") && !ext.equalsIgnoreCase("png")) {
                holder.typeIcon.setImageResource(R.drawable.ic_other);
            } else {
                holder.typeIcon.setImageResource(R.drawable.ic_pic2);
            }
        } else {
            // Back to the layout's icon, so a recycled row does not keep a carousel item's icon.
            holder.typeIcon.setImageResource(R.drawable.ic_vid);
        }

        // Size Logic
        if (!lm.getLocal_size().isEmpty()) {
            holder.progressBar.setVisibility(View.GONE);
            holder.sizeText.setVisibility(View.VISIBLE);
            holder.sizeText.setText(lm.getLocal_size());
        } else {
            // Size not known yet: the row waits as a new one does, not with the previous item's size.
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.sizeText.setText("");
        }

        // guessFileName falls back to "downloadfile.bin" when the URL carries no file name
        fileName = URLUtil.guessFileName(lm.getN_link_url(), null, null);
        // Example: a URL ending in "/clip.mp4" keeps "clip.mp4", while a URL with no file name
        // falls back to the entry's title, then to "Video_" plus the current time in milliseconds.
        if (fileName.equalsIgnoreCase("downloadfile.bin")) {
            fileName = lm.getN_link_title();
            if (fileName.isEmpty()) {
                fileName = "Video_" + System.currentTimeMillis();
            }
        }

        // With a stored size, the branch above has already put it in sizeText, so this only sends
        // a stored size of "- - -" to the lookup. Every bind that reaches the else branch starts a
        // new thread, including repeat binds of the same entry while it is scrolled in and out.
        if (!lm.getLocal_size().isEmpty() && !holder.sizeText.getText().toString().isEmpty()
                && !holder.sizeText.getText().toString().equalsIgnoreCase("- - -")) {
            if (!lm.getLocal_size().isEmpty()) {
                holder.progressBar.setVisibility(View.GONE);
                holder.sizeText.setVisibility(View.VISIBLE);
                holder.sizeText.setText(lm.getLocal_size());
            }
        } else {
            // Size and resolution are resolved on a background thread
            new Thread(new VideoMetadataTask(this, lm, holder, thumb, fileName, position)).start();
        }

        holder.itemView.setOnClickListener(new MultiActionClickListener(this, holder));
    }

    @Override
    public int getItemCount() {
        return this.links.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids follow the position, so an entry's id changes when entries are inserted or removed
        // before it.
        return position;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener { }

    /**
     * Non-static, so each holder keeps a reference to the adapter that created it.
     */
    public class VideoLinkHolder extends RecyclerView.ViewHolder {
        public final TextView qualityText;
        public final ImageView typeIcon;
        public final TextView sizeText;
        public final ProgressBar progressBar;
        public final LinearLayout itemContainer;

        public VideoLinkHolder(View view) {
            super(view);
            this.qualityText = view.findViewById(R.id.txtQuality);
            this.typeIcon = view.findViewById(R.id.imgx);
            this.sizeText = view.findViewById(R.id.txtSize);
            this.progressBar = view.findViewById(R.id.progbar);
            this.itemContainer = view.findViewById(R.id.lins);
        }
    }

}
