/*
 * Handles taps on a downloaded item's row. Mode 0 builds a custom options dialog for that item and
 * wires each option row to a listener; any other mode asks for confirmation before deleting. The
 * options dialog adapts to the item. Row linera7 appears only for recognised video extensions. In
 * the private source, rows linera3, linera2 and linera5 (RenameActionListener mode 0, share and
 * location) are hidden, and the transfer row reads as removal. Every option listener receives the
 * same holder and dialog, so they act on one item and can dismiss the dialog they came from.
 */
package app.action;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.listeners.ButtonTintShowListener;
import app.listeners.DialogClickListener;
import app.listeners.DialogCloseClickListener;
import app.listeners.DialogDismissClickListener;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.activity.DialogButtonClickListener;
import free.download.allvideodownloader.privatebrowser.fragment.FragmentProgress;

import java.util.Objects;

public final class DownloadItemClickListener implements View.OnClickListener {
    /**
     * 0 opens the options dialog; any other value opens the delete confirmation.
     */
    public final int mode;
    public final FragmentProgress.DownloadViewHolder holder;

    public DownloadItemClickListener(FragmentProgress.DownloadViewHolder downloadViewHolder, int kind) {
        this.mode = kind;
        this.holder = downloadViewHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                FragmentProgress.DownloadViewHolder downloadViewHolder = this.holder;
                if (downloadViewHolder.fragment.getActivity() != null && !downloadViewHolder.fragment.getActivity().isFinishing()) {
                    // The position is read once, when the dialog opens, and given to both
                    // RenameActionListener rows.
                    int adapterPosition = downloadViewHolder.getAdapterPosition();
                    Dialog dialog = new Dialog(downloadViewHolder.fragment.getActivity());
                    // Feature 1 is Window.FEATURE_NO_TITLE; it has to be requested before
                    // setContentView.
                    dialog.requestWindowFeature(1);
                    dialog.setContentView(R.layout.dialog_for_downloaded_options);
                    // A ColorDrawable with color 0 is fully transparent, so only the layout's own
                    // background shows.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    // Touches outside the dialog don't close it; the close icon or an option row
                    // does.
                    dialog.setCanceledOnTouchOutside(false);
                    TextView textView = (TextView) dialog.findViewById(R.id.txtTitle);
                    ImageView imageView = (ImageView) dialog.findViewById(R.id.imgClose);
                    LinearLayout linearLayout = (LinearLayout) dialog.findViewById(R.id.linera1);
                    LinearLayout linearLayout2 = (LinearLayout) dialog.findViewById(R.id.linera2);
                    LinearLayout linearLayout3 = (LinearLayout) dialog.findViewById(R.id.linera3);
                    LinearLayout linearLayout4 = (LinearLayout) dialog.findViewById(R.id.linera4);
                    LinearLayout linearLayout5 = (LinearLayout) dialog.findViewById(R.id.linera5);
                    LinearLayout linearLayout6 = (LinearLayout) dialog.findViewById(R.id.linera6);
                    LinearLayout linearLayout7 = (LinearLayout) dialog.findViewById(R.id.linera7);
                    TextView textView2 = (TextView) dialog.findViewById(R.id.txttransfer);
                    ImageView imageView2 = (ImageView) dialog.findViewById(R.id.imgtransfer);
                    String[] strArr = {"3gp", "f4v", "m4v", "mov", "mp4"};
                    // The extension is the text after the last dot, e.g. "clip.MP4" gives "MP4". A
                    // name with no dot yields the whole name, because lastIndexOf returns -1 and
                    // substring starts at 0.
                    String substring = downloadViewHolder.info.getName().substring(downloadViewHolder.info.getName().lastIndexOf(".") + 1);
                    String dotExtension = "." + substring;
                    // replace removes every occurrence of ".ext", not just the suffix: "a.mp4.mp4"
                    // becomes "a". This base name goes to DialogClickListener.
                    String replace = downloadViewHolder.info.getName().replace(dotExtension, "");
                    int i = 0;
                    boolean z = false;
                    // Linear scan of the five extensions, ignoring case, so "MP4" matches "mp4"; z
                    // ends true only on a match.
                    while (true) {
                        if (i >= 5) {
                            break;
                        } else if (substring.equalsIgnoreCase(strArr[i])) {
                            z = true;
                            break;
                        } else {
                            i++;
                        }
                    }
                    if (z) {
                        // Visibility 0 is VISIBLE and 8 is GONE, so row linera7 shows only for the
                        // listed video types.
                        linearLayout7.setVisibility(0);
                    } else {
                        linearLayout7.setVisibility(8);
                    }
                    // The comparison ignores case, so "Private" also counts; source must be
                    // non-null here.
                    if (downloadViewHolder.fragment.source.equalsIgnoreCase("private")) {
                        textView2.setText("Remove from Private Folder");
                        linearLayout3.setVisibility(8);
                        linearLayout2.setVisibility(8);
                        linearLayout5.setVisibility(8);
                        imageView2.setImageResource(R.drawable.img_as_lock_data);
                    } else {
                        textView2.setText("Move to Private Folder");
                        linearLayout3.setVisibility(0);
                        linearLayout2.setVisibility(0);
                        linearLayout5.setVisibility(0);
                        imageView2.setImageResource(R.drawable.img_as_lock_data);
                    }
                    textView.setText(downloadViewHolder.info.getName());
                    linearLayout.setOnClickListener(new DialogOptionListener(downloadViewHolder, dialog, 0));
                    linearLayout7.setOnClickListener(new DialogClickListener(downloadViewHolder, dialog, replace));
                    linearLayout4.setOnClickListener(new DialogOptionListener(downloadViewHolder, dialog, 1));
                    linearLayout3.setOnClickListener(new RenameActionListener(downloadViewHolder, dialog, adapterPosition, 0));
                    linearLayout5.setOnClickListener(new DialogOptionListener(downloadViewHolder, dialog, 2));
                    linearLayout2.setOnClickListener(new DialogOptionListener(downloadViewHolder, dialog, 3));
                    linearLayout6.setOnClickListener(new RenameActionListener(downloadViewHolder, dialog, adapterPosition, 1));
                    imageView.setOnClickListener(new DialogCloseClickListener(dialog, 6));
                    dialog.show();
                    // Width -1 (MATCH_PARENT) and height -2 (WRAP_CONTENT) are set after show(),
                    // so the size applies to the displayed window.
                    dialog.getWindow().setLayout(-1, -2);
                    FragmentProgress fragmentProgress = downloadViewHolder.fragment;
                    downloadViewHolder.getAdapterPosition();
                    Objects.requireNonNull(fragmentProgress);
                    return;
                }
                return;
            default:
                FragmentProgress.DownloadViewHolder downloadViewHolder2 = this.holder;
                // Without a live activity the tap does nothing.
                if (downloadViewHolder2.fragment.getActivity() != null && !downloadViewHolder2.fragment.getActivity().isFinishing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(downloadViewHolder2.fragment.getActivity());
                    builder.setTitle("Delete Video");
                    builder.setMessage("Are you sure you want to delete it?");
                    // Yes passes the holder itself to DialogButtonClickListener; No uses a shared
                    // static dismiss listener.
                    builder.setPositiveButton("Yes", new DialogButtonClickListener(downloadViewHolder2));
                    builder.setNegativeButton("No", DialogDismissClickListener.dismissProgressDialog);
                    AlertDialog create = builder.create();
                    // Attached before show(), so the listener runs on first display.
                    create.setOnShowListener(new ButtonTintShowListener(create, 4));
                    create.show();
                    return;
                }
                return;
        }
    }
}
