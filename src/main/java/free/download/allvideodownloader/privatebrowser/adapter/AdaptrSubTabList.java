/*
 * Lists open browser tabs with their title and favicon, and highlights the row whose position
 * matches MainActivity.currentTabIndex. Each bind gives the whole row an AdapterItemClickListener
 * with action code 0 and the close button one with action code 1, so a single handler can tell
 * selecting a tab from closing it. The listener interface reports a position, an action and a URL.
 */
package free.download.allvideodownloader.privatebrowser.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.handlers.AdapterItemClickListener;

import com.bumptech.glide.Glide;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.activity.MainActivity;
import free.download.allvideodownloader.privatebrowser.model.DataTabList;

import java.util.List;

public class AdaptrSubTabList extends RecyclerView.Adapter<AdaptrSubTabList.TabHolder> {
    public final Context context;
    public List<DataTabList> tabs;
    public OnItemClickListener itemClickListener;

    public AdaptrSubTabList(Context context, List<DataTabList> list) {
        this.context = context;
        this.tabs = list;
    }

    @Override
    public TabHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TabHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_side_tabs, parent, false));
    }

    @Override
    public void onBindViewHolder(final TabHolder holder, int position) {
        DataTabList item = this.tabs.get(position);
        holder.titleText.setText(item.getTabTitle());
        // The highlight reads a static index at bind time; when that index changes, rows must be
        // rebound before the highlight moves.
        if (position == MainActivity.currentTabIndex) {
            holder.container.setBackgroundColor(ContextCompat.getColor(this.context, R.color.blue_bg));
        } else {
            // Both branches set a colour, so a recycled row never keeps the highlight.
            holder.container.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
        // A tab without a favicon, or a blank page, gets the bundled web image, loaded with
        // transformations turned off.
        if (item.getTabFavicon() == null || item.getTabTitle().equalsIgnoreCase("about:blank")) {
            Glide.with(this.context).load(R.drawable.img_as_web_data).dontAnimate().dontTransform().into(holder.favicon);
        } else {
            Glide.with(this.context).load(item.getTabFavicon()).dontAnimate().into(holder.favicon);
        }
        // Codes 0 and 1 are the only difference between the two listeners, so they must match
        // whatever reads the action code.
        holder.itemView.setOnClickListener(new AdapterItemClickListener(this, holder, 0));
        holder.closeButton.setOnClickListener(new AdapterItemClickListener(this, holder, 1));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return this.tabs.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener {
        /**
         * Receives the tab's position, the action code and a URL.
         */
        void onTabClosed(int selectedPos, int action, String url);
    }

    public static class TabHolder extends RecyclerView.ViewHolder {
        public final ImageView closeButton;
        public final RelativeLayout container;
        public final ImageView favicon;
        public final TextView titleText;

        public TabHolder(View view) {
            super(view);
            this.titleText = view.findViewById(R.id.tvRecent);
            this.closeButton = view.findViewById(R.id.imgClose);
            this.favicon = view.findViewById(R.id.imgFavicon);
            this.container = view.findViewById(R.id.relativeRecent);
        }
    }
}
