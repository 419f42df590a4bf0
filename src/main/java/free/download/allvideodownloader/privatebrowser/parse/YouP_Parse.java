/*
 * Extracts video links from page source by finding the script assignment to
 * page_params.video.mediaDefinition and reading it as a JSON array. Each object entry with a
 * non-empty videoUrl becomes an mp4 link whose format is its quality and whose title is the
 * parser's title joined to that quality. Any failure is swallowed, and the handler, if not null,
 * then receives whatever was collected.
 */
package free.download.allvideodownloader.privatebrowser.parse;

import android.text.TextUtils;

import free.download.allvideodownloader.privatebrowser.model.NVideoModel;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public final class YouP_Parse {
    public final String title;
    public final PaserResultHandler handler;

    public YouP_Parse(PaserResultHandler handler, String title) {
        this.title = title;
        this.handler = handler;
    }

    public final void findLinks(final String sourcecode)
    {
        ArrayList<NVideoModel.LinksList> linksListArrayList=new ArrayList<>();

        try {
            if (!TextUtils.isEmpty(sourcecode)) {
                // The lazy group stops at the first "];", so the array ends there; the brackets
                // the pattern strips are restored before parsing.
                Matcher matcher = Pattern.compile("page_params.video.mediaDefinition\\s+=\\s+\\[(.*?)\\];").matcher(sourcecode);
                if (matcher.find()) {
                    JSONArray ja = new JSONArray("[" + matcher.group(1) + "]");
                    for (int i = 0; i < ja.length(); i++) {
                        // A non-object entry gives null and is skipped, so the entries after it
                        // are still read.
                        JSONObject data = ja.optJSONObject(i);
                        NVideoModel.LinksList linksList=new NVideoModel.LinksList();
                        if(data!=null && !data.optString("videoUrl").isEmpty())
                        {
                            linksList.setN_link_url(data.optString("videoUrl"));
                            linksList.setN_link_format(data.optString("quality"));
                            linksList.setN_link_extension("mp4");
                            // For title clip and quality 720 the title becomes clip_720; a missing
                            // quality gives clip_.
                            linksList.setN_link_title(title+"_"+linksList.getN_link_format());
                            linksListArrayList.add(linksList);

                        }

                    }

                }

            }

        }catch (Throwable ignored){}
        if(handler!=null){
            handler.parseData(linksListArrayList);
        }

    }


}
