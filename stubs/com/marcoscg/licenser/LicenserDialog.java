// Stand-in for the Licenser library's LicenserDialog: a dialog listing libraries with their links and licences.
package com.marcoscg.licenser;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class LicenserDialog {
    private final Context context;
    private final int themeResId;
    private final List<Library> libraries = new ArrayList<>();
    private String title;
    private String noticeTitle;
    private Integer backgroundColor;
    private String positiveText;
    private DialogInterface.OnClickListener positiveListener;

    public LicenserDialog(Context context, int themeResId) {
        this.context = context;
        this.themeResId = themeResId;
    }

    public LicenserDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public LicenserDialog setCustomNoticeTitle(String noticeTitle) {
        this.noticeTitle = noticeTitle;
        return this;
    }

    public LicenserDialog setBackgroundColor(int color) {
        this.backgroundColor = color;
        return this;
    }

    public LicenserDialog setLibrary(Library library) {
        libraries.add(library);
        return this;
    }

    public LicenserDialog setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        this.positiveText = text;
        this.positiveListener = listener;
        return this;
    }

    public AlertDialog show() {
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setPadding(pad, pad, pad, pad);
        if (backgroundColor != null) list.setBackgroundColor(backgroundColor);
        if (noticeTitle != null) {
            TextView notice = new TextView(context);
            notice.setText(noticeTitle);
            notice.setTypeface(Typeface.DEFAULT_BOLD);
            list.addView(notice);
        }
        for (Library library : libraries) {
            TextView name = new TextView(context);
            name.setText(library.name);
            name.setTypeface(Typeface.DEFAULT_BOLD);
            name.setPadding(0, pad, 0, 0);
            list.addView(name);
            TextView details = new TextView(context);
            details.setText(library.url + "\n" + library.license.name + " (" + library.license.url + ")");
            list.addView(details);
        }
        ScrollView scroll = new ScrollView(context);
        scroll.addView(list);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, themeResId).setView(scroll);
        if (title != null) builder.setTitle(title);
        if (positiveText != null) builder.setPositiveButton(positiveText, positiveListener);
        return builder.show();
    }
}
