package free.download.allvideodownloader.privatebrowser.listener;

import free.download.allvideodownloader.privatebrowser.model.NVideoModel;

import java.util.ArrayList;

/**
 * Result of Utils.checkVideoLink: tag 0 is a failure, 1 a model from the backend, 2 a list found
 * by a local parser, with otherUrl naming that parser (or the failed step).
 */
public interface ApiResListener {
    /**
     * The tag decides whether model or links carries the result.
     */
    void onResGet(int tag, NVideoModel model, ArrayList<NVideoModel.LinksList> links, String otherUrl);
}
