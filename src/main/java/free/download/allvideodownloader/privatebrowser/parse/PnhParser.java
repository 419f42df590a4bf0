/*
 * Extracts downloadable video links from page source and reports them through the handler given at
 * construction. findLinks first looks for a mediaDefinitions JSON array and keeps each object
 * entry that has a videoUrl. Only if that yields nothing does it try a second pass, which rebuilds
 * each URL from flashvars variable assignments in the page's script. Every link is tagged with the
 * parser's title. Errors in either pass are swallowed, and the handler, if not null, is then
 * called once with the list, which may be empty.
 */
package free.download.allvideodownloader.privatebrowser.parse;

import android.text.TextUtils;

import free.download.allvideodownloader.privatebrowser.model.NVideoModel;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PnhParser {
    public final String title;
    public final PaserResultHandler handler;

    public PnhParser(PaserResultHandler handler,String title) {
        this.title=title;
        this.handler=handler;
    }

    public final void findLinks(final String sourcecode)
    {
        ArrayList<NVideoModel.LinksList> linksListArrayList=new ArrayList<>();

        if (!TextUtils.isEmpty(sourcecode)) {

            try {
                // The group is greedy, so it runs to the last "}]," on the same line, since the
                // dot does not cross line breaks; the brackets the pattern strips are put back
                // before parsing so the text becomes a JSON array again.
                Matcher matcher = Pattern.compile("\"mediaDefinitions\":\\[\\{(.*)\\}\\],").matcher(sourcecode);

                if (matcher.find()) {
                    JSONArray definitions = new JSONArray("[{" + matcher.group(1) + "}]");
                    if(definitions.length()>0)
                    {
                        for(int idx=0;idx<definitions.length();idx++)
                        {
                            JSONObject data=definitions.optJSONObject(idx);
                            // Non-object entries and entries with no videoUrl are skipped;
                            // optString gives an empty string for a missing key.
                            if(data!=null && !data.optString("videoUrl").isEmpty())
                            {
                                NVideoModel.LinksList linksList = new NVideoModel.LinksList();
                                linksList.setN_link_url(data.optString("videoUrl"));
                                linksList.setN_link_extension(data.optString("format"));
                                linksList.setN_link_title(title);
                                linksListArrayList.add(linksList);
                            }
                        }
                    }

                }
            } catch (Throwable ignored) {
            }

            // Kept in its own try so the fallback still runs after the first pass throws.
            try {
                // Fallback: rebuild the URLs from the page's flashvars script variables
                if (linksListArrayList.size() == 0) {
                    Matcher matcher2 = Pattern.compile("var\\s+(flashvars_\\d+)\\s+=").matcher(sourcecode);
                    if (matcher2.find()) {
                        String name = matcher2.group(1);
                        // Matches each assignment of the form name["key"] = value; the key becomes
                        // the link's format and the value is taken as a variable name, so
                        // flashvars_1["quality_720p"] = media_1; gives format quality_720p and a
                        // lookup of var media_1.
                        Matcher m = Pattern.compile(name + "\\[\"([^\"]*)\"\\]\\s+=\\s+([^;]*);").matcher(sourcecode);
                        JSONArray array=new JSONArray();
                        while (m.find()) {
                            String format=m.group(1);
                            // The assigned value is used as a variable name, and its own
                            // assignment is looked up as a list of parts joined by "+". The names
                            // are page text, so they are quoted into the patterns.
                            Matcher mf = Pattern.compile("var\\s+" + Pattern.quote(m.group(2)) + "=([^;]*);").matcher(sourcecode);
                            if (mf.find()) {
                                String[] sa = mf.group(1).replaceAll("/\\*.*?\\*/", "").split("\\+");

                                StringBuilder result=new StringBuilder();
                                for (String s : sa) {
                                    Matcher mx = Pattern.compile("var\\s+" + Pattern.quote(s.trim()) + "=([^;]*);").matcher(sourcecode);
                                    if(mx.find()){
                                        if(mx.group(1)!=null){
                                            // Each part's own value is appended with quotes, plus
                                            // signs and spaces removed, and a part with no
                                            // matching declaration adds nothing; with var p1="ab";
                                            // and var p2="cd"; the parts join to abcd.
                                            result.append(mx.group(1).trim().replaceAll("\"","").replaceAll("\\+","").replaceAll(" ","").trim());
                                        }
                                    }
                                }
                                if(!result.toString().isEmpty())
                                {
                                    NVideoModel.LinksList linksList=new NVideoModel.LinksList();
                                    linksList.setN_link_url(result.toString());
                                    linksList.setN_link_extension("mp4");
                                    linksList.setN_link_title(title);
                                    linksList.setN_link_format(format);
                                    linksList.setN_link_image(result.toString());
                                    linksListArrayList.add(linksList);
                                }

                            }
                        }
                    }
                }


            } catch (Throwable ignored) {
            }
        }
        if(handler!=null){
            handler.parseData(linksListArrayList);
        }

    }
}
