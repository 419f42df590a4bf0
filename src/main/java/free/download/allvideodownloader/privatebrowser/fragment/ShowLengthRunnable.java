/*
 * Writes a row's length text and makes the view visible, unless the host activity is gone or
 * finishing. Because it touches views, it has to run on the UI thread. The holder must be a
 * FragmentProgress.DownloadViewHolder, or the cast fails.
 */
package free.download.allvideodownloader.privatebrowser.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ShowLengthRunnable implements Runnable {
    public final FragmentProgress.AdapterProgressList adapter;
    public final RecyclerView.ViewHolder holder;
    public final String text;

    public ShowLengthRunnable(FragmentProgress.AdapterProgressList adapter, RecyclerView.ViewHolder holder, String text) {
        this.adapter = adapter;
        this.holder = holder;
        this.text = text;
    }



    @Override
    public void run() {
        if(adapter.getFragment().getActivity() == null){
            return;
        }
        if(adapter.getFragment().getActivity().isFinishing()){
            return;
        }

        ((FragmentProgress.DownloadViewHolder) holder).lengthView.setVisibility(View.VISIBLE);
        ((FragmentProgress.DownloadViewHolder) holder).lengthView.setText(String.valueOf(this.text));
    }
}
