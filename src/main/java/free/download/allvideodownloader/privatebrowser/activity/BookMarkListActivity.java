/*
 * Lists the saved bookmarks from AppLocalDB and lets the user open, rename or delete each one.
 * onCreate binds the views and wires one adapter callback, then fills the shared bookmarks list
 * through loadBookmarks. Rename and delete write to the database first, then patch the in-memory
 * list and notify the adapter for that single row, so the table and the list stay in step without
 * a reload. Opening a bookmark returns its URL to the caller as the "open_url" extra with
 * RESULT_OK and finishes. The menu icon asks for confirmation before clearing all bookmarks.
 */
package free.download.allvideodownloader.privatebrowser.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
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
import free.download.allvideodownloader.privatebrowser.Vidapp;
import free.download.allvideodownloader.privatebrowser.adapter.AdapterBookMark;
import free.download.allvideodownloader.privatebrowser.model.DataBookMark;
import free.download.allvideodownloader.privatebrowser.store.AppLocalDB;
import free.download.allvideodownloader.privatebrowser.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class BookMarkListActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * List shared with AdapterBookMark, so every change here must be followed by a matching notify
     * call on adapter; adapter positions index straight into it.
     */
    public final List<DataBookMark> bookmarks = new ArrayList<>();
    public AppLocalDB database;
    public RecyclerView recyclerView;
    public ImageView menuImage;
    public RelativeLayout errorLayout;
    public ImageView backImage;
    public AdapterBookMark adapter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookmark_list);


        recyclerView = findViewById(R.id.recyclerView);
        menuImage = findViewById(R.id.imgMenuItem);
        errorLayout = findViewById(R.id.relative_error);
        backImage = findViewById(R.id.imgBackPress);
        TextView header = findViewById(R.id.txtHeaderName);
        header.setText("Bookmarks");
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView headetText = findViewById(R.id.txtHeadetText);
        headetText.setText("No Bookmarks Found");

        database = AppLocalDB.getInstance(this);
        final var manager = new WrapContentLinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        // The adapter is handed this list object itself, which is why loadBookmarks can refill it
        // in place and then call notifyDataSetChanged.
        adapter = new AdapterBookMark(this, bookmarks);
        recyclerView.setAdapter(adapter);
        // type 0: open, 31: rename, 32: delete
        adapter.setOnItemClickListener((position, type) -> {
            // If the adapter reports NO_POSITION (-1), the early return keeps bookmarks.get(-1)
            // from throwing.
            if (position == RecyclerView.NO_POSITION) return;
            final var data = bookmarks.get(position);
            if (type == 0) {
                // The URL reaches the caller through the "open_url" extra only if this activity
                // was started for a result.
                final var intent = new Intent();
                intent.putExtra("open_url", data.getUrl());
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else if (type == 31) {
                final var activity = Objects.requireNonNull(this);
                final var dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_for_rename_bookmark);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Touching outside does not close the dialog. It ends only through the close icon
                // or a stored edit, and both paths hide the keyboard first.
                dialog.setCanceledOnTouchOutside(false);

                Utils.openKeyboard(activity, dialog.getCurrentFocus());

                final var edtTitle = (EditText) dialog.findViewById(R.id.edtTitle);
                final var edtUrl = (EditText) dialog.findViewById(R.id.edtUrl);
                final var txtSubMit = (TextView) dialog.findViewById(R.id.txtSubMit);
                final var imgClose = (ImageView) dialog.findViewById(R.id.imgClose);

                edtTitle.setText(data.getTitle());
                edtUrl.setText(data.getUrl());

                imgClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Utils.hideKeyboard(activity);
                        dialog.dismiss();
                    }
                });

                // This reads the activity's focus, not the dialog's. The soft keyboard is
                // requested only if some view in the activity already holds focus.
                View view = activity.getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                }


                txtSubMit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog stays open until a valid edit is stored, so an empty field or
                        // a bad URL can be corrected; only the toast reports a bad URL.
                        final var title = edtTitle.getText().toString().trim();
                        final var url = edtUrl.getText().toString().trim();
                        // Both fields must be non-empty after trimming. If either is blank, the
                        // tap does nothing and shows no message.
                        if (!title.equalsIgnoreCase("") && !url.equalsIgnoreCase("")) {
                            final var checkValid = Utils.IsValidUrl(url);
                            if (checkValid) {
                                // The database row is found by its _id, while the in-memory copy
                                // is patched by the position captured when the row was tapped.
                                activity.database.UpdateSpecificBookmark(data.get_id(), title, url);
                                // If position is no longer inside the list, only the database row
                                // changes and the list is left as it is.
                                if (position < activity.bookmarks.size()) {
                                    activity.bookmarks.get(position).setTitle(title);
                                    activity.bookmarks.get(position).setUrl(url);
                                    activity.adapter.notifyItemChanged(position);
                                }
                                Utils.hideKeyboard(activity);
                                dialog.dismiss();
                            } else {
                                Utils.showToastMsg("Not Valid URL", activity, false);
                            }
                        }
                    }
                });

                dialog.show();
            } else if (type == 32) {
                // The delete goes to the database first. Removing the entry by position and
                // calling notifyItemRemoved then drops just that row, with no cursor reload.
                database.DeleteSpecificBoomark(data.get_id());
                if (position < bookmarks.size()) {
                    bookmarks.remove(position);
                    adapter.notifyItemRemoved(position);
                    // When this removal empties the list, errorLayout with its "No Bookmarks
                    // Found" text takes the list's place.
                    if (bookmarks.size() > 0) {
                        errorLayout.setVisibility(View.GONE);
                    } else {
                        errorLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // Runs after the adapter is attached, so the notifyDataSetChanged inside loadBookmarks
        // reaches it.
        loadBookmarks();
        menuImage.setOnClickListener(this);

        Vidapp.getInstance().PreLoadInterAd(BookMarkListActivity.this);


    }

    /**
     * Rebuilds bookmarks from the cursor returned by ShowBookmarkList, reading each column by name
     * so the column order of the query does not matter. A cursor with zero rows leaves the list
     * empty and shows errorLayout. The adapter is notified only when rows were found, and the null
     * check lets this run before adapter exists.
     */
    public final void loadBookmarks() {
        bookmarks.clear();
        final Cursor returnCursor = database.ShowBookmarkList();
        if (returnCursor.getCount() > 0) {
            returnCursor.moveToFirst();
            while (!returnCursor.isAfterLast()) {
                bookmarks.add(new DataBookMark(
                        returnCursor.getInt(returnCursor.getColumnIndex("_id")),
                        returnCursor.getString(returnCursor.getColumnIndex("title")),
                        returnCursor.getString(returnCursor.getColumnIndex("url")),
                        returnCursor.getLong(returnCursor.getColumnIndex("visitedtime")),
                        returnCursor.getBlob(returnCursor.getColumnIndex("image"))
                ));

                returnCursor.moveToNext();
            }
        }
        // The cursor is closed on both paths once every row has been copied into a DataBookMark,
        // since nothing keeps a reference to it.
        returnCursor.close();
        if (bookmarks.size() > 0) {
            errorLayout.setVisibility(View.GONE);
            if (adapter != null) adapter.notifyDataSetChanged();
        } else {
            errorLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the menu icon is registered with this listener. "Yes" hands the activity to
        // DialogButtonClickListener, and "No" uses a shared dismiss listener.
        if (v.getId() == R.id.imgMenuItem) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(BookMarkListActivity.this);
            alertDialogBuilder.setTitle("Clear bookmarks");
            alertDialogBuilder.setMessage("Would you like to clear all bookmarks?");
            alertDialogBuilder.setPositiveButton("Yes",new DialogButtonClickListener(this));
            alertDialogBuilder.setNegativeButton("No",DialogDismissClickListener.dismissBookmarkDialog);
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.setOnShowListener(new ButtonTintShowListener(alertDialog,1));
            alertDialog.show();
        }
    }

    /**
     * Behaves as a vertical LinearLayoutManager in every respect except onLayoutChildren.
     */
    public static class WrapContentLinearLayoutManager extends LinearLayoutManager {
        public WrapContentLinearLayoutManager(Context context) {
            super(context);
        }

        // Ignores RecyclerView inconsistency crashes during layout
        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                // A caught IndexOutOfBoundsException leaves this layout pass unfinished; nothing
                // is logged or rethrown.
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException ignored) {
            }
        }
    }
}
