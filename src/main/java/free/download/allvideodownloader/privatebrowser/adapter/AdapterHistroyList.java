/*
 * Shows browsing history as rows of title, URL and thumbnail, and sends user actions to an
 * OnItemClickListener as a position and an action code. A tap on the row sends 0. The settings
 * icon opens a popup whose entries map to 21 (Open in new tab), 22 (Share), 23 (Copy link) and 24
 * (Delete). Acting on these codes and keeping the list in step with the adapter is the listener's
 * job.
 */
package free.download.allvideodownloader.privatebrowser.adapter;

import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.model.DataHistory;

import java.util.List;

public class AdapterHistroyList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
   public AppCompatActivity activity;
   public OnItemClickListener itemClickListener;
   /**
    * Held by reference, not copied; after the caller changes it, the adapter must be notified.
    */
   public final List<DataHistory> items;

   public AdapterHistroyList(AppCompatActivity activity, List<DataHistory> items) {
      this.activity = activity;
      this.items = items;
   }

   public int getItemCount() {
      return this.items.size();
   }

   /**
    * The position is used as the id, so ids change whenever rows shift.
    */
   public long getItemId(int position) {
      return position;
   }

   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      if (holder instanceof AdapterHistroyList.HistoryViewHolder) {
         DataHistory history = this.items.get(position);
         AdapterHistroyList.HistoryViewHolder historyHolder = (AdapterHistroyList.HistoryViewHolder)holder;
         historyHolder.titleView.setText(history.getTitle());
         historyHolder.urlView.setText(history.getUrl());
         // If the stored image bytes cannot be decoded, Glide shows R.drawable.empty instead of
         // leaving the thumbnail blank.
         Glide.with(this.activity).load(history.getImageBytes()).error(R.drawable.empty).into(historyHolder.thumbView);
         holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
               if (AdapterHistroyList.this.itemClickListener != null) {
                  // The adapter position is read when the click happens, so the listener gets the
                  // row's current index. That index can be RecyclerView.NO_POSITION (-1) while the
                  // row is being removed.
                  AdapterHistroyList.this.itemClickListener.onItemClick(holder.getAdapterPosition(), 0);
               }

            }
         });
         historyHolder.settingsView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
               // Without a live activity the popup is skipped, so no menu is attached to a
               // finishing window.
               if (AdapterHistroyList.this.activity != null && !AdapterHistroyList.this.activity.isFinishing()) {
                  PopupMenu popupMenu = new PopupMenu(AdapterHistroyList.this.activity, historyHolder.settingsView);
                  popupMenu.getMenu().add("Open in new tab");
                  popupMenu.getMenu().add("Share");
                  popupMenu.getMenu().add("Copy link");
                  popupMenu.getMenu().add("Delete");
                  popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                     public boolean onMenuItemClick(MenuItem item) {
                        if (AdapterHistroyList.this.itemClickListener != null) {
                           // The branch is chosen by comparing item titles with the exact strings
                           // added above; renaming an entry in one place without the other makes
                           // that entry send nothing.
                           if (item.getTitle().equals("Open in new tab")) {
                              AdapterHistroyList.this.itemClickListener.onItemClick(holder.getAdapterPosition(), 21);
                           } else if (item.getTitle().equals("Share")) {
                              AdapterHistroyList.this.itemClickListener.onItemClick(holder.getAdapterPosition(), 22);
                           } else if (item.getTitle().equals("Copy link")) {
                              AdapterHistroyList.this.itemClickListener.onItemClick(holder.getAdapterPosition(), 23);
                           } else if (item.getTitle().equals("Delete")) {
                              AdapterHistroyList.this.itemClickListener.onItemClick(holder.getAdapterPosition(), 24);
                           }
                        }

                        // Returning true consumes the selection even if no listener is registered.
                        return true;
                     }
                  });
                  popupMenu.show();
               }

            }
         });
      }

   }

   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_history_list, parent, false);
      return new HistoryViewHolder(view);
   }

   /**
    * Replaces any earlier listener; null turns off all callbacks.
    */
   public void setOnItemClickListener(OnItemClickListener listener) {
      this.itemClickListener = listener;
   }

   public interface OnItemClickListener {
      void onItemClick(int position, int action);
   }

   public static class HistoryViewHolder extends RecyclerView.ViewHolder {
      public final TextView titleView;
      public final TextView urlView;
      public final ImageView thumbView;
      public final ImageView settingsView;

      public HistoryViewHolder(View view) {
         super(view);
         this.titleView = view.findViewById(R.id.txtTitle);
         this.urlView = view.findViewById(R.id.txtUrl);
         this.thumbView = view.findViewById(R.id.imgThumb);
         this.settingsView = view.findViewById(R.id.imgSettings);
      }
   }
}
