/*
 * Shows bookmarks as rows of title, URL and thumbnail, and reports user actions back through an
 * OnItemClickListener. Each action arrives as a position and an action code: 0 for a tap on the
 * row, 31 for Rename and 32 for Delete, both chosen from a popup on the settings icon. The adapter
 * does not change items itself; the listener owner must update the list and notify the adapter.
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
import free.download.allvideodownloader.privatebrowser.model.DataBookMark;

import java.util.List;

public class AdapterBookMark extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
   public AppCompatActivity activity;
   public OnItemClickListener itemClickListener;
   /**
    * The list is held by reference and not copied, so changes made by the caller appear only after
    * a notify call.
    */
   public final List<DataBookMark> items;

   public AdapterBookMark(AppCompatActivity activity, List<DataBookMark> items) {
      this.activity = activity;
      this.items = items;
   }

   public int getItemCount() {
      return this.items.size();
   }

   /**
    * The id is simply the position, so ids are not stable when rows are inserted or removed.
    */
   public long getItemId(int position) {
      return position;
   }

   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      if (holder instanceof AdapterBookMark.BookmarkViewHolder) {
         DataBookMark bookMark = this.items.get(position);
         AdapterBookMark.BookmarkViewHolder bookmarkHolder = (AdapterBookMark.BookmarkViewHolder)holder;
         bookmarkHolder.titleView.setText(bookMark.getTitle());
         bookmarkHolder.urlView.setText(bookMark.getUrl());
         // Thumbnails are loaded by Glide from the bookmark's stored image bytes, and no error
         // image is set for this row.
         Glide.with(this.activity).load(bookMark.getImageBytes()).into(bookmarkHolder.thumbView);
         holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
               if (AdapterBookMark.this.itemClickListener != null) {
                  // The position is read when the click happens, not when the row is bound, so it
                  // follows later moves. It can be RecyclerView.NO_POSITION (-1) if the row is
                  // being removed.
                  AdapterBookMark.this.itemClickListener.onItemClick(holder.getAdapterPosition(), 0);
               }

            }
         });
         bookmarkHolder.settingsView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
               // No popup is built for a missing or finishing activity, because it would be
               // attached to a window that is going away.
               if (AdapterBookMark.this.activity != null && !AdapterBookMark.this.activity.isFinishing()) {
                  PopupMenu popupMenu = new PopupMenu(AdapterBookMark.this.activity, bookmarkHolder.settingsView);
                  popupMenu.getMenu().add("Rename");
                  popupMenu.getMenu().add("Delete");
                  popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                     public boolean onMenuItemClick(MenuItem item) {
                        if (AdapterBookMark.this.itemClickListener != null) {
                           // Menu items are matched by their title text, so these strings must
                           // stay identical to the ones added above.
                           if (item.getTitle().equals("Rename")) {
                              AdapterBookMark.this.itemClickListener.onItemClick(holder.getAdapterPosition(), 31);
                           } else if (item.getTitle().equals("Delete")) {
                              AdapterBookMark.this.itemClickListener.onItemClick(holder.getAdapterPosition(), 32);
                           }
                        }

                        // The click is consumed even when no listener is set or no title matches.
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
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_bookmark_list, parent, false);
      return new BookmarkViewHolder(view);
   }

   /**
    * Optional; while it is null, taps and menu choices are dropped.
    */
   public void setOnItemClickListener(OnItemClickListener listener) {
      this.itemClickListener = listener;
   }

   public interface OnItemClickListener {
      void onItemClick(int position, int action);
   }

   public static class BookmarkViewHolder extends RecyclerView.ViewHolder {
      public final TextView titleView;
      public final TextView urlView;
      public final ImageView thumbView;
      public final ImageView settingsView;

      public BookmarkViewHolder(View view) {
         super(view);
         this.titleView = view.findViewById(R.id.txtTitle);
         this.urlView = view.findViewById(R.id.txtUrl);
         this.thumbView = view.findViewById(R.id.imgThumb);
         this.settingsView = view.findViewById(R.id.imgSettings);
      }
   }
}
