/*
 * Lists related profiles, each with a full name, a username and a circular profile picture that
 * Glide loads with a centre crop. A row click reports the row's position at click time, with
 * action 0, to the listener set through setOnItemClickListener, and nothing happens while no
 * listener is set.
 */
package free.download.allvideodownloader.privatebrowser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.model.InstaDpApiDataModel;

import java.util.ArrayList;

public class ProfileAdapter extends RecyclerView.Adapter<ProfileAdapter.ViewHolder> {
    public Context context;
    /**
     * Held by reference; getItemCount and every bind read it directly.
     */
    public ArrayList<InstaDpApiDataModel.Related> relatedList;
    public OnItemClickListener itemClickListener;

    public ProfileAdapter(Context context, ArrayList<InstaDpApiDataModel.Related> arrayList) {
        this.context = context;
        this.relatedList = arrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.insta_profile_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        InstaDpApiDataModel.Related related = this.relatedList.get(position);
        holder.fullNameText.setText(related.getRelatedFullname());
        holder.usernameText.setText(related.getRelatedUsername());
        // Every bind starts a new load into the icon, so a recycled row shows the new picture once
        // it is ready.
        Glide.with(this.context).load(related.getRelatedProfilePic()).centerCrop().into(holder.profileIcon);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (ProfileAdapter.this.itemClickListener != null) {
                    // getAdapterPosition is read when the click happens, not at bind time, so it
                    // follows any moves; it returns RecyclerView.NO_POSITION, which is -1, while
                    // the row is being removed.
                    ProfileAdapter.this.itemClickListener.onItemClick(holder.getAdapterPosition(), 0);
                }
            }
        });
    }

    public long getItemId(int i) {
        // Overrides the adapter method without the annotation; ids follow the position.
        return i;
    }

    public int getItemCount() {
        return this.relatedList.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, int action);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView profileIcon;
        public TextView fullNameText, usernameText;

        public ViewHolder(View itemView) {
            super(itemView);
            this.profileIcon = itemView.findViewById(R.id.profileIcon);
            this.fullNameText = itemView.findViewById(R.id.userFullName);
            this.usernameText = itemView.findViewById(R.id.tvRelatedUserName);
        }
    }
}
