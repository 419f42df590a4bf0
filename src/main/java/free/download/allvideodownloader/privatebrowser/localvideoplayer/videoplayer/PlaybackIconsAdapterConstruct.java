/*
 * Shows a list of IconNuRow entries, one image and title per row. setOnItemClickListener stores a
 * listener, and onCreateViewHolder passes it into each new ViewHolder. The holder then wraps
 * itself and that listener in a MultiActionClickListener for row clicks. The listener must be set
 * before rows are created: holders created earlier keep whatever listener was current when they
 * were built.
 */
package free.download.allvideodownloader.privatebrowser.localvideoplayer.videoplayer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.MultiActionClickListener;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.localvideoplayer.videoplayer.Model.IconNuRow;

import java.util.ArrayList;

public class PlaybackIconsAdapterConstruct extends RecyclerView.Adapter<PlaybackIconsAdapterConstruct.ViewHolder> {

    public ArrayList<IconNuRow> icons;
    public Context context;
    public OnItemClickListener itemClickListener;

    public PlaybackIconsAdapterConstruct(ArrayList<IconNuRow> icons, Context context) {
        this.icons = icons;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return icons.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView title;

        public ViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView);

            icon = itemView.findViewById(R.id.playback_icon);
            title = itemView.findViewById(R.id.icon_title);
            // The listener is captured once, when the holder is created. Rebinding to a new
            // position does not replace it.
            itemView.setOnClickListener(new MultiActionClickListener(this, listener));
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    // Define the itemClickListener interface
    public interface OnItemClickListener {
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // getImageView supplies a drawable resource id, because setImageResource expects one.
        holder.icon.setImageResource(icons.get(position).getImageView());
        holder.title.setText(icons.get(position).getIconTitle());
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the adapter's context, not the parent's.
        View v = LayoutInflater.from(context).inflate(R.layout.icons_layout_temporary, parent, false);


        return new ViewHolder(v, itemClickListener);
    }
}
