/*
 * Retrofit interface for the app's backend calls: each POST sends form-encoded fields to a path
 * under the base URL set in ServerClient and carries a checksum header, while the two GET methods
 * fetch any absolute URL as a raw string. Model return types are parsed from JSON, and String
 * types come back as the unparsed body, according to the converters ServerClient registers.
 */
package free.download.allvideodownloader.privatebrowser.server;

import free.download.allvideodownloader.privatebrowser.model.ConfigModel;
import free.download.allvideodownloader.privatebrowser.model.FeedbackModel;
import free.download.allvideodownloader.privatebrowser.model.InstaDpApiDataModel;
import free.download.allvideodownloader.privatebrowser.model.LogModel;
import free.download.allvideodownloader.privatebrowser.model.NVideoModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface ServerAPI {

    /**
     * Sends the current time, the openc value and the version name, and returns the parsed config
     * model.
     */
    @FormUrlEncoded
    @POST("app/newconfigapp2")
    Call<ConfigModel> ConfigFetch(@Header("checksum") String checksum,
                                  @Field("time") long time,
                                  @Field("openc") int openc,
                                  @Field("ver_name") String ver_name
    );

    /**
     * Posts a page's title and URL with av1, av2, place and the app version, and returns the
     * parsed link model.
     */
    @FormUrlEncoded
    @POST("app/fetchdlinks")
    Call<NVideoModel> FetchVDLinks(@Header("checksum") String checksum,
                                   @Field("title") String title,
                                   @Field("url") String url,
                                   @Field("av1") String av1,
                                   @Field("av2") String av2,
                                   @Field("place") String place,
                                   @Field("appversion") String appversion
    );

    @FormUrlEncoded
    @POST("app/localparselog")
    Call<LogModel> LogForLocalParse(@Header("checksum") String checksum,
                                    @Field("url") String url,
                                    @Field("type") String type
    );

    @FormUrlEncoded
    @POST("app/sendreferlog")
    Call<LogModel> Referal_Send(@Header("checksum") String checksum,
                                @Field("ref_ref") String ref_ref,
                                @Field("ver_ref") String ver_ref,
                                @Field("ver_name") String ver_name
    );

    /**
     * Returns the response body as an unparsed string rather than a model.
     */
    @FormUrlEncoded
    @POST("app/getproxyval")
    Call<String> Proxy_Val(@Header("checksum") String checksum,
                           @Field("time") long time,
                           @Field("appversion") String appversion
    );

    @FormUrlEncoded
    @POST("app/purchlog")
    Call<LogModel> LogForPurchase(@Header("checksum") String checksum,
                                  @Field("pur_id") String pur_id,
                                  @Field("pur_remark") String pur_remark
    );

    @FormUrlEncoded
    @POST("app/getdplinks")
    Call<InstaDpApiDataModel> DpData(@Header("checksum") String checksum,
                                     @Field("username") String username,
                                     @Field("appversion") String appversion
    );

    /**
     * Posts the feedback type and message together with remarks, the page URL and the version
     * name.
     */
    @FormUrlEncoded
    @POST("app/savefeedback")
    Call<FeedbackModel> SaveFeedback(@Header("checksum") String checksum,
                                     @Field("feedback_type") String feedback_type,
                                     @Field("feedback_msg") String feedback_msg,
                                     @Field("remarks") String remarks,
                                     @Field("page_url") String page_url,
                                     @Field("ver_name") String ver_name
    );

    @GET
    Call<String> fetchLocalParse(@Url String url);

    /**
     * Same fetch, also sending the given string as the Cookie header.
     */
    @GET
    Call<String> fetchLocalParse(@Header("Cookie") String cookies, @Url String url);
}
