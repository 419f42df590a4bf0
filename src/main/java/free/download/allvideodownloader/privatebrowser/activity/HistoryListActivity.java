/*
 * Loads the browsing history from AppLocalDB into an in-memory list shown by AdapterHistroyList,
 * and keeps the two in step: row actions change the database first and then the list and adapter.
 * Open actions do not navigate here. They put the URL into the result Intent and finish, and
 * MainActivity's onActivityResult loads it under REQUEST_HISTORY. The error layout is shown
 * whenever the list is empty after a load or a delete.
 */
package free.download.allvideodownloader.privatebrowser.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.ButtonTintShowListener;
import app.listeners.DialogDismissClickListener;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.adapter.AdapterHistroyList;
import free.download.allvideodownloader.privatebrowser.model.DataHistory;
import free.download.allvideodownloader.privatebrowser.store.AppLocalDB;
import free.download.allvideodownloader.privatebrowser.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The visited pages, newest first, as BookMarkListActivity shows bookmarks: a row opens its page in
 * MainActivity (open_url, and new_tab for "Open in new tab"), can be shared, copied or deleted, and
 * the header menu clears all history.
 */
public class HistoryListActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The backing list handed to the adapter is only cleared and refilled, never replaced, so the
     * adapter keeps seeing the same object.
     */
    public final List<DataHistory> histories = new ArrayList<>();
    public AppLocalDB database;
    public RecyclerView recyclerView;
    public ImageView menuImage;
    public RelativeLayout errorLayout;
    public ImageView backImage;
    public AdapterHistroyList adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_list);
        recyclerView = findViewById(R.id.recyclerView);
        menuImage = findViewById(R.id.imgMenuItem);
        errorLayout = findViewById(R.id.relative_error);
        backImage = findViewById(R.id.imgBackPress);
        ((TextView) findViewById(R.id.txtHeaderName)).setText("History");
        ((TextView) findViewById(R.id.txtHeadetText)).setText("No History Found");
        // The back arrow acts like the system back key and finishes without RESULT_OK, so
        // MainActivity ignores the result.
        backImage.setOnClickListener(v -> onBackPressed());

        // The URL bar suggestions in MainActivity read the same ShowHistoryList query from this
        // database.
        database = AppLocalDB.getInstance(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AdapterHistroyList(this, histories);
        recyclerView.setAdapter(adapter);
        // type 0: open, 21: open in new tab, 22: share, 23: copy link, 24: delete
        adapter.setOnItemClickListener((position, type) -> {
            // A row removed or rebound since the tap reports NO_POSITION, and get(-1) would throw.
            if (position == RecyclerView.NO_POSITION) return;
            final DataHistory data = histories.get(position);
            if (type == 0 || type == 21) {
                Intent intent = new Intent();
                intent.putExtra("open_url", data.getUrl());
                // Only type 21 asks for a new tab; type 0 reuses the current one.
                intent.putExtra("new_tab", type == 21);
                // RESULT_OK is required, because MainActivity drops any other result code.
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else if (type == 22) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, data.getUrl());
                startActivity(Intent.createChooser(share, "Share link"));
            } else if (type == 23) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("URL", data.getUrl()));
                Utils.showToastMsg("Link Copied", this, false);
            } else if (type == 24) {
                // The row is deleted by its database id before the position is dropped from the
                // list, so a later load cannot bring it back.
                database.DeleteSpecificHistory(data.get_id());
                histories.remove(position);
                // notifyItemRemoved, rather than a full refresh, shifts the rows below so
                // positions stay correct for later taps.
                adapter.notifyItemRemoved(position);
                errorLayout.setVisibility(histories.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
        loadHistory();
        menuImage.setOnClickListener(this);
    }

    /**
     * Rebuilds the whole list from ShowHistoryList, reading _id, title, url, visitedtime and image
     * by column name, so the column order of the query does not matter.
     */
    public final void loadHistory() {
        // Clearing first keeps a reload, such as the one after clearing the table, from doubling
        // the rows.
        histories.clear();
        Cursor cursor = database.ShowHistoryList();
        while (cursor.moveToNext()) {
            histories.add(new DataHistory(
                    cursor.getInt(cursor.getColumnIndex("_id")),
                    cursor.getString(cursor.getColumnIndex("title")),
                    cursor.getString(cursor.getColumnIndex("url")),
                    cursor.getLong(cursor.getColumnIndex("visitedtime")),
                    cursor.getBlob(cursor.getColumnIndex("image"))));
        }
        cursor.close();
        adapter.notifyDataSetChanged();
        errorLayout.setVisibility(histories.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imgMenuItem) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Clear history");
            builder.setMessage("Would you like to clear all history?");
            builder.setPositiveButton("Yes", (dialog, which) -> {
                // The whole table is dropped and then reloaded, so the list empties and the error
                // layout appears.
                database.DeleteHistoryTable();
                loadHistory();
            });
            builder.setNegativeButton("No", DialogDismissClickListener.dismissHistoryDialog);
            AlertDialog alertDialog = builder.create();
            alertDialog.setOnShowListener(new ButtonTintShowListener(alertDialog, 2));
            alertDialog.show();
        }
    }
}
