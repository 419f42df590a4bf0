package free.download.allvideodownloader.privatebrowser.parse;

import free.download.allvideodownloader.privatebrowser.model.InstaDpApiDataModel;

/**
 * Receives the profile data InstDPParser built; called once per parse, also when nothing was
 * found.
 */
public interface DpParseResultHandler {
    /**
     * Check dpinfoList before use, since this also runs when the parse found nothing.
     */
    void parseData(InstaDpApiDataModel.DpinfoList dpinfoList);
}
