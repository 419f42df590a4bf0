/*
 * Reads a JSON document and turns each entry of its request.files.progressive array into an mp4
 * link carrying the entry's url, width and height plus the parser's title. A missing object
 * anywhere along that path leaves the list empty, and a parse exception is printed and swallowed.
 * The handler, if not null, receives the list afterwards.
 */
package free.download.allvideodownloader.privatebrowser.parse;

import free.download.allvideodownloader.privatebrowser.model.NVideoModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class VimPaser {
    public final String title;
    public final PaserResultHandler handler;

    public VimPaser(PaserResultHandler handler, String title) {
        this.title = title;
        this.handler = handler;
    }

    public final void findLinks(final String json) {
        ArrayList<NVideoModel.LinksList> linksListArrayList = new ArrayList<>();
        JSONObject object;
        try {
            object = new JSONObject(json);
            JSONObject requst = object.optJSONObject("request");
            if (requst != null) {
                JSONObject jfiles = requst.optJSONObject("files");
                if (jfiles != null) {
                    JSONArray mp4List = jfiles.optJSONArray("progressive");
                    if (mp4List != null) {
                        for (int idx = 0; idx < mp4List.length(); idx++) {
                            JSONObject data = mp4List.optJSONObject(idx);
                            NVideoModel.LinksList linksList = new NVideoModel.LinksList();
                            // optString and optInt give an empty string and 0 for a missing key,
                            // so such entries are still added rather than skipped.
                            linksList.setN_link_url(data.optString("url"));
                            linksList.setN_link_extension("mp4");
                            linksList.setN_link_title(title);
                            linksList.setN_libk_width(data.optInt("width"));
                            linksList.setN_link_height(data.optInt("height"));
                            linksListArrayList.add(linksList);

                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (handler != null) {
            handler.parseData(linksListArrayList);
        }

    }
}
