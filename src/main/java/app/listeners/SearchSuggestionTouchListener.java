/*
 * Handles touches on an autocomplete suggestion row so that pressing its trailing drawable puts
 * the suggestion into the main search box. One instance is built per row with the adapter and that
 * row's position. On a qualifying press it reaches MainActivity through the adapter's commit
 * listener, sets the text, passes it to updateQuery and moves the cursor to the end.
 */
package app.listeners;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import free.download.allvideodownloader.privatebrowser.activity.MainActivity;

import java.util.Objects;

public final class SearchSuggestionTouchListener implements View.OnTouchListener {
    public final MainActivity.SearchAutocompleteAdapter adapter;
    public final int position;

    public SearchSuggestionTouchListener(MainActivity.SearchAutocompleteAdapter searchAutocompleteAdapter, int i) {
        this.adapter = searchAutocompleteAdapter;
        this.position = i;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        MainActivity.SearchAutocompleteAdapter searchAutocompleteAdapter = this.adapter;
        int i = this.position;
        Objects.requireNonNull(searchAutocompleteAdapter);
        // Only ACTION_DOWN (0) counts, and only right of the width minus the right compound
        // padding. For example, a width of 400 with padding 60 needs x above 340. Other touches
        // return false so the row's normal handling runs.
        if (motionEvent.getAction() != 0 || motionEvent.getX() <= ((TextView) view).getWidth() - ((TextView) view).getCompoundPaddingRight()) {
            return false;
        }
        // A press on the trailing drawable copies the suggestion into the search box
        MainActivity.SearchAutocompleteAdapter.OnSearchCommitListener commitListener = searchAutocompleteAdapter.commitListener;
        String suggestion = searchAutocompleteAdapter.getItem(i).toString();
        // The commit listener is cast to MainActivityListener; any other implementation throws
        // ClassCastException here.
        MainActivity mainActivity = ((MainActivityListener) commitListener).activity;
        mainActivity.searchInput.setText(suggestion);
        mainActivity.updateQuery(suggestion);
        mainActivity.searchInput.setSelection(suggestion.length());
        return true;
    }
}
