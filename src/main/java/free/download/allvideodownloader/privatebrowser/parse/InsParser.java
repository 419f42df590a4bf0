/*
 * Extracts downloadable media links from a fetched post response, which may be a JSON API body, a
 * GraphQL-shaped JSON body or raw HTML, and passes the collected list to a result handler.
 * findLinks first scrapes a thumbnail and an og:title from the raw text with regexes. It then
 * tries up to four strategies in a fixed order: the items array of a JSON object, a Gson mapping
 * onto ParInstHome, a raw "video_url" regex match, and the og:video meta tag. Each later strategy
 * runs only while the local linkFound flag is false, and every strategy appends to the same
 * linkList. The thumbnailUrl field outlives a call, so a thumbnail found once is reused by later
 * calls on the same instance.
 */
package free.download.allvideodownloader.privatebrowser.parse;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import free.download.allvideodownloader.privatebrowser.model.NVideoModel;
import free.download.allvideodownloader.privatebrowser.parse.parsinsextra.ParInstChild;
import free.download.allvideodownloader.privatebrowser.parse.parsinsextra.ParInstEge;
import free.download.allvideodownloader.privatebrowser.parse.parsinsextra.ParInstHome;
import free.download.allvideodownloader.privatebrowser.utils.Utils;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public final class InsParser {
    public final PaserResultHandler resultHandler;
    /**
     * Starts empty and is filled only by the JSON items strategy, from the first image candidate
     * of the item or carousel child being processed. Nothing ever clears it, so once set, every
     * later video entry built by that strategy on this instance gets the same image, including
     * entries from later findLinks calls.
     */
    public String thumbnailUrl = "";
    /**
     * Title used by the Gson, "video_url" and og:video strategies when no og:title was scraped and
     * no better title exists.
     */
    public String defaultTitle;

    /**
     * url must be non-null, because isEmpty is called on it. An empty url gives a generated title
     * made of "Insta_post_" and the current epoch milliseconds; any other url becomes the title
     * text itself.
     */
    public InsParser(PaserResultHandler resultHandler, String url) {
        if (url.isEmpty()) {
            this.defaultTitle = "Insta_post_" + System.currentTimeMillis();
        } else {
            this.defaultTitle = url;
        }
        this.resultHandler = resultHandler;
    }

    /**
     * resLink is the response body text, not a URL: it is searched by the regexes and also parsed
     * as JSON. Exceptions inside the strategies are swallowed, so the method itself never reports
     * a failure; a caller learns of no result only through an empty list.
     */
    public void findLinks(final String resLink) {

        String thumLink = "";
        String titLink = "";
        ArrayList<NVideoModel.LinksList> linkList = new ArrayList<>();
        String videoUrlRegex = "\"video_url\":\"([^\"]*)\"";
        // Built here but searched only by the third strategy, which needs the whole match (key,
        // colon and quoted value) rather than group 1.
        Matcher videoUrlMatcher = Pattern.compile(videoUrlRegex).matcher(resLink);

        String thumbRegex = "thumbnail_src\":\"(.*?)\"";
        // The lazy .*? stops at the first following double quote, so the captured thumbnail is the
        // value as it appears in the text, still carrying its JSON escapes.
        Matcher thumbMatcher = Pattern.compile(thumbRegex).matcher(resLink);

        String titleRegex = "og:title\" content=\"(.*?)\"";
        // Matches only the exact text og:title" content=" with one space, so a meta tag that puts
        // content before property, or uses other spacing, gives no title.
        Matcher titleMatcher = Pattern.compile(titleRegex).matcher(resLink);

        try {
            // Only the first thumbnail_src occurrence in the text is used.
            if (thumbMatcher.find()) {
                thumLink = thumbMatcher.group(1);
            }
            if (thumLink != null && !thumLink.isEmpty()) {
                // Removing backslashes turns escaped slashes such as \/ into /, and reduces an
                // escaped ampersand to bare u0026, which the third replace then turns into &.
                thumLink = thumLink.replace("\\", "");
                thumLink = thumLink.replace("&amp;", "&");
                thumLink = thumLink.replace("u0026", "&");
            }
        } catch (Exception ignored) {

        }
        try {
            if (titleMatcher.find()) {
                titLink = titleMatcher.group(1);
            }
        } catch (Exception ignored) {

        }
        // Gates each later strategy; it stays false when a strategy throws before reaching the
        // point where it would set it.
        boolean linkFound = false;

        try {
            // A body that is HTML or not a JSON object makes this throw, and the outer catch sends
            // control on to the Gson strategy.
            JSONObject jsonObj = new JSONObject(resLink);
            if (jsonObj.length() > 0) {
                // getJSONArray throws when there is no items key, which likewise moves on to the
                // next strategy.
                JSONArray itemsArray = jsonObj.getJSONArray("items");
                if (itemsArray.length() > 0) {
                    // Single video item
                    if (itemsArray.getJSONObject(0).has("video_versions")) {
                        // Only the first item is examined. The branch is picked by video_versions
                        // first, then carousel_media, then neither, so an item with both keys is
                        // treated as a single video.
                        JSONArray video_versions = itemsArray.getJSONObject(0).getJSONArray("video_versions");
                        if (video_versions.length() > 0) {
                            // Every listed version is kept, so one video gives one mp4 entry per
                            // version; for example three versions give three entries in the order
                            // the response lists them.
                            for (int j = 0; j < video_versions.length(); j++) {
                                String link_x = video_versions.getJSONObject(j).getString("url");
                                if (!link_x.isEmpty()) {
                                    NVideoModel.LinksList individual = new NVideoModel.LinksList();
                                    individual.setN_link_url(link_x);
                                    individual.setN_link_extension("mp4");

                                    if (thumbnailUrl.isEmpty()) {
                                        // Read only while the field is still empty; a missing
                                        // image_versions2 or candidates makes getJSONObject or
                                        // getJSONArray throw, which ends this strategy at the
                                        // outer catch.
                                        JSONArray image_versions2 = itemsArray.getJSONObject(0).getJSONObject("image_versions2").getJSONArray("candidates");
                                        if (image_versions2.length() > 0) {
                                            thumbnailUrl = image_versions2.getJSONObject(0).getString("url");
                                        }
                                    }

                                    if (!thumbnailUrl.isEmpty()) {
                                        // URLDecoder turns + into a space and %xx sequences into
                                        // characters; a malformed % sequence throws and ends the
                                        // strategy at the outer catch.
                                        individual.setN_link_image(URLDecoder.decode(thumbnailUrl, "UTF-8"));
                                    }
                                    if (video_versions.getJSONObject(j).has("width")) {

                                        // The width is read as a string and parsed. A non-numeric
                                        // value throws, which abandons this whole strategy,
                                        // including the entries already added to linkList, because
                                        // linkFound stays false.
                                        individual.setN_libk_width(Integer.valueOf(video_versions.getJSONObject(j).getString("width")));

                                    }
                                    if (video_versions.getJSONObject(j).has("height")) {

                                        individual.setN_link_height(Integer.valueOf(video_versions.getJSONObject(j).getString("height")));

                                    }
                                    // Titles carry the current milliseconds, so versions added
                                    // within the same millisecond share one title.
                                    individual.setN_link_title("Insta_video_" + System.currentTimeMillis());
                                    linkList.add(individual);
                                }

                            }
                            // linkFound is set only after the loop. If a later version throws, the
                            // entries already in linkList stay there, and the next strategies
                            // append to them.
                            if (linkList.size() > 0) {
                                linkFound = true;
                            }
                        }
                    } else if (itemsArray.getJSONObject(0).has("carousel_media")) {
                        // Carousel children are handled one by one by media_type: 2 adds a video
                        // entry, 1 adds an image entry, and any other value is skipped.
                        JSONArray carousel_media = itemsArray.getJSONObject(0).getJSONArray("carousel_media");
                        if (carousel_media.length() > 0) {
                            for (int j = 0; j < carousel_media.length(); j++) {
                                // getInt throws when a child lacks media_type. Because linkFound
                                // is set after each child, a throw on child 2 after child 0
                                // succeeded keeps child 0's entry and leaves linkFound true, so
                                // later strategies are skipped and the handler gets the partial
                                // list.
                                int media_type = carousel_media.getJSONObject(j).getInt("media_type");
                                if (media_type == 2) {
                                    JSONArray video_versions = carousel_media.getJSONObject(j).getJSONArray("video_versions");
                                    if (video_versions.length() > 0) {
                                        // Only the first video version of each child is taken,
                                        // unlike the single-video branch, which keeps every
                                        // version.
                                        String link_x = video_versions.getJSONObject(0).getString("url");
                                        if (!link_x.isEmpty()) {
                                            NVideoModel.LinksList individual = new NVideoModel.LinksList();
                                            individual.setN_link_url(link_x);
                                            individual.setIs_carousel(1);
                                            individual.setN_link_extension("mp4");

                                            // The thumbnail comes from the first video child that
                                            // reaches this point while the field is empty, so
                                            // every video child in the carousel shows that same
                                            // image.
                                            if (thumbnailUrl.isEmpty()) {
                                                JSONArray image_versions2 = carousel_media.getJSONObject(j).getJSONObject("image_versions2").getJSONArray("candidates");
                                                if (image_versions2.length() > 0) {
                                                    thumbnailUrl = image_versions2.getJSONObject(0).getString("url");
                                                }
                                            }

                                            if (!thumbnailUrl.isEmpty()) {
                                                individual.setN_link_image(URLDecoder.decode(thumbnailUrl, "UTF-8"));
                                            }
                                            if (video_versions.getJSONObject(0).has("width")) {

                                                individual.setN_libk_width(Integer.valueOf(video_versions.getJSONObject(0).getString("width")));

                                            }
                                            if (video_versions.getJSONObject(0).has("height")) {

                                                individual.setN_link_height(Integer.valueOf(video_versions.getJSONObject(0).getString("height")));

                                            }
                                            // The child index keeps titles apart within one
                                            // carousel, for example Insta_0_… and Insta_2_… for
                                            // children 0 and 2, even in the same millisecond.
                                            individual.setN_link_title("Insta_" + j + "_" + System.currentTimeMillis());
                                            linkList.add(individual);
                                        }
                                        if (linkList.size() > 0) {
                                            linkFound = true;
                                        }
                                    }

                                } else if (media_type == 1) {
                                    JSONArray image = carousel_media.getJSONObject(j).getJSONObject("image_versions2").getJSONArray("candidates");
                                    if (image.length() > 0) {

                                        String link_x = image.getJSONObject(0).getString("url");
                                        if (!link_x.isEmpty()) {
                                            NVideoModel.LinksList individual = new NVideoModel.LinksList();
                                            // Image URLs are URL-decoded before storing, while
                                            // video URLs in this strategy are stored as read.
                                            individual.setN_link_url(URLDecoder.decode(link_x, "UTF-8"));
                                            individual.setIs_carousel(1);
                                            // Image entries get no n_link_image; only video
                                            // entries carry a thumbnail here.
                                            individual.setN_link_extension("jpg");

                                            if (image.getJSONObject(0).has("width")) {

                                                individual.setN_libk_width(Integer.valueOf(image.getJSONObject(0).getString("width")));
                                            }
                                            if (image.getJSONObject(0).has("height")) {

                                                individual.setN_link_height(Integer.valueOf(image.getJSONObject(0).getString("height")));

                                            }
                                            individual.setN_link_title("Insta_" + j + "_" + System.currentTimeMillis());
                                            linkList.add(individual);
                                        }
                                        if (linkList.size() > 0) {
                                            linkFound = true;
                                        }
                                    }
                                }
                            }

                        }
                    } else {
                        // With neither key present, only media_type 1 produces entries; any other
                        // type adds nothing and leaves linkFound false, so the later strategies
                        // run.
                        int media_type = itemsArray.getJSONObject(0).getInt("media_type");
                        if (media_type == 1) {
                            JSONArray image = itemsArray.getJSONObject(0).getJSONObject("image_versions2").getJSONArray("candidates");
                            int endCount = image.length();
                            // At most six candidates are used; for example ten candidates give
                            // entries for indices 0 to 5, and two candidates give two entries.
                            if (endCount > 6) {
                                endCount = 6;
                            }
                            for (int j = 0; j < endCount; j++) {
                                String link_x = image.getJSONObject(j).getString("url");
                                if (!link_x.isEmpty()) {
                                    NVideoModel.LinksList individual = new NVideoModel.LinksList();
                                    individual.setN_link_url(URLDecoder.decode(link_x, "UTF-8"));
                                    individual.setN_link_extension("jpg");

                                    // Each candidate's own width and height are read only when it
                                    // has them.
                                    if (image.getJSONObject(j).has("width")) {

                                        individual.setN_libk_width(Integer.valueOf(image.getJSONObject(j).getString("width")));

                                    }
                                    if (image.getJSONObject(j).has("height")) {

                                        individual.setN_link_height(Integer.valueOf(image.getJSONObject(j).getString("height")));

                                    }
                                    individual.setN_link_title("Insta_photo_" + System.currentTimeMillis());

                                    linkList.add(individual);
                                }

                            }
                            if (linkList.size() > 0) {
                                linkFound = true;
                            }
                        }
                    }
                }
            }
        } catch (Exception ignored) {

        }
        // Second strategy: Gson maps the same text onto ParInstHome. Text that is not JSON makes
        // fromJson throw into the catch below, and JSON without graphql leaves getGraphql null,
        // giving no entries.
        if (!linkFound) {
            try {
                Gson gson = new Gson();
                ParInstHome model1 = gson.fromJson(resLink, new TypeToken<ParInstHome>() {
                }.getType());
                if (model1 != null) {
                    if (model1.getGraphql() != null) {
                        // getShortcode_media is called on without a check, so when it is absent
                        // the call throws into the outer catch and this strategy adds nothing.
                        ParInstChild child = model1.getGraphql().getShortcode_media().getEdge_sidecar_to_children();

                        // A sidecar child list means a multi-item post; without one, the shortcode
                        // media itself is the only item.
                        if (child != null) {
                            List<ParInstEge> edges = child.getEdges();
                            int size = edges.size();
                            for (int i = 0; i < size; i++) {
                                try {
                                    if (edges.get(i).getNode().isIs_video()) {
                                        String vdoLink = edges.get(i).getNode().getVideo_url();
                                        // A link must also pass Utils.IsValidUrl; a rejected link
                                        // adds nothing but does not stop the loop over the
                                        // remaining edges.
                                        if (vdoLink != null && !vdoLink.isEmpty() && Utils.IsValidUrl(vdoLink)) {
                                            NVideoModel.LinksList individual = new NVideoModel.LinksList();
                                            // Strips backslashes and the HTML &amp; escape; unlike
                                            // the scraped thumbnail, a bare u0026 is not
                                            // converted.
                                            individual.setN_link_url(vdoLink.replace("\\", "").replace("&amp;", "&"));
                                            // Child entries take the regex-scraped thumbnail and
                                            // og:title, so every child in the post shares one
                                            // image and one title.
                                            if (thumLink != null && !thumLink.isEmpty()) {
                                                individual.setN_link_image(URLDecoder.decode(thumLink, "UTF-8"));
                                            }
                                            individual.setN_link_extension("mp4");
                                            if (titLink != null && !titLink.isEmpty()) {
                                                individual.setN_link_title(titLink);
                                            } else {
                                                individual.setN_link_title(defaultTitle);
                                            }
                                            linkList.add(individual);
                                            linkFound = true;
                                        }

                                    } else {
                                        // The last entry of display_resources is used as the
                                        // image. An empty list throws IndexOutOfBoundsException,
                                        // which the inner catch turns into a break that keeps
                                        // earlier children.
                                        String imgLink = edges.get(i).getNode().getDisplay_resources().get(edges.get(i).getNode().getDisplay_resources().size() - 1).getSrc();
                                        if (imgLink != null && !imgLink.isEmpty() && Utils.IsValidUrl(imgLink)) {
                                            NVideoModel.LinksList individual = new NVideoModel.LinksList();
                                            individual.setN_link_url(imgLink.replace("\\", "").replace("&amp;", "&"));
                                            if (thumLink != null && !thumLink.isEmpty()) {
                                                individual.setN_link_image(URLDecoder.decode(thumLink, "UTF-8"));
                                            }
                                            individual.setN_link_extension("jpg");
                                            if (titLink != null && !titLink.isEmpty()) {
                                                individual.setN_link_title(titLink);
                                            } else {
                                                individual.setN_link_title(defaultTitle);
                                            }
                                            // Width and height are copied only when positive;
                                            // otherwise the entry's dimensions are left unset.
                                            if (edges.get(i).getNode().getDisplay_resources().get(edges.get(i).getNode().getDisplay_resources().size() - 1).getConfig_width() > 0) {
                                                individual.setN_libk_width(edges.get(i).getNode().getDisplay_resources().get(edges.get(i).getNode().getDisplay_resources().size() - 1).getConfig_width());
                                            }
                                            if (edges.get(i).getNode().getDisplay_resources().get(edges.get(i).getNode().getDisplay_resources().size() - 1).getConfig_height() > 0) {
                                                individual.setN_link_height(edges.get(i).getNode().getDisplay_resources().get(edges.get(i).getNode().getDisplay_resources().size() - 1).getConfig_height());
                                            }
                                            linkList.add(individual);
                                            linkFound = true;
                                        }

                                    }
                                } catch (Exception ignored) {
                                    // Stop at the first broken edge, keeping what was collected
                                    break;
                                }
                            }
                        } else {
                            // Single item: is_video chooses between the video URL and the last
                            // display resource.
                            if (model1.getGraphql().getShortcode_media().isIs_video()) {
                                String vdoLink = model1.getGraphql().getShortcode_media().getVideo_url();
                                String thumnailLink = model1.getGraphql().getShortcode_media().getThumbnail_src();
                                String titLinkNew = model1.getGraphql().getShortcode_media().getTitle();
                                if (vdoLink != null && !vdoLink.isEmpty() && Utils.IsValidUrl(vdoLink)) {

                                    NVideoModel.LinksList individual = new NVideoModel.LinksList();
                                    individual.setN_link_url(vdoLink.replace("\\", "").replace("&amp;", "&"));
                                    // The GraphQL thumbnail_src is preferred when it passes
                                    // IsValidUrl; otherwise the regex-scraped thumbnail is used if
                                    // there is one.
                                    if (thumnailLink != null && !thumnailLink.isEmpty() && Utils.IsValidUrl(thumnailLink)) {
                                        individual.setN_link_image(URLDecoder.decode(thumnailLink, "UTF-8"));
                                    } else {
                                        if (thumLink != null && !thumLink.isEmpty()) {
                                            individual.setN_link_image(URLDecoder.decode(thumLink, "UTF-8"));
                                        }
                                    }
                                    individual.setN_link_extension("mp4");
                                    // Title order: the GraphQL title, then the scraped og:title,
                                    // then defaultTitle.
                                    if (titLinkNew != null && !titLinkNew.isEmpty()) {
                                        individual.setN_link_title(titLinkNew);
                                    } else {
                                        if (titLink != null && !titLink.isEmpty()) {
                                            individual.setN_link_title(titLink);
                                        } else {
                                            individual.setN_link_title(defaultTitle);
                                        }
                                    }
                                    linkList.add(individual);
                                    linkFound = true;
                                }
                            } else {

                                // Same last-display-resource rule as for children, but an empty
                                // list here throws into the outer catch, so this strategy adds
                                // nothing.
                                String imgLink = model1.getGraphql().getShortcode_media().getDisplay_resources().get(model1.getGraphql().getShortcode_media().getDisplay_resources().size() - 1).getSrc();
                                if (imgLink != null && !imgLink.isEmpty() && Utils.IsValidUrl(imgLink)) {

                                    NVideoModel.LinksList individual = new NVideoModel.LinksList();
                                    individual.setN_link_url(imgLink.replace("\\", "").replace("&amp;", "&"));
                                    if (thumLink != null && !thumLink.isEmpty()) {
                                        individual.setN_link_image(URLDecoder.decode(thumLink, "UTF-8"));
                                    }

                                    if (model1.getGraphql().getShortcode_media().getDisplay_resources().get(model1.getGraphql().getShortcode_media().getDisplay_resources().size() - 1).getConfig_width() > 0) {
                                        individual.setN_libk_width(model1.getGraphql().getShortcode_media().getDisplay_resources().get(model1.getGraphql().getShortcode_media().getDisplay_resources().size() - 1).getConfig_width());
                                    }
                                    if (model1.getGraphql().getShortcode_media().getDisplay_resources().get(model1.getGraphql().getShortcode_media().getDisplay_resources().size() - 1).getConfig_height() > 0) {
                                        individual.setN_link_height(model1.getGraphql().getShortcode_media().getDisplay_resources().get(model1.getGraphql().getShortcode_media().getDisplay_resources().size() - 1).getConfig_height());
                                    }
                                    individual.setN_link_extension("jpg");
                                    if (titLink != null && !titLink.isEmpty()) {
                                        individual.setN_link_title(titLink);
                                    } else {
                                        individual.setN_link_title(defaultTitle);
                                    }
                                    linkList.add(individual);
                                    linkFound = true;
                                }

                            }
                        }


                    }
                }
            } catch (Exception ignored) {
            }
        }
        // Third strategy, reached only when neither JSON strategy set linkFound.
        if (!linkFound) {
            // Fall back to a raw "video_url" entry in the page source
            try {
                if (videoUrlMatcher.find()) {
                    // group(0) is the whole "video_url":"…" pair; wrapping it in braces makes a
                    // one-key JSON object, so parsing undoes the JSON string escapes, for example
                    // a value written as a\/b becomes a/b.
                    String videoinfo = videoUrlMatcher.group(0);
                    if (videoinfo != null && !videoinfo.isEmpty()) {
                        JSONObject object = new JSONObject("{" + videoinfo + "}");
                        videoinfo = object.optString("video_url");
                        NVideoModel.LinksList individual = new NVideoModel.LinksList();
                        // The JSON parse has already unescaped the value, so these replaces only
                        // act on literal backslashes or &amp; left in the decoded text.
                        individual.setN_link_url(videoinfo.replace("\\", "").replace("&amp;", "&"));
                        if (thumLink != null && !thumLink.isEmpty()) {
                            individual.setN_link_image(URLDecoder.decode(thumLink, "UTF-8"));
                        }
                        individual.setN_link_extension("mp4");
                        if (titLink != null && !titLink.isEmpty()) {
                            individual.setN_link_title(titLink);
                        } else {
                            individual.setN_link_title(defaultTitle);
                        }
                        linkList.add(individual);
                        linkFound = true;
                    }

                }
            } catch (Exception ignored) {

            }
        }
        // Unlike the other strategies, this one leaves linkFound unset, but it is the last one, so
        // nothing further depends on it.
        if (!linkFound) {
            // Last resort: the og:video meta tag
            try {
                String ogVideoRegex = "\"og:video\" content=\"(.*?)\"";
                // Fourth strategy: group 1 of the og:video meta tag, so only the content attribute
                // value is kept.
                Matcher ogVideoMatcher = Pattern.compile(ogVideoRegex).matcher(resLink);
                if (ogVideoMatcher.find()) {
                    String vdoLink = ogVideoMatcher.group(1);
                    // A link containing the excluded host text adds no entry, and no other source
                    // is tried after this one.
                    if (vdoLink != null && !vdoLink.isEmpty() && !vdoLink.contains("fbsbx.com")) {
                        NVideoModel.LinksList individual = new NVideoModel.LinksList();
                        individual.setN_link_url(vdoLink.replace("\\", "").replace("&amp;", "&"));
                        if (thumLink != null && !thumLink.isEmpty()) {
                            individual.setN_link_image(URLDecoder.decode(thumLink, "UTF-8"));
                        }
                        if (titLink != null && !titLink.isEmpty()) {
                            individual.setN_link_title(titLink);
                        } else {
                            individual.setN_link_title(defaultTitle);
                        }
                        individual.setN_link_extension("mp4");

                        linkList.add(individual);
                    }

                }
            } catch (Exception ignored) {
            }
        }
        // Called once per findLinks with whatever linkList holds, which may be empty or may hold
        // entries left by a strategy that threw partway.
        if (resultHandler != null) {
            resultHandler.parseData(linkList);
        }
    }
}
