/*
 * Lists saved image or video statuses in a three-column grid, grouped under date headers. onCreate
 * takes the source list from DataHolder, choosing it by the "type_" argument. onViewCreated works
 * out a date for each file and buckets the files by dd/MM/yyyy. It then sorts the buckets with
 * DateSectionComparator and flattens them into items, so each DateItem is followed by its
 * ImageItems. When a started activity returns a "file_pos", onActivityResult drops that row, and
 * its header if the header is now empty, then hands the list back to the adapter. notifyClean
 * clears every row and shows the error layout.
 */
package free.download.allvideodownloader.privatebrowser.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.CallbackDispatcher;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.adapter.AutoSaverAdapter;
import free.download.allvideodownloader.privatebrowser.model.AutoWAStatusPojo;
import free.download.allvideodownloader.privatebrowser.model.DataHolder;
import free.download.allvideodownloader.privatebrowser.model.MainStatusItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import comparators.DateSectionComparator;

public class FragmentWAAutoStatus extends Fragment {
    public ArrayList<AutoWAStatusPojo> statusFiles = new ArrayList<>();

    public String statusType = "";
    public RecyclerView recyclerView;
    public RelativeLayout errorLayout;
    public AutoSaverAdapter adapter;
    /**
     * These are the flat rows the adapter shows. Positions returned in results index into this
     * list, headers included.
     */
    public List<MainStatusItem> items = new ArrayList<>();
    public TextView headerText;

    /**
     * Does nothing before onViewCreated has created the adapter and the error layout.
     */
    public void notifyClean(){
        if(adapter != null && items != null && errorLayout != null){
            items.clear();
            adapter.replaceItems(items);
            errorLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A date header left with no file under it, once the file row at pos is removed, goes too.
     */
    private void removeEmptyDateHeader(int pos) {
        // Called after the row at pos has been removed, so pos now points at the row that followed
        // it. Example: from [D1, A, D2, B], removing A at 1 gives [D1, D2, B]. Row 0 and row 1 are
        // then both headers, so D1 goes too. pos must be at least 1, which holds for any file row
        // because row 0 is always a header.
        if (items.get(pos - 1) instanceof MainStatusItem.DateItem
                && (pos == items.size() || items.get(pos) instanceof MainStatusItem.DateItem)) {
            items.remove(pos - 1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1550) {
            if (data != null) {
                // 100000 is the default when the extra is absent, and it means nothing was
                // removed.
                int clickedFilePos = data.getIntExtra("file_pos", 100000);
                if (clickedFilePos != 100000) {
                    if (items != null && adapter != null) {
                        // The row is removed first because removeEmptyDateHeader depends on the
                        // shifted indexing that follows.
                        items.remove(clickedFilePos);
                        removeEmptyDateHeader(clickedFilePos);
                        adapter.replaceItems(items);
                       // An emptied header is removed along with its last file, so a size of zero
                       // means no files remain.
                       if (items.size() == 0){errorLayout.setVisibility(View.VISIBLE);}
                    }
                }
            }
        } else  if(requestCode==5015){
            if (data != null) {
                int clickedFilePos = data.getIntExtra("file_pos", 100000);
                if (clickedFilePos != 100000) {
                    if (items != null && adapter != null) {
                        items.remove(clickedFilePos);
                        removeEmptyDateHeader(clickedFilePos);
                        adapter.replaceItems(items);
                       if (items.size() == 0){errorLayout.setVisibility(View.VISIBLE);}
                    }
                }
            }

        }
    }

    public FragmentWAAutoStatus() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            statusFiles = getArguments().getParcelableArrayList("files_list");
            statusType = getArguments().getString("type_");

            // Any type other than "image" reads the video list.
            if (statusType.equals("image")) {
                statusFiles = DataHolder.getIMGArrayList();
            } else {
                statusFiles = DataHolder.getVIDArrayList();
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_wastatus, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.appRecyclerview);
        errorLayout = view.findViewById(R.id.relative_error);
        headerText=view.findViewById(R.id.txtHeadetText);

        adapter = new AutoSaverAdapter(getActivity(), statusType);
        // Three columns, which the span lookup below relies on.
        MyGridLayoutManager layoutManager = new MyGridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        // A date header spans all three columns, so each date begins a new grid row. A file row
        // takes a single column.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int type = adapter.getItemViewType(position);
                return type == R.layout.home_item_date ? 3 : 1;
            }
        });

        // A null list is treated as empty, so the error layout and the "not found" header text are
        // shown.
        if (statusFiles == null) {
            statusFiles = new ArrayList<>();
        }

        if (statusFiles.size() == 0) {
            errorLayout.setVisibility(View.VISIBLE);
            if (statusType.equals("image")){
                headerText.setText("No Saved Image Status Found");
            }else {
                headerText.setText("No Saved Video Status Found");
            }

        } else {
            errorLayout.setVisibility(View.GONE);
            final SimpleDateFormat sdf;
            long timestamp = 0;
            String date = "";
            sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            LinkedHashMap<String, List<AutoWAStatusPojo>> resultMap = new LinkedHashMap<>();
            for (AutoWAStatusPojo imageCursorResult : statusFiles) {
                String fileNameOfPic = imageCursorResult.getFileName();
                String createdTime = "";
                // Names such as "IMG_1234567.jpg" carry a millisecond time between the first
                // underscore and the first dot, which here gives createdTime "1234567". Names
                // without an underscore fall back to the stored timestamp.
                if (fileNameOfPic.equals("") || !fileNameOfPic.toUpperCase(Locale.ROOT).contains("_")) {
                    // No timestamp part in the file name
                } else {
                    int i = fileNameOfPic.length();
                    if (fileNameOfPic.indexOf("_") < i) {
                        try {
                            // When there is no dot, or the dot comes before the underscore,
                            // substring throws. The exception is printed and createdTime stays
                            // empty, so the stored timestamp is used.
                            createdTime = fileNameOfPic.substring(fileNameOfPic.indexOf("_") + 1, fileNameOfPic.indexOf("."));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // A "0" suffix also falls back to the stored timestamp. parseLong throws
                // NumberFormatException on a non-numeric suffix, and nothing here catches it.
                if (!createdTime.isEmpty() && !createdTime.equalsIgnoreCase("0")) {
                    timestamp = Long.parseLong(createdTime);
                } else {
                    timestamp = imageCursorResult.getTimestamp();
                }
                // Files without a positive timestamp get no row at all.
                if (timestamp > 0) {
                    date = sdf.format(new Date(timestamp));

                    // LinkedHashMap keeps the buckets in the order they are first seen. The sort
                    // below sets their final order.
                    List<AutoWAStatusPojo> resultList = resultMap.get(date);
                    if (resultList == null) {
                        resultList = new ArrayList<>();
                        resultMap.put(date, resultList);
                    }
                    resultList.add(imageCursorResult);
                }
            }
            ArrayList<Map.Entry<String, List<AutoWAStatusPojo>>> entries = new ArrayList<>(resultMap.entrySet());
            // The comparator is handed the same format that built the keys, so it can read them
            // back as dates.
            Collections.sort(entries, new DateSectionComparator(sdf));
            // A recreated view builds the rows again from statusFiles.
            items.clear();
            for (Map.Entry<String, List<AutoWAStatusPojo>> entry : entries) {
                String key = entry.getKey();
                items.add(new MainStatusItem.DateItem(key));
                for (AutoWAStatusPojo imgCursorResult : entry.getValue()) {
                    // Each row keeps the file's stored timestamp, not the one parsed from its
                    // name.
                    items.add(new MainStatusItem.ImageItem(imgCursorResult.getTimestamp(), imgCursorResult.getFileUri(), imgCursorResult.getFileName()));
                }
            }
            adapter.replaceItems(items);
        }
        // The listener is attached in both branches, so it exists even when the list starts empty.
        adapter.setOnItemClickListener(new CallbackDispatcher(this));
    }

    /**
     * An IndexOutOfBoundsException thrown during a layout pass is printed here instead of being
     * propagated.
     */
    public static class MyGridLayoutManager extends GridLayoutManager {
        public MyGridLayoutManager(Context context, int spanCount) {
            super(context, spanCount);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
    }
}
