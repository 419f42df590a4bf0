package free.download.allvideodownloader.privatebrowser.activity;

import androidx.fragment.app.Fragment;

import free.download.allvideodownloader.privatebrowser.fragment.FragmentHelpMusic;

/**
 * The music help: the same pager as HelpScreenActivity with the three FragmentHelpMusic pages.
 */
public class HelpMusicScreen extends HelpScreenActivity {
    @Override
    public int getPageCount() {
        // Three pages get "int_data" 0, 1 and 2; the button reads "Got it" on page 2.
        return 3;
    }

    @Override
    public Fragment newPage() {
        // Called once per page, so each page is its own fragment.
        return new FragmentHelpMusic();
    }
}
