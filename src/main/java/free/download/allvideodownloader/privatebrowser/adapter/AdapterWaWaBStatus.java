/*
 * Shows status media files as a list of thumbnails. Glide loads each item's file URI into the row
 * image, and a video badge is shown when the adapter's media type is anything other than "image".
 * The media type is fixed when the adapter is built, so one adapter shows either all images or all
 * videos. Row clicks are handed to MultiActionClickListener with this adapter and holder.
 */
package free.download.allvideodownloader.privatebrowser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.listeners.MultiActionClickListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.model.WaWabModel;

import java.util.ArrayList;

public class AdapterWaWaBStatus extends RecyclerView.Adapter<AdapterWaWaBStatus.WaWaBStatusHolder> {
    public final Context context;
    /**
     * Compared with "image" using equals, so a different case such as "Image" also shows the video
     * badge.
     */
    public final String mediaType;
    public ArrayList<WaWabModel> items;
    public OnItemClickListener itemClickListener;

    public AdapterWaWaBStatus(Context context,ArrayList<WaWabModel> items,String mediaType){
        this.context = context;
        this.items = items;
        this.mediaType = mediaType;
    }
    @Override
    public WaWaBStatusHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WaWaBStatusHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.row_wa_wab_item,parent,false));
    }

    @Override
    public void onBindViewHolder(final WaWaBStatusHolder holder, int position) {
        final WaWabModel item = items.get(position);
        // Both branches set the visibility, so a recycled row never keeps another row's badge
        // state.
        if(mediaType.equals("image")){
            holder.videoIcon.setVisibility(View.GONE);
        }else{
            holder.videoIcon.setVisibility(View.VISIBLE);
        }
        // The decode size is capped at 500 by 500, and RGB_565 uses 2 bytes per pixel instead of
        // the 4 of ARGB_8888, which keeps memory low across many thumbnails; dontAnimate stops the
        // placeholder from fading into the image.
        Glide.with(context)
                .load(item.getFileUri())
                .placeholder(R.drawable.def_placeholder)
                .apply(new RequestOptions().dontAnimate().fitCenter().override(500,500).format(DecodeFormat.PREFER_RGB_565))
                .into(holder.mainImage);
       holder.itemView.setOnClickListener(new MultiActionClickListener(this, holder));
    }

    @Override
    public long getItemId(int position) {
        // Ids follow the position, so they shift when items are inserted or removed.
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(AdapterWaWaBStatus.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public static class WaWaBStatusHolder extends RecyclerView.ViewHolder {
        public final ImageView mainImage;
        public final ImageView videoIcon;

        public WaWaBStatusHolder(View itemView) {
            super(itemView);
            mainImage = itemView.findViewById(R.id.imgMainImage);
            videoIcon = itemView.findViewById(R.id.imgVideo);
        }
    }

    /**
     * The setter stores this listener on the adapter, where the row click listener can reach it.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int pos);
    }
}
