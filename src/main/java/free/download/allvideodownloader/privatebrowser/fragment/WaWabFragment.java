/*
 * Shows one tab of statuses. onCreate reads the media type and the list from the arguments before
 * any view exists. onViewCreated then builds the grid's adapter over that same list and decides
 * once whether the empty text shows.
 */
package free.download.allvideodownloader.privatebrowser.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.adapter.AdapterWaWaBStatus;
import free.download.allvideodownloader.privatebrowser.model.WaWabModel;

import java.util.ArrayList;

/**
 * One tab of statuses (images or videos) in a three-column grid. The list and its media type
 * come in the arguments "files_list" and "type_"; a tap opens the matching viewer.
 */
public class WaWabFragment extends Fragment {
    /**
     * Falls back to "image" with no arguments or no "type_" entry. Any other value gets the video
     * wording of the empty text.
     */
    public String mediaType = "image";
    /**
     * Replaced by the argument list when there is one, and the adapter is handed this same
     * reference.
     */
    public ArrayList<WaWabModel> items = new ArrayList<>();
    public RecyclerView recyclerView;
    public TextView emptyText;
    public AdapterWaWaBStatus adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mediaType = getArguments().getString("type_", "image");
            // This is an unchecked cast, so the argument must be an ArrayList of WaWabModel. A
            // missing key leaves the empty list in place.
            ArrayList<WaWabModel> list = (ArrayList<WaWabModel>) getArguments().getSerializable("files_list");
            if (list != null) {
                items = list;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wa_wab_status, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.recyclerStatus);
        emptyText = view.findViewById(R.id.txtNoStatus);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // This runs on each view creation, so a recreated view gets a fresh adapter over the same
        // items.
        adapter = new AdapterWaWaBStatus(getActivity(), items, mediaType);
        adapter.setOnItemClickListener(new WaWabItemClickListener(this));
        recyclerView.setAdapter(adapter);
        emptyText.setText(mediaType.equals("image") ? "No Image Status Found" : "No Video Status Found");
        // Visibility is decided only here, from the list as it is at view creation.
        emptyText.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
