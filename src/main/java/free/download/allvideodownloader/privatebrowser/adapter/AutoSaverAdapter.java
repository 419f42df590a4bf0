/*
 * Shows saved status media as one list mixing date headers and image tiles. The view type of each
 * row is its item's layout resource id, so onCreateViewHolder inflates that id directly, and one
 * holder class covers both kinds. The list starts empty and is only swapped as a whole by
 * replaceItems. Date rows fill dateText; image rows load the item's URI through Glide, show a
 * video badge unless the media type is "image", and send clicks to DialogClickListener with the
 * item and holder.
 */
package free.download.allvideodownloader.privatebrowser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.listeners.DialogClickListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.model.MainStatusItem;

import java.util.Collections;
import java.util.List;

public class AutoSaverAdapter extends RecyclerView.Adapter<AutoSaverAdapter.ViewHolder> {
    public final String mediaType;
    public final Context context;
    public OnItemClickListener itemClickListener;
    /**
     * Starts as the shared empty list, so nothing shows until replaceItems is called.
     */
    public List<MainStatusItem> items = Collections.emptyList();

    public AutoSaverAdapter(Context context, String mediaType) {
        this.context = context;
        this.mediaType = mediaType;
    }

    @Override
    public int getItemViewType(int i) {
        // Returning the layout id as the view type means that rows using the same layout share
        // recycled holders and that any item whose layout is new gets its own pool.
        return this.items.get(i).getResource();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int resource) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(resource, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        MainStatusItem item = this.items.get(position);
        if (item instanceof MainStatusItem.DateItem) {
            MainStatusItem.DateItem dateItem = (MainStatusItem.DateItem) item;
            // Any exception while setting the date is only printed, and the row keeps whatever
            // text it had before.
            try {
                holder.dateText.setText(dateItem.getPosted());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (item instanceof MainStatusItem.ImageItem) {
            final MainStatusItem.ImageItem imgItem = (MainStatusItem.ImageItem) item;
            if (this.mediaType.equals("image")) {
                holder.videoIcon.setVisibility(View.GONE);
            } else {
                holder.videoIcon.setVisibility(View.VISIBLE);
            }
            // Same options as the other status grid: decode capped at 500 by 500 in RGB_565 with
            // no fade, on a blank placeholder.
            Glide.with(this.context).load(imgItem.getUri()).placeholder(R.drawable.blank_def_placeholder).apply(new RequestOptions().dontAnimate().fitCenter().override(500, 500).format(DecodeFormat.PREFER_RGB_565)).into(holder.mainImage);
            holder.itemView.setOnClickListener(new DialogClickListener(this, imgItem, holder));
        }
    }

    /**
     * Keeps the given list by reference, so later changes to it are seen on the next bind but are
     * not announced.
     */
    public void replaceItems(List<MainStatusItem> list) {
        this.items = list;
        // Redraws every row, since no finer change is reported.
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int i) {
        // Unless stable ids are turned on, the base adapter returns RecyclerView.NO_ID here.
        return super.getItemId(i);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener { }

    /**
     * Each lookup returns null when the inflated layout lacks that id, so date rows have no image
     * views and image rows have no date text.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView dateText;
        public final ImageView mainImage;
        public final ImageView videoIcon;

        public ViewHolder(View view) {
            super(view);
            this.dateText = view.findViewById(R.id.dateTextView);
            this.mainImage = view.findViewById(R.id.imgMainImage);
            this.videoIcon = view.findViewById(R.id.imgVideo);
        }
    }

}
