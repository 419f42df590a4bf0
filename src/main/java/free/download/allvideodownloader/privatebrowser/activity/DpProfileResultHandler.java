package free.download.allvideodownloader.privatebrowser.activity;

import free.download.allvideodownloader.privatebrowser.model.InstaDpApiDataModel;
import free.download.allvideodownloader.privatebrowser.parse.DpParseResultHandler;

/**
 * Receives the profile found for a username (from the backend directly, or from InstDPParser
 * through CallbackDispatcher mode 1) and shows it on the search screen.
 */
public class DpProfileResultHandler implements DpParseResultHandler {
    /**
     * The search screen whose showProfile gets every result; this handler only forwards and adds
     * nothing of its own.
     */
    public final DpListDataActivity activity;

    public DpProfileResultHandler(DpListDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void parseData(InstaDpApiDataModel.DpinfoList dpinfoList) {
        // The profile is passed on unchanged, including a null one.
        activity.showProfile(dpinfoList);
    }
}
