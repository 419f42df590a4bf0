/*
 * Callback that receives the list of links a parser collected from one page.
 */
package free.download.allvideodownloader.privatebrowser.parse;

import free.download.allvideodownloader.privatebrowser.model.NVideoModel;

import java.util.ArrayList;

public interface PaserResultHandler {
    void parseData(ArrayList<NVideoModel.LinksList> arrayList);
}
