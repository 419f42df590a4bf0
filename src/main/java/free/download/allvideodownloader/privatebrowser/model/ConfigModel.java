/*
 * Gson target for a remote configuration response. Each private field is filled by reflection from
 * the JSON key in its @SerializedName, and two public lists hold nested social entries. Values are
 * exposed through plain getters only, with no setters and no defaults beyond null, so any key the
 * response leaves out reads back as null. Numeric settings are boxed Integer rather than int for
 * this reason. @Keep stops minification from removing or renaming the class that Gson reads
 * reflectively.
 */
package free.download.allvideodownloader.privatebrowser.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class ConfigModel {
    /**
     * The JSON key, not the Java field name, decides the mapping. Renaming adsTimes is harmless,
     * but changing the string "ads_times" stops the value from being parsed.
     */
    @SerializedName("ads_times")
    private Integer adsTimes;
    @SerializedName("appnxt_unit")
    private String appnxt_unit;
    @SerializedName("code")
    private Integer code;
    @SerializedName("common_banner")
    private String common_banner;
    @SerializedName("common_native")
    private String common_native;
    @SerializedName("d_manager_banner")
    private String d_manager_banner;
    @SerializedName("d_manager_native")
    private String d_manager_native;
    @SerializedName("download_resolution_banner")
    private String download_resolution_banner;
    @SerializedName("download_resolution_native")
    private String download_resolution_native;
    /**
     * Flags like this are Integer, not boolean, so the JSON must hold numbers. A missing key
     * leaves null, and assigning that to an int or comparing it with == 1 after unboxing throws a
     * NullPointerException. Callers need a null check first.
     */
    @SerializedName("en_dash_ad")
    private Integer en_dash_ad;
    @SerializedName("en_down_ad")
    private Integer en_down_ad;
    @SerializedName("en_spl_ad")
    private Integer en_spl_ad;
    @SerializedName("ev_adclik_cnt")
    private Integer ev_adclik_cnt;
    @SerializedName("id_app_inter")
    private String id_app_inter;
    @SerializedName("id_app_open")
    private String id_app_open;
    @SerializedName("id_dash_banner")
    private String id_dash_banner;
    @SerializedName("id_dash_big_native")
    private String id_dash_big_native;
    @SerializedName("id_dash_native")
    private String id_dash_native;
    @SerializedName("id_dialog_f_banner_smal")
    private String id_dialog_f_banner_smal;
    @SerializedName("id_exit_big_native")
    private String id_exit_big_native;
    @SerializedName("id_idea_ad")
    private String id_idea_ad;
    @SerializedName("id_spl_inter")
    private String id_spl_inter;
    @SerializedName("ins_regx")
    private String ins_regx;
    @SerializedName("is_appnxt")
    private Integer is_appnxt;
    @SerializedName("is_backpress_ad")
    private Integer is_backpress_ad;
    @SerializedName("is_f_updte")
    private Integer is_f_updte;
    @SerializedName("is_maintn")
    private Integer is_maintn;
    @SerializedName("is_social_ad")
    private Integer is_social_ad;
    @SerializedName("is_social_show")
    private Integer is_social_show;
    @SerializedName("load_ad_int")
    private Integer load_ad_int;
    @SerializedName("maintn_msg")
    private String maintn_msg;
    @SerializedName("month_product")
    private String month_product;
    @SerializedName("msg")
    private String msg;
    @SerializedName("native_ref_sec")
    private Integer native_ref_sec;
    @SerializedName("pest_link_banner")
    private String pest_link_banner;
    @SerializedName("pest_link_native")
    private String pest_link_native;
    @SerializedName("pro_activity")
    private Integer pro_activity;
    /**
     * Typed as String even though the name suggests a count. A caller that needs a number must
     * parse it and handle a NumberFormatException or a null.
     */
    @SerializedName("pro_count")
    private String pro_count;
    @SerializedName("proxi_reward")
    private String proxi_reward;
    @SerializedName("proxi_reward_enable")
    private Integer proxi_reward_enable;
    @SerializedName("rate_count")
    private String rate_count;
    @SerializedName("spc_ad_cnt")
    private Integer spc_ad_cnt;
    @SerializedName("spc_ad_sec")
    private Integer spc_ad_sec;
    @SerializedName("spc_ad_use")
    private Integer spc_ad_use;
    /**
     * Both lists are public, null until Gson sees the key, and also returned by getters. An empty
     * JSON array gives an empty list, while a missing key leaves null, so callers must test for
     * both cases.
     */
    @SerializedName("social_fb_list")
    public List<SocialListFB> SocialListFB = null;
    @SerializedName("social_insta_list")
    public List<SocialListInsta> SocialListINsta = null;
    /**
     * Like adsTimes and verCode, these fields use camelCase names over snake_case keys. The
     * annotation keeps the mapping correct regardless of the Java name.
     */
    @SerializedName("update_msg")
    private String updateMsg;
    @SerializedName("update_pkg")
    private String updatePkg;
    @SerializedName("ver_code")
    private Integer verCode;
    @SerializedName("whatsapp_banner")
    private String whatsapp_banner;
    @SerializedName("whatsapp_native")
    private String whatsapp_native;
    @SerializedName("year_product")
    private String year_product;

    /**
     * Entry type for social_fb_list with three string fields read from s_image, s_name and s_url.
     * It has no constructor or setters, so only Gson fills it, and any missing key leaves null.
     */
    @Keep
    public static class SocialListFB {
        @SerializedName("s_image")
        private String s_image;
        @SerializedName("s_name")
        private String s_name;
        @SerializedName("s_url")
        private String s_url;

        public String getS_image() {
            return this.s_image;
        }

        public String getS_name() {
            return this.s_name;
        }

        public String getS_url() {
            return this.s_url;
        }
    }

    /**
     * Same shape and keys as SocialListFB but a separate type. The two cannot be mixed in one list
     * without conversion.
     */
    @Keep
    public static class SocialListInsta {
        @SerializedName("s_image")
        private String s_image;
        @SerializedName("s_name")
        private String s_name;
        @SerializedName("s_url")
        private String s_url;

        public String getS_image() {
            return this.s_image;
        }

        public String getS_name() {
            return this.s_name;
        }

        public String getS_url() {
            return this.s_url;
        }
    }

    /**
     * Each getter returns the parsed value as is, with no default substituted. A null result means
     * the key was absent or explicitly null in the response.
     */
    public Integer getAdsTimes() {
        return this.adsTimes;
    }

    public String getAppnxt_unit() {
        return this.appnxt_unit;
    }

    public Integer getCode() {
        return this.code;
    }

    public String getCommon_banner() {
        return this.common_banner;
    }

    public String getCommon_native() {
        return this.common_native;
    }

    public String getD_manager_banner() {
        return this.d_manager_banner;
    }

    public String getD_manager_native() {
        return this.d_manager_native;
    }

    public String getDownload_resolution_banner() {
        return this.download_resolution_banner;
    }

    public String getDownload_resolution_native() {
        return this.download_resolution_native;
    }

    public Integer getEn_dash_ad() {
        return this.en_dash_ad;
    }

    public Integer getEn_down_ad() {
        return this.en_down_ad;
    }

    public Integer getEn_spl_ad() {
        return this.en_spl_ad;
    }

    public Integer getEv_adclik_cnt() {
        return this.ev_adclik_cnt;
    }

    public String getId_app_inter() {
        return this.id_app_inter;
    }

    public String getId_app_open() {
        return this.id_app_open;
    }

    public String getId_dash_banner() {
        return this.id_dash_banner;
    }

    public String getId_dash_big_native() {
        return this.id_dash_big_native;
    }

    public String getId_dash_native() {
        return this.id_dash_native;
    }

    public String getId_dialog_f_banner_smal() {
        return this.id_dialog_f_banner_smal;
    }

    public String getId_exit_big_native() {
        return this.id_exit_big_native;
    }

    public String getId_idea_ad() {
        return this.id_idea_ad;
    }

    public String getId_spl_inter() {
        return this.id_spl_inter;
    }

    public String getIns_regx() {
        return this.ins_regx;
    }

    public Integer getIs_appnxt() {
        return this.is_appnxt;
    }

    public Integer getIs_backpress_ad() {
        return this.is_backpress_ad;
    }

    public Integer getIs_f_updte() {
        return this.is_f_updte;
    }

    public Integer getIs_maintn() {
        return this.is_maintn;
    }

    public Integer getIs_social_ad() {
        return this.is_social_ad;
    }

    public Integer getIs_social_show() {
        return this.is_social_show;
    }

    public Integer getLoad_ad_int() {
        return this.load_ad_int;
    }

    public String getMaintn_msg() {
        return this.maintn_msg;
    }

    public String getMonth_product() {
        return this.month_product;
    }

    public String getMsg() {
        return this.msg;
    }

    public Integer getNative_ref_sec() {
        return this.native_ref_sec;
    }

    public String getPest_link_banner() {
        return this.pest_link_banner;
    }

    public String getPest_link_native() {
        return this.pest_link_native;
    }

    public Integer getPro_activity() {
        return this.pro_activity;
    }

    public String getPro_count() {
        return this.pro_count;
    }

    public String getProxi_reward() {
        return this.proxi_reward;
    }

    public Integer getProxi_reward_enable() {
        return this.proxi_reward_enable;
    }

    public String getRate_count() {
        return this.rate_count;
    }

    /**
     * Returns the same list object stored in the public field. Changes made through either path
     * are seen by the other.
     */
    public List<SocialListFB> getSocialListFB() {
        return this.SocialListFB;
    }

    public List<SocialListInsta> getSocialListINsta() {
        return this.SocialListINsta;
    }

    public Integer getSpc_ad_cnt() {
        return this.spc_ad_cnt;
    }

    public Integer getSpc_ad_sec() {
        return this.spc_ad_sec;
    }

    public Integer getSpc_ad_use() {
        return this.spc_ad_use;
    }

    public String getUpdateMsg() {
        return this.updateMsg;
    }

    public String getUpdatePkg() {
        return this.updatePkg;
    }

    /**
     * Boxed like the other numeric settings. Compare it with equals or after a null check rather
     * than with ==, because boxed values outside the small cached range are distinct objects.
     */
    public Integer getVerCode() {
        return this.verCode;
    }

    public String getWhatsapp_banner() {
        return this.whatsapp_banner;
    }

    public String getWhatsapp_native() {
        return this.whatsapp_native;
    }

    public String getYear_product() {
        return this.year_product;
    }
}
