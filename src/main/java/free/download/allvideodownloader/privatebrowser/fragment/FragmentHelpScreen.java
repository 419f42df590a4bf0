/*
 * Renders one page of a four-step help walkthrough. The index from the "int_data" argument picks a
 * background drawable, loaded with Glide. Pages 0 to 2 also get a caption and a foreground image
 * over that background. onCreate sets helpIndex before onViewCreated fills the views, so the page
 * is known when they are bound.
 */
package free.download.allvideodownloader.privatebrowser.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import free.download.allvideodownloader.privatebrowser.R;

public class FragmentHelpScreen extends Fragment {
    public ImageView backImage, dataImage;

    public TextView captionText;
    public int helpIndex = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing bundle or a missing key both give index 0, the first page.
        helpIndex = getArguments() != null ? getArguments().getInt("int_data") : 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_help_1, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        backImage = view.findViewById(R.id.imgBackImage);
        dataImage = view.findViewById(R.id.imgdataOne);
        captionText = view.findViewById(R.id.txt1);

        // An index outside 0 to 3 loads nothing and leaves the views as inflated.
        if (helpIndex == 0) {
            // Each page sets visibility itself because page 3 hides these views. The page's look
            // therefore does not depend on the layout's defaults.
            captionText.setVisibility(View.VISIBLE);
            dataImage.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load(R.drawable.img_fg_one)
                    .into(backImage);
            captionText.setText("Go to Website");
            dataImage.setImageResource(R.drawable.img_data_one);
        } else if (helpIndex == 1) {
            captionText.setVisibility(View.VISIBLE);
            dataImage.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load(R.drawable.img_fg_two)
                    .into(backImage);
            captionText.setText("Play the Video");
            dataImage.setImageResource(R.drawable.img_data_two);
        } else if (helpIndex == 2) {
            captionText.setVisibility(View.VISIBLE);
            dataImage.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load(R.drawable.img_fg_three)
                    .into(backImage);
            captionText.setText("Click the Download Button");
            dataImage.setImageResource(R.drawable.img_data_three);
        } else if (helpIndex == 3) {
            // The last page shows only the background. The caption and foreground image are
            // hidden, and their text and image are never set.
            captionText.setVisibility(View.GONE);
            dataImage.setVisibility(View.GONE);
            Glide.with(this)
                    .load(R.drawable.img_fg_four)
                    .into(backImage);
        }
    }
}
