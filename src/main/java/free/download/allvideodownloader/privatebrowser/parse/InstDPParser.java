/*
 * Maps a profile JSON response onto the InstDp Gson model and copies the user's full name,
 * username and both profile picture links into one DpinfoList, adding related profiles when the
 * response's suggested-profiles flag is set. Each missing model level (model, graphql, user,
 * related profiles, edges) just skips its step, so the handler still receives the object, possibly
 * with nothing filled in.
 */
package free.download.allvideodownloader.privatebrowser.parse;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import free.download.allvideodownloader.privatebrowser.model.InstaDpApiDataModel;
import free.download.allvideodownloader.privatebrowser.parse.instdp.DpEdge;
import free.download.allvideodownloader.privatebrowser.parse.instdp.DpGraphq;
import free.download.allvideodownloader.privatebrowser.parse.instdp.DpRelatedInfo;
import free.download.allvideodownloader.privatebrowser.parse.instdp.DpRelatedProfiles;
import free.download.allvideodownloader.privatebrowser.parse.instdp.DpUser;
import free.download.allvideodownloader.privatebrowser.parse.instdp.InstDp;

import java.util.ArrayList;
import java.util.List;

public class InstDPParser {
    public final DpParseResultHandler resultHandler;

    /**
     * url is accepted but neither stored nor used.
     */
    public InstDPParser(DpParseResultHandler resultHandler, String url) {
        this.resultHandler = resultHandler;
    }

    public void findLinks(final String resp) {
        InstaDpApiDataModel.DpinfoList Dpinfo = new InstaDpApiDataModel.DpinfoList();

        Gson gson = new Gson();
        // Malformed JSON makes fromJson throw; nothing here catches it, so the exception reaches
        // the caller and the handler is not called.
        InstDp model = gson.fromJson(resp, new TypeToken<InstDp>() {
        }.getType());
        if (model != null) {
            DpGraphq graphql = model.getGraphql();
            if (graphql != null) {
                DpUser user = graphql.getUser();
                if (user != null) {
                    Dpinfo.setDpFullname(user.getFullName());
                    Dpinfo.setDpProfilePic(user.getProfilePicUrl());
                    Dpinfo.setDpProfilePicHd(user.getProfilePicUrlHd());
                    Dpinfo.setDpUsername(user.getUsername());

                    // Related profiles are collected only when the response's suggested-profiles
                    // flag is set; otherwise only the user's own fields are filled.
                    if (model.getShowSuggestedProfiles()) {
                        DpRelatedProfiles edgeRelatedProfiles = user.getEdgeRelatedProfiles();
                        if (edgeRelatedProfiles != null) {
                            List<DpEdge> edges = edgeRelatedProfiles.getEdges();
                            if (edges != null && edges.size() > 0) {
                                ArrayList<InstaDpApiDataModel.Related> relatedArrayList = new ArrayList<>();
                                for (int i = 0; i < edges.size(); i++) {
                                    DpRelatedInfo node = edges.get(i).getNode();
                                    // Edges without a node are skipped, so the related list can be
                                    // shorter than edges; for example three edges with one null
                                    // node give two entries.
                                    if (node != null) {
                                        InstaDpApiDataModel.Related related = new InstaDpApiDataModel.Related();
                                        related.setRelatedId(node.getId());
                                        related.setRelatedFullname(node.getFullName());
                                        related.setRelatedProfilePic(node.getProfilePicUrl());
                                        related.setRelatedUsername(node.getUsername());
                                        relatedArrayList.add(related);
                                    }
                                }
                                // The list is set only when at least one node was usable, so with
                                // no usable node the related list is never set rather than set to
                                // an empty list.
                                if (relatedArrayList.size() > 0) {
                                    Dpinfo.setRelatedList(relatedArrayList);
                                }
                            }
                        }
                    }

                }
            }
        }

        if (resultHandler != null) {
            resultHandler.parseData(Dpinfo);
        }
    }
}
