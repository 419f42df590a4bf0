/*
 * Builds a help pager whose pages come from getPageCount and newPage, so a subclass such as
 * HelpMusicScreen overrides only those two methods. Each page is a fresh fragment told its index
 * through the "int_data" argument. The one button advances the pager, and its label turns to "Got
 * it" on the last page.
 */
package free.download.allvideodownloader.privatebrowser.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.fragment.FragmentHelpScreen;

/**
 * How-to pager of the app's help pages (FragmentHelpScreen with "int_data" 0 to 3). The button
 * turns the page and closes the screen on the last one.
 */
public class HelpScreenActivity extends AppCompatActivity {
    public ViewPager viewPager;
    public TextView nextButton;

    /**
     * The build loop, the label check and the click check all call this, so an override keeps them
     * consistent.
     */
    public int getPageCount() {
        return 4;
    }

    public Fragment newPage() {
        return new FragmentHelpScreen();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_pager);
        viewPager = findViewById(R.id.helpPager);
        nextButton = findViewById(R.id.btnHelpNext);
        VideoDownloadedActivity.ViewPagerAdapter pagerAdapter = new VideoDownloadedActivity.ViewPagerAdapter(getSupportFragmentManager());
        // With 4 pages the fragments get int_data 0, 1, 2 and 3, and their titles are the same
        // digits as text.
        for (int i = 0; i < getPageCount(); i++) {
            Fragment page = newPage();
            Bundle bundle = new Bundle();
            bundle.putInt("int_data", i);
            page.setArguments(bundle);
            pagerAdapter.fragments.add(page);
            pagerAdapter.titles.add("" + i);
        }
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // This fires only on a page change, not for the first page shown, so page 0 keeps
                // the layout's label.
                nextButton.setText(position == getPageCount() - 1 ? "Got it" : "Next");
            }
        });
        nextButton.setOnClickListener(view -> {
            int current = viewPager.getCurrentItem();
            if (current < getPageCount() - 1) {
                viewPager.setCurrentItem(current + 1, true);
            } else {
                finish();
            }
        });
    }
}
