/*
 * Binds a list of ConfigModel.SocialListInsta entries to RecyclerView rows, each showing a
 * circular image loaded by Glide above a name. Taps on a row go to an optional OnItemClickListener
 * with the row's current adapter position and a status of 0.
 */
package free.download.allvideodownloader.privatebrowser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.model.ConfigModel;

import java.util.ArrayList;

public class StoryAdapterInsta extends RecyclerView.Adapter<StoryAdapterInsta.ViewHolder> {

    public Context context;
    /**
     * The list is kept by reference, not copied, so it must be non-null before getItemCount runs,
     * and later changes to it need the matching notify call.
     */
    public ArrayList<ConfigModel.SocialListInsta> items = null;
    public OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        /**
         * Row clicks in this adapter always pass 0 as status.
         */
        void onItemClick(int position, int status);
    }

    public StoryAdapterInsta(Context context, ArrayList<ConfigModel.SocialListInsta> data) {
        this.context = context;
        this.items = data;
    }

    @Override
    public long getItemId(int pPosition) {
        // Positions serve as item ids, so an id follows the slot rather than the item when the
        // list is reordered.
        return pPosition;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int i) {
        ConfigModel.SocialListInsta item = this.items.get(i);
        // The border drawable is set as the background on every bind, behind the Glide image, so
        // recycled holders keep the same frame.
        holder.storyIcon.setBackgroundDrawable(ContextCompat.getDrawable(this.context, R.drawable.border));
        holder.storyName.setText(item.getS_name());
        Glide.with(this.context).load(item.getS_image()).centerCrop().into(holder.storyIcon);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StoryAdapterInsta.this.onItemClickListener != null) {
                    // The position is read when the click happens rather than taken from i, so it
                    // stays correct after inserts or removals. It can be RecyclerView.NO_POSITION
                    // while the row is being removed.
                    StoryAdapterInsta.this.onItemClickListener.onItemClick(holder.getAdapterPosition(), 0);
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // lets the layout params from the XML apply.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.insta_story_item, parent, false));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView storyIcon;
        public TextView storyName;

        public ViewHolder(View itemView) {
            super(itemView);
            this.storyIcon = itemView.findViewById(R.id.story_icon);
            this.storyName = itemView.findViewById(R.id.story_name);
        }
    }
}
