/*
 * Binds a list of MediaFilesCharacter to rows, building each details line from the size and
 * duration strings, and routes every tap through MusicClickListener to the one listener set with
 * setOnItemClickListener. The constructor keeps the passed list itself, so changes to it show up
 * on the next bind once the adapter is notified.
 */
package free.download.allvideodownloader.privatebrowser.localvideoplayer.videoplayer;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import free.download.allvideodownloader.privatebrowser.R;

import java.util.List;
import java.util.Locale;

/**
 * Rows of extracted music files: name, size and length, with share and delete icons. Every tap is
 * reported as (position, requestCode): 0 for the row (play), 991 share, 992 delete.
 */
public class AdepterMusic extends RecyclerView.Adapter<AdepterMusic.MusicHolder> {
    public final Context context;
    public final List<MediaFilesCharacter> musicFiles;
    public OnItemClickListener itemClickListener;

    public AdepterMusic(Context context, List<MediaFilesCharacter> musicFiles) {
        this.context = context;
        this.musicFiles = musicFiles;
    }

    @Override
    public MusicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MusicHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_music_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MusicHolder holder, int position) {
        MediaFilesCharacter music = musicFiles.get(position);
        holder.nameText.setText(music.getDisplayName());
        // Starts empty, so when the size fails to parse only the duration part remains.
        String details = "";
        // Size and duration come from MediaStore as text; a value that does not parse is left out.
        try {
            details = Formatter.formatFileSize(context, Long.parseLong(music.getSize()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Parsed as a double and then truncated, so "215500.0" works as well as "215500". For
            // example, 215500 ms gives 215500 / 60000 = 3 minutes and 215500 % 60000 / 1000 = 35
            // seconds, shown as 03:35. Minutes are not capped at 59, so a two-hour file shows
            // 120:00.
            long ms = (long) Double.parseDouble(music.getDuration());
            details += "  " + String.format(Locale.getDefault(), "%02d:%02d", ms / 60000, ms % 60000 / 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // trim removes the two leading spaces that remain when only the duration parsed.
        holder.detailsText.setText(details.trim());
        // Listeners are recreated on every bind, and each one carries its request code rather than
        // a position.
        holder.itemView.setOnClickListener(new MusicClickListener(holder, 0));
        holder.shareButton.setOnClickListener(new MusicClickListener(holder, 991));
        holder.deleteButton.setOnClickListener(new MusicClickListener(holder, 992));
    }

    @Override
    public int getItemCount() {
        return musicFiles.size();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, int requestCode);
    }

    /**
     * Reports the holder's position at click time, so a row that moved after binding still
     * reports where it is now.
     */
    public class MusicClickListener implements View.OnClickListener {
        public final MusicHolder holder;
        public final int requestCode;

        public MusicClickListener(MusicHolder holder, int requestCode) {
            this.holder = holder;
            this.requestCode = requestCode;
        }

        @Override
        public void onClick(View view) {
            // Taps made before a listener is set are dropped. getAdapterPosition can return -1
            // while the row is being rebound, and that value is passed on as it is.
            if (itemClickListener != null) {
                itemClickListener.onItemClick(holder.getAdapterPosition(), requestCode);
            }
        }
    }

    /**
     * Finds the four views once, when the row is inflated, so later binds reuse them without
     * searching the layout.
     */
    public static class MusicHolder extends RecyclerView.ViewHolder {
        public final TextView nameText;
        public final TextView detailsText;
        public final ImageView shareButton;
        public final ImageView deleteButton;

        public MusicHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.txtMusicName);
            detailsText = itemView.findViewById(R.id.txtMusicDetails);
            shareButton = itemView.findViewById(R.id.imgMusicShare);
            deleteButton = itemView.findViewById(R.id.imgMusicDelete);
        }
    }
}
