/*
 * Handles the two kinds of tap from the video list adapter and reads the tapped file from the
 * fragment's videos list by position. viewType 0 builds an options bottom sheet and gives each of
 * its four entries a DialogClickListener holding the position, the sheet and a code. viewType 1
 * asks Vidapp to show an ad, passing a TaskDispatcher that holds this listener and the file as the
 * callback.
 */
package free.download.allvideodownloader.privatebrowser.localvideoplayer.videoplayer;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.dispatch.TaskDispatcher;
import app.video.DialogClickListener;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.Vidapp;

/**
 * Row taps of the local video list: the menu button opens the options sheet, a tap on the row
 * plays the video after an ad (TaskDispatcher kind 28).
 */
public class LocalVideoItemClickListener implements VideoFilesAdapterIndirect.OnItemClickListener {
    public final FragmentLocalVideoCharacter fragment;

    public LocalVideoItemClickListener(FragmentLocalVideoCharacter fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int itemPosition, int viewType) {

        // A position of -1 is ignored; RecyclerView reports it for a row that is no longer bound.
        if (itemPosition != -1) {
            // Read before the branch so that both kinds of tap use the same entry; a position
            // outside the list throws here.
            MediaFilesCharacter fileC = fragment.videos.get(itemPosition);
            if (viewType == 0) {
                BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(fragment.requireContext());
                View sheetView = fragment.getLayoutInflater().inflate(R.layout.video_bs_layout_biology, null);
                bottomSheetDialog.setContentView(sheetView);
                TextView infoTxt = sheetView.findViewById(R.id.txt_info);
                TextView shareTxt = sheetView.findViewById(R.id.txt_share);
                TextView mainTxt = sheetView.findViewById(R.id.txt_main);
                TextView playTxt = sheetView.findViewById(R.id.txt_play);
                LinearLayout linearBottom = sheetView.findViewById(R.id.linear_bottom);
                LinearLayout bsContoaudeo = sheetView.findViewById(R.id.bs_contoaudeo);

                // The bs_contoaudeo entry is shown only for these extensions, compared without
                // regard to case.
                String[] extensions = {"3gp", "f4v", "m4v", "mov", "mp4"};

                String display = fragment.videos.get(itemPosition).getDisplayName();

                // lastIndexOf returns -1 when the name has no dot, so substring(0) takes the whole
                // name as the extension. For "clip.MP4" the index is 4, giving "MP4", which
                // matches "mp4".
                int index = display.lastIndexOf(".");
                String extension = display.substring(index + 1);

                boolean doInclude = false;
                for (int i = 0; i < extensions.length; i++) {
                    if (extension.equalsIgnoreCase(extensions[i])) {
                        doInclude = true;
                        break;
                    }
                }

                if (doInclude) {
                    bsContoaudeo.setVisibility(View.VISIBLE);
                } else {
                    bsContoaudeo.setVisibility(View.GONE);
                }

                // The sheet is already inflated at this point; if the fragment is detached, the
                // method returns without showing it.
                if (fragment.getContext() == null) {
                    return;
                }

                linearBottom.setBackground(ContextCompat.getDrawable(fragment.getContext(), R.drawable.bottom_sheet_bg_variation));
                infoTxt.setTextColor(ContextCompat.getColor(fragment.getContext(), R.color.textColor));
                mainTxt.setTextColor(ContextCompat.getColor(fragment.getContext(), R.color.textColor));
                shareTxt.setTextColor(ContextCompat.getColor(fragment.getContext(), R.color.textColor));
                playTxt.setTextColor(ContextCompat.getColor(fragment.getContext(), R.color.textColor));
                // Play and share use the (fragment, position, dialog, code) constructor, while
                // properties and bs_contoaudeo use the (fragment, dialog, position, code) one.
                // Each entry gets its own code, from 0 to 3.
                sheetView.findViewById(R.id.bs_play).setOnClickListener(new DialogClickListener(fragment, itemPosition, bottomSheetDialog, FragmentLocalVideoCharacter.ZERO));
                sheetView.findViewById(R.id.bs_share).setOnClickListener(new DialogClickListener(fragment, itemPosition, bottomSheetDialog, 1));
                sheetView.findViewById(R.id.bs_properties).setOnClickListener(new DialogClickListener(fragment, bottomSheetDialog, itemPosition, 2));
                sheetView.findViewById(R.id.bs_contoaudeo).setOnClickListener(new DialogClickListener(fragment, bottomSheetDialog, itemPosition, 3));
                bottomSheetDialog.show();

            } else if (viewType == 1) {
                // Casts the fragment's context to AppCompatActivity. The file was read from the
                // list before the ad and is handed to the TaskDispatcher as it was at tap time.
                Vidapp.getInstance().DisplayAd((AppCompatActivity) fragment.getContext(), false, new TaskDispatcher(this, fileC));
            }
        }
    }
}
