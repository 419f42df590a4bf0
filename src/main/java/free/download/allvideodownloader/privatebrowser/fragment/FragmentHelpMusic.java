/*
 * Shows one full-screen image of a help sequence. The page number comes from the "int_data"
 * argument, which onCreate reads once. onViewCreated later uses it to load the matching drawable
 * into imgBackImage with Glide.
 */
package free.download.allvideodownloader.privatebrowser.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import free.download.allvideodownloader.privatebrowser.R;

public class FragmentHelpMusic extends Fragment {
    public ImageView backImage;
    public int helpIndex = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments or a missing key both give 0 through getInt's default, so the first
        // page is shown.
        helpIndex = getArguments() != null ? getArguments().getInt("int_data") : 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_help_music, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        backImage = view.findViewById(R.id.imgBackImage);

        // Only indices 0 to 2 have an image. Any other value skips the Glide load, and
        // imgBackImage keeps whatever the layout gives it.
        if (helpIndex == 0) {
            Glide.with(this)
                    .load(R.drawable.help_music_1)
                    .into(backImage);
        } else
            if (helpIndex == 1 ){
            Glide.with(this)
                    .load(R.drawable.help_music_2)
                    .into(backImage);
        }
        else if (helpIndex==2){
            Glide.with(this)
                    .load(R.drawable.help_music_3)
                    .into(backImage);
        }
    }
}
