/*
 * Shows MediaFilesCharacter videos as rows holding a thumbnail, name, size and duration. Every row
 * uses one layout held by VideoHolder. onBindViewHolder formats size and duration defensively and
 * loads the thumbnail with Glide from the file path, falling back to a default image on error. It
 * also attaches VideoItemClickListener instances for the menu button and the whole row. The
 * viewType given to the constructor feeds getItemViewType, while onCreateViewHolder ignores the
 * type and always inflates the same layout. folderName is stored but not read in this class.
 */
package free.download.allvideodownloader.privatebrowser.localvideoplayer.videoplayer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.video.VideoItemClickListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import free.download.allvideodownloader.privatebrowser.R;

import java.io.File;
import java.util.List;
import java.util.Locale;

public class VideoFilesAdapterIndirect extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<MediaFilesCharacter> videos;
    public Context context;
    public VideoFilesAdapterIndirect.OnItemClickListener itemClickListener;
    public int viewType;
    public String folderName;
    /**
     * Serve both as view type values and as action codes for the click listeners: ZERO for the
     * menu button, FIRST for the row.
     */
    private static final int ZERO = 0;
    private static final int FIRST = 1;
    private static final int SECOND = 2;
    private static final int THIRD = 3;

    public VideoFilesAdapterIndirect(List<MediaFilesCharacter> videos, Context context, int viewType, String folderName) {
        this.videos = videos;
        this.context = context;
        this.viewType = viewType;
        this.folderName = folderName;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    /**
     * Ignores position, so every row gets the same type. Values 0 to 3 map to themselves and any
     * other value maps to 0; for example, a viewType of 5 returns 0.
     */
    @Override
    public int getItemViewType(int position) {
        if (viewType == ZERO) {
            return 0;
        } else if (viewType == FIRST) {
            return 1;
        } else {
            if (viewType == SECOND) {
                return 2;
            } else if (viewType == THIRD) {
                return 3;
            }
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int pos) {

        // onCreateViewHolder creates only VideoHolder, so this check passes for every row it
        // creates.
        if (holder instanceof VideoFilesAdapterIndirect.VideoHolder) {
            VideoFilesAdapterIndirect.VideoHolder itemHolder = (VideoFilesAdapterIndirect.VideoHolder) holder;
            itemHolder.nameText.setText(videos.get(pos).getDisplayName());
            String fileSize = videos.get(pos).getSize();

            // Size is shown only when it parses as a byte count. Otherwise the row shows no size,
            // not the text from the holder's previous item.
            itemHolder.sizeText.setText("");
            if (fileSize != null && !fileSize.isEmpty()) {
                try {
                    // Formatter turns a byte count into a short string with a unit, such as KB or
                    // MB, for the context's locale.
                    long sizeInBytes = Long.parseLong(fileSize);
                    itemHolder.sizeText.setText(Formatter.formatFileSize(context, sizeInBytes));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Duration is parsed as a double to accept decimal strings. A null or malformed value
            // shows no duration rather than the holder's previous one.
            try {
                // For example, "125000.0" parses to 125000 ms, which shows as "02:05".
                double dur = Double.parseDouble(videos.get(pos).getDuration());
                itemHolder.durationText.setText(timeConversion((long) dur));
            } catch (Exception e) {
                itemHolder.durationText.setText("");
            }

            // Loading into the same ImageView replaces Glide's earlier request for a recycled row.
            // The error drawable covers files Glide can't decode.
            RequestBuilder<Drawable> thumb = Glide.with(context)
                    .load(new File(videos.get(pos).getPath())).error(R.drawable.default_images_implicit);
            thumb.into(itemHolder.thumbnail);


            // Both listeners are rebuilt on each bind and get the holder, not pos, so a click
            // works from the holder's current place.
            itemHolder.menuButton.setOnClickListener(new VideoItemClickListener(this, holder, ZERO));

            holder.itemView.setOnClickListener(new VideoItemClickListener(this, holder, FIRST));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_item_follow, parent, false);
        return new VideoHolder(v);
    }

    /**
     * Kept on the adapter, which each VideoItemClickListener receives.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public interface OnItemClickListener {
        /**
         * Receives the clicked row's position and the action code.
         */
        void onItemClick(int itemPosition, int viewType);
    }

    /**
     * Same conversion as the fragment's. For example, 59,999 ms gives mns 0 and scs 59, so
     * "00:59", while 3,600,000 gives "01:00:00".
     */
    public String timeConversion(long value) {
        String songTime;
        int dur = (int) value;
        int hrs = (dur / 3600000);
        int mns = (dur / 60000) % 60;
        int scs = dur % 60000 / 1000;

        if (hrs > 0) {
            songTime = String.format(Locale.getDefault(), "%02d:%02d:%02d", hrs, mns, scs);
        } else {
            songTime = String.format(Locale.getDefault(), "%02d:%02d", mns, scs);
        }
        return songTime;
    }

    /**
     * Looks up its views once at creation, so binding only sets their content.
     */
    public class VideoHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public TextView nameText, sizeText, durationText;
        public ImageView menuButton;

        public VideoHolder(View itemView) {
            super(itemView);


            thumbnail = itemView.findViewById(R.id.thumbnail);
            menuButton = itemView.findViewById(R.id.video_menu_more);
            nameText = itemView.findViewById(R.id.video_name);
            sizeText = itemView.findViewById(R.id.video_size);
            durationText = itemView.findViewById(R.id.video_duration);

        }
    }
}
