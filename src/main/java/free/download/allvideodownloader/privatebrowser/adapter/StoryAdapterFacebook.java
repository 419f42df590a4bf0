/*
 * Shows a horizontal-story style list of social entries, each with a name and a circular image.
 * The image sits on a Facebook border background and is loaded by Glide with a centre crop. The
 * row layout and the click listener type are the ones from StoryAdapterInsta, so a handler written
 * for that list can take this one's clicks. A click reports the row's current position with action
 * 0 when a listener is set.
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

public class StoryAdapterFacebook extends RecyclerView.Adapter<StoryAdapterFacebook.ViewHolder> {
    public Context context;
    public StoryAdapterInsta.OnItemClickListener itemClickListener;
    /**
     * Starts null and is replaced in the constructor; getItemCount needs it to be non-null.
     */
    public ArrayList<ConfigModel.SocialListFB> socialList = null;

    public StoryAdapterFacebook(Context context, ArrayList<ConfigModel.SocialListFB> arrayList) {
        this.context = context;
        this.socialList = arrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.insta_story_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        ConfigModel.SocialListFB socialListFB = this.socialList.get(position);
        // The border is the view's background and Glide draws the picture over it, so the ring
        // stays visible around the image.
        holder.storyIcon.setBackgroundDrawable(ContextCompat.getDrawable(this.context, R.drawable.facebook_border));
        holder.storyName.setText(socialListFB.getS_name());
        Glide.with(this.context).load(socialListFB.getS_image()).centerCrop().into(holder.storyIcon);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (StoryAdapterFacebook.this.itemClickListener != null) {
                    // The position is read at click time and may be -1 while the row is being
                    // removed.
                    StoryAdapterFacebook.this.itemClickListener.onItemClick(holder.getAdapterPosition(), 0);
                }
            }
        });
    }

    /**
     * Ids follow the position, so they shift when entries move.
     */
    public long getItemId(int i) {
        return i;
    }

    public int getItemCount() {
        return this.socialList.size();
    }

    public void setOnItemClickListener(StoryAdapterInsta.OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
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
