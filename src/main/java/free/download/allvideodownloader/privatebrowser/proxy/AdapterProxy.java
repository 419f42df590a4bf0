/*
 * Shows each ProxyModel from the passed list as a row and forwards taps to the single listener set
 * through setOnItemClickListener. The state text is read only at bind time, so changing which
 * proxy is in use means updating isSet on the models and then refreshing the adapter.
 */
package free.download.allvideodownloader.privatebrowser.proxy;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import free.download.allvideodownloader.privatebrowser.R;

import java.util.ArrayList;

/**
 * Proxy list rows: the location and whether that proxy is the one in use. A tap reports only the
 * row position; the screen decides between connecting and disconnecting.
 */
public class AdapterProxy extends RecyclerView.Adapter<AdapterProxy.ProxyHolder> {
    public final ActivityProxy activity;
    public final ArrayList<ProxyModel> proxyList;
    public OnItemClickListener itemClickListener;

    public AdapterProxy(ActivityProxy activity, ArrayList<ProxyModel> proxyList) {
        this.activity = activity;
        this.proxyList = proxyList;
    }

    @Override
    public ProxyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProxyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_proxy_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ProxyHolder holder, int position) {
        ProxyModel proxyModel = proxyList.get(position);
        holder.locationText.setText(proxyModel.getpCnt());
        // Only isSet == 1 reads "Connected"; 0 and any other value read "Connect".
        holder.stateText.setText(proxyModel.getIsSet() == 1 ? "Connected" : "Connect");
        // A new listener is made on every bind and captures the holder, not the bound position, so
        // a row that moved reports its current index.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time; -1 means the row is being rebound.
                int adapterPosition = holder.getAdapterPosition();
                if (itemClickListener != null && adapterPosition != -1) {
                    itemClickListener.onItemClick(adapterPosition);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return proxyList.size();
    }

    /**
     * Replacing the listener also affects rows already bound, because they read this field when
     * clicked.
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * The views are found once, when the row is inflated, and reused for every bind.
     */
    public static class ProxyHolder extends RecyclerView.ViewHolder {
        public final TextView locationText;
        public final TextView stateText;

        public ProxyHolder(View itemView) {
            super(itemView);
            locationText = itemView.findViewById(R.id.txtProxyLocation);
            stateText = itemView.findViewById(R.id.txtProxyState);
        }
    }
}
