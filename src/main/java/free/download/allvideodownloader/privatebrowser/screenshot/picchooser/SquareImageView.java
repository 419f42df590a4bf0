/*
 * Lets the parent measure the image normally, then overwrites the measured height with the
 * measured width, so the view is always a square as wide as it was measured.
 */
package free.download.allvideodownloader.privatebrowser.screenshot.picchooser;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SquareImageView extends AppCompatImageView {
    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int wMS, int hMS) {
        super.onMeasure(wMS, hMS);
        int i = getMeasuredWidth();
        setMeasuredDimension(i, i);
    }
}
