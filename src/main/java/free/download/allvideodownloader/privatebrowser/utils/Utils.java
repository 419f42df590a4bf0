package free.download.allvideodownloader.privatebrowser.utils;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import app.dispatch.ActionDispatcher;
import app.listeners.RatingChangeListener;
import app.media.bundle.BundleCreator;

import free.download.allvideodownloader.privatebrowser.Vidapp;
import free.download.allvideodownloader.privatebrowser.custom.AV1;
import free.download.allvideodownloader.privatebrowser.custom.AnalyticsUtil;
import free.download.allvideodownloader.privatebrowser.customweb.CustomTabActivityHelper;
import free.download.allvideodownloader.privatebrowser.listener.ApiResListener;
import free.download.allvideodownloader.privatebrowser.listener.MoveListener;
import free.download.allvideodownloader.privatebrowser.model.AutoWAStatusPojo;
import free.download.allvideodownloader.privatebrowser.model.LogModel;
import free.download.allvideodownloader.privatebrowser.model.NVideoModel;
import free.download.allvideodownloader.privatebrowser.model.WaWabModel;
import free.download.allvideodownloader.privatebrowser.parse.InsParser;
import free.download.allvideodownloader.privatebrowser.parse.PaserResultHandler;
import free.download.allvideodownloader.privatebrowser.parse.PnhParser;
import free.download.allvideodownloader.privatebrowser.parse.VimPaser;
import free.download.allvideodownloader.privatebrowser.parse.YouP_Parse;
import free.download.allvideodownloader.privatebrowser.server.ServerAPI;
import free.download.allvideodownloader.privatebrowser.server.ServerClient;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.OkHttpClient;
import ratedialog.RatingClickListener;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Static helpers shared by the screens, the parsers and the status saver.
 */
public final class Utils {
    /**
     * Listener of the link check in progress; the local parsers' handlers report to it.
     */
    public static ApiResListener apiResListener;
    /**
     * Only the latest check's calls are kept, and starting a new check cancels the earlier ones.
     */
    private static Call<NVideoModel> linkCall;
    private static Call<String> pageCall;
    /**
     * Tag of the local parser in use, reported with a failure.
     */
    private static String parseType = "";

    // The app's own keys for the checksum header and the av1 field (the original server's are
    // unknown); a backend that checks them must use the same values.
    private static final String AUTH_KEY = "vidapp-checksum-v1";
    private static final String AV_KEY = "vidapp-av1-key";
    private static final String VERSION = "3.9";

    /**
     * Set, cancel and the running check all use this code, so the three address the same
     * PendingIntent.
     */
    private static final int ALARM_REQUEST = 3105;
    /**
     * The unique name lets setWorkM keep an existing schedule and lets cancelAlarm remove it.
     */
    private static final String PERIODIC_WORK = "fr_s_sv_periodic";

    /**
     * Host labels are letters and digits with hyphens inside (underscores too except in the last
     * label), with an optional trailing dot; a bracketed IPv6 literal also passes. "a.b-c.com"
     * matches, "-a.com" and "a..com" do not.
     */
    private static final Pattern HOST = Pattern.compile("(?:[\\p{L}\\p{N}](?:[\\p{L}\\p{N}_-]*[\\p{L}\\p{N}])?\\.)*[\\p{L}\\p{N}](?:[\\p{L}\\p{N}-]*[\\p{L}\\p{N}])?\\.?|\\[[0-9A-Fa-f:.]+\\]");
    private static final Pattern SPACE = Pattern.compile("\\s");
    /**
     * vimeo.com/channels/staffpicks/123456 gives 123456, and vimeo.com/123456 gives 123456 too.
     */
    private static final Pattern VIMEO_ID = Pattern.compile("vimeo\\.com/(?:.*/)?(\\d+)");

    // Extension -> MIME type for the media the app saves; content resolvers that only answer
    // application/octet-stream fall back to this too.
    private static final HashMap<String, String> MIME_TYPES = new HashMap<>();

    static {
        String[] pairs = {
                "mp4", "video/mp4", "m4v", "video/x-m4v", "3gp", "video/3gpp", "webm", "video/webm",
                "mkv", "video/x-matroska", "mov", "video/quicktime", "avi", "video/x-msvideo",
                "flv", "video/x-flv", "ts", "video/mp2t", "mpeg", "video/mpeg", "mpg", "video/mpeg",
                "wmv", "video/x-ms-wmv", "m3u8", "application/x-mpegURL",
                "jpg", "image/jpeg", "jpeg", "image/jpeg", "png", "image/png", "gif", "image/gif",
                "webp", "image/webp", "bmp", "image/bmp", "heic", "image/heic",
                "mp3", "audio/mpeg", "m4a", "audio/mp4", "aac", "audio/aac", "wav", "audio/x-wav",
                "ogg", "audio/ogg", "opus", "audio/ogg"
        };
        // The table is read two entries at a time, extension then type, so its length must stay
        // even.
        for (int i = 0; i < pairs.length; i += 2) {
            MIME_TYPES.put(pairs[i], pairs[i + 1]);
        }
    }

    private Utils() {
    }

    // ---------------------------------------------------------------- messages and network

    /**
     * longToast is used for the errors of the paste-link and rename flows.
     */
    public static void showToastMsg(final String msg, final Context context, final boolean longToast) {
        // A null context shows nothing instead of throwing.
        if (context == null) return;
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, longToast ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
            }
        };
        // Billing and download callbacks may arrive off the main thread.
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(show);
        } else {
            // Here the toast is shown on the calling thread, which must have a Looper.
            show.run();
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) return false;
        NetworkInfo info = manager.getActiveNetworkInfo();
        // isConnected is false while a network is still connecting.
        return info != null && info.isConnected();
    }

    // ---------------------------------------------------------------- URL rules

    /**
     * An http(s) address with a host and no whitespace, as pasted, shared or scraped.
     */
    public static boolean IsValidUrl(String url) {
        if (url == null) return false;
        String link = url.trim();
        // Whitespace anywhere inside rejects the link, not only at its ends.
        if (link.isEmpty() || SPACE.matcher(link).find()) return false;
        try {
            URL parsed = new URL(link);
            String protocol = parsed.getProtocol();
            String host = parsed.getHost();
            // Only http and https pass; ftp, file and others fail even with a valid host.
            return ("http".equalsIgnoreCase(protocol) || "https".equalsIgnoreCase(protocol))
                    && host != null && !host.isEmpty() && HOST.matcher(host).matches();
        } catch (MalformedURLException e) {
            return false;
        }
    }

    /**
     * Sites the app does not download from (YouTube); matched on the host and its subdomains.
     */
    public static void InitYTDomains() {
        // IsNonVideoURL iterates this list, so it must be set before the first check. Each call
        // replaces the list.
        Vidapp.ytDomains = new ArrayList<>(Arrays.asList(
                "youtube.com", "youtu.be", "youtube-nocookie.com", "youtubekids.com",
                "googlevideo.com", "ytimg.com"));
    }

    /**
     * Address forms of those sites that the host check misses: country domains and redirect links
     * (google.com/url?q=..., l.facebook.com/l.php?u=...) that lead to them.
     */
    public static void InitRegexUrl() {
        // The first pattern catches any youtube.<tld> host, with an optional country part as in
        // youtube.co.uk. The second catches a query value holding a plain or percent-encoded
        // youtube.com or youtu.be address, as in ?q=https%3A%2F%2Fyoutu.be%2Fx. hasNonValidUrl
        // reads this array, so it must be set first.
        Vidapp.regexUrls = new String[]{
                "(?i)^https?://([a-z0-9-]+\\.)*youtube\\.[a-z]{2,3}(\\.[a-z]{2})?([:/?#].*)?$",
                "(?i)^https?://[^?#]+\\?.*=https?(%3a|:)(%2f|/)(%2f|/)([a-z0-9-]+\\.)*(youtube\\.com|youtu\\.be)([/?&#%].*)?$"
        };
    }

    /**
     * This is true for a listed domain or any subdomain of it. An empty host matches none.
     */
    public static boolean IsNonVideoURL(String url) {
        String host = getHost(url);
        for (String domain : Vidapp.ytDomains) {
            if (hostIs(host, domain)) return true;
        }
        return false;
    }

    /**
     * This is true when the trimmed url matches one of regexUrls as a whole; null gives false.
     */
    public static boolean hasNonValidUrl(String url) {
        if (url == null) return false;
        String link = url.trim();
        for (String regex : Vidapp.regexUrls) {
            // String.matches needs the whole string to match, which is why the patterns end in .*.
            if (link.matches(regex)) return true;
        }
        return false;
    }

    /**
     * Lower-case host of the URL, "" when it has none.
     */
    public static String getHost(String url) {
        if (url == null) return "";
        String host = Uri.parse(url.trim()).getHost();
        // Locale.US keeps the lowering the same on every device locale, including Turkish dotless
        // i.
        return host == null ? "" : host.toLowerCase(Locale.US);
    }

    private static boolean hostIs(String host, String domain) {
        // The dot prefix makes m.youtube.com match youtube.com while notyoutube.com does not.
        return host.equals(domain) || host.endsWith("." + domain);
    }

    /**
     * Value of the "checksum" header: HMAC-SHA256 (hex) of the concatenated posted values with
     * the app's key.
     */
    public static String getAuthKey(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(AUTH_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            // null is hashed as the empty string.
            byte[] hash = mac.doFinal((data == null ? "" : data).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                // There are two lowercase hex digits per byte, so the result is always 64
                // characters.
                hex.append(String.format(Locale.US, "%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            // On failure the request is still sent, with an empty checksum.
            return "";
        }
    }

    // ---------------------------------------------------------------- link check

    /**
     * Asks the backend for the download links of url; when it has none (or fails) the page is
     * fetched and read by the app's own parser for that host. The answer goes to listener:
     * onResGet(1, model, ...) from the backend, (2, null, links, type) from a local parser, or
     * (0, null, null, type) when nothing was found.
     */
    public static void checkVideoLink(Activity activity, String url, String title, String place, final ApiResListener listener) {
        // This is kept statically because the local parsers' handlers report through it, not
        // through this call.
        apiResListener = listener;
        // The previous check is cancelled first, and its callbacks then see isCanceled and stay
        // silent.
        cancelRetroCall();
        final String link = url == null ? "" : url.trim();
        final String name = title == null ? "" : title;
        ServerAPI api = ServerClient.getAPIobject().create(ServerAPI.class);
        // av1 carries the link through AV1 (which takes its key Base64-encoded) with the app's own
        // key; no value is known for av2.
        String av1 = AV1.EncRyURL(link, Base64.encodeToString(AV_KEY.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        // The checksum covers name, link and place joined in that order. The receiving side must
        // join them the same way.
        linkCall = api.FetchVDLinks(getAuthKey(name + link + place), name, link, av1, "", place, VERSION);
        linkCall.enqueue(new Callback<NVideoModel>() {
            @Override
            public void onResponse(Call<NVideoModel> call, Response<NVideoModel> response) {
                // An HTTP error, an empty body or an empty link list all fall through to the local
                // parsers.
                NVideoModel model = response.isSuccessful() ? response.body() : null;
                if (model != null && model.getLinksLists() != null && !model.getLinksLists().isEmpty()) {
                    if (listener != null) listener.onResGet(1, model, null, "");
                } else {
                    parseLocally(link, name);
                }
            }

            @Override
            public void onFailure(Call<NVideoModel> call, Throwable t) {
                // A cancelled check belongs to a screen that has gone.
                if (!call.isCanceled()) parseLocally(link, name);
            }
        });
    }

    /**
     * Runs the parser that knows the host on the fetched page; the parser's handler reports to
     * apiResListener (BundleCreator for Instagram, ActionDispatcher for the others).
     */
    private static void parseLocally(final String link, final String title) {
        String host = getHost(link);
        // These numbers only select a case in the switch below; 4 is handled by default.
        final int parser;
        final PaserResultHandler handler;
        String pageUrl = link;
        if (hostIs(host, "instagram.com")) {
            parser = 1;
            parseType = "in4";
            handler = BundleCreator.INSTAGRAM_PARSE_HANDLER;
        } else if (hostIs(host, "pornhub.com")) {
            parser = 2;
            parseType = "pn";
            handler = new ActionDispatcher(parseType, 9);
        } else if (hostIs(host, "youporn.com")) {
            parser = 3;
            parseType = "yp";
            handler = new ActionDispatcher(parseType, 5);
        } else if (hostIs(host, "vimeo.com")) {
            parser = 4;
            parseType = "vm";
            handler = new ActionDispatcher(parseType, 10);
            // The player's config JSON holds the progressive files VimPaser reads.
            Matcher m = VIMEO_ID.matcher(link);
            // Without a numeric id the link itself is fetched.
            if (m.find()) pageUrl = "https://player.vimeo.com/video/" + m.group(1) + "/config";
        } else {
            parseType = "no_local";
            // A host without a local parser fails at once, reporting no_local.
            onExtractFailed();
            return;
        }
        pageCall = ServerClient.getAPIobject().create(ServerAPI.class).fetchLocalParse(pageUrl);
        pageCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String page = response.isSuccessful() ? response.body() : null;
                // An empty page counts as a failed fetch.
                if (page == null || page.isEmpty()) {
                    onLocalExtractFailed();
                    return;
                }
                switch (parser) {
                    case 1:
                        new InsParser(handler, title).findLinks(page);
                        break;
                    case 2:
                        new PnhParser(handler, title).findLinks(page);
                        break;
                    case 3:
                        new YouP_Parse(handler, title).findLinks(page);
                        break;
                    default:
                        new VimPaser(handler, title).findLinks(page);
                        break;
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A cancelled fetch reports nothing.
                if (!call.isCanceled()) onLocalExtractFailed();
            }
        });
    }

    /**
     * A parser found no link: the check ends as a failure.
     */
    public static void onExtractFailed() {
        AnalyticsUtil.setBasicEvent("extract_local_failed");
        // parseType is the last tag set, which belongs to the running check because a new check
        // cancels the old one.
        if (apiResListener != null) apiResListener.onResGet(0, null, null, parseType);
    }

    /**
     * The page could not be fetched or the Instagram parser found nothing.
     */
    public static void onLocalExtractFailed() {
        onExtractFailed();
    }

    /**
     * Tells the backend which links only the local parser could read; the answer is not used.
     */
    public static void sendLogForLocalParse(String url, String type) {
        // Both callbacks are empty, so a failed log is silent.
        Call<LogModel> call = ServerClient.getAPIobject().create(ServerAPI.class).LogForLocalParse(getAuthKey(url + type), url, type);
        call.enqueue(new Callback<LogModel>() {
            @Override
            public void onResponse(Call<LogModel> call, Response<LogModel> response) {
            }

            @Override
            public void onFailure(Call<LogModel> call, Throwable t) {
            }
        });
    }

    /**
     * Cancels the link check's requests, if any are running.
     */
    public static void cancelRetroCall() {
        if (linkCall != null) linkCall.cancel();
        if (pageCall != null) pageCall.cancel();
        linkCall = null;
        pageCall = null;
    }

    // ---------------------------------------------------------------- text formats

    /**
     * A title usable as a file name: characters a file system refuses become spaces, runs of
     * spaces one, at most 100 characters, no leading dots or spaces. "" when nothing is left;
     * applying it again changes nothing.
     */
    public static String VerifyTitle(String title) {
        if (title == null) return "";
        // Worked example: "a/b:c" becomes "a b c", and a tab or newline becomes a space.
        String name = title.replaceAll("[\\\\/:*?\"<>|\\p{Cntrl}]", " ").replaceAll("\\s+", " ");
        if (name.length() > 100) {
            // The cut is at 99 when 100 would split a surrogate pair, so no half character is
            // left.
            int end = Character.isHighSurrogate(name.charAt(99)) ? 99 : 100;
            name = name.substring(0, end);
        }
        // Worked example: "..  My:Video  " gives "My Video".
        return name.replaceAll("^[\\s.]+", "").replaceAll("\\s+$", "");
    }

    /**
     * Undoes the escaping media URLs carry in JSON and HTML (\/, \u0026, &amp;); "" for null.
     */
    public static String normLink(String link) {
        if (link == null) return "";
        String before;
        String s = link.trim();
        do {
            before = s;
            // This repeats until nothing changes, so double escaping also resolves: "&amp;amp;"
            // gives "&amp;" and then "&".
            s = s.replace("\\/", "/").replace("\\u0026", "&").replace("\\u003d", "=").replace("&amp;", "&").trim();
        } while (!s.equals(before));
        return s;
    }

    /**
     * normLink, and protocol-relative addresses ("//cdn...") made https.
     */
    public static String fixVidORImgUrl(String link) {
        String s = normLink(link);
        return s.startsWith("//") ? "https:" + s : s;
    }

    /**
     * Quality label from the shorter side, e.g. 1280x720 -> "720p"; "Unknown" without a size.
     */
    public static String findResoul(Integer width, Integer height) {
        if (width == null || height == null || width <= 0 || height <= 0) return "Unknown";
        // The shorter side is used, so a portrait 720x1280 video also reads 720p.
        return Math.min(width, height) + "p";
    }

    /**
     * "%.2f Kb" below 1 MB, then MB and GB; an unknown (negative) size counts as 0, "0.00 Kb".
     */
    public static String getStringSizeLengthFile(long size) {
        double bytes = Math.max(size, 0L);
        // Worked example: 1536 bytes gives "1.50 Kb", and 5242880 gives "5.00 MB".
        if (bytes < 1024.0 * 1024.0) return String.format(Locale.US, "%.2f Kb", bytes / 1024.0);
        if (bytes < 1024.0 * 1024.0 * 1024.0) return String.format(Locale.US, "%.2f MB", bytes / (1024.0 * 1024.0));
        return String.format(Locale.US, "%.2f GB", bytes / (1024.0 * 1024.0 * 1024.0));
    }

    /**
     * mm:ss, or hh:mm:ss from one hour on.
     */
    public static String convertMillieToHMmSs(long millis) {
        // A negative duration shows as 00:00. Worked example: 3725000 ms is 1 h 2 min 5 s,
        // "01:02:05".
        long seconds = Math.max(millis, 0L) / 1000L;
        long h = seconds / 3600L;
        long m = (seconds % 3600L) / 60L;
        long s = seconds % 60L;
        if (h > 0) return String.format(Locale.US, "%02d:%02d:%02d", h, m, s);
        return String.format(Locale.US, "%02d:%02d", m, s);
    }

    // ---------------------------------------------------------------- file types

    /**
     * Never null: the resolver's type for content uris, else the type of the name's extension,
     * else the wildcard type.
     */
    public static String getMimeType(Uri uri) {
        if (uri == null) return "*/*";
        String type = null;
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            try {
                type = Vidapp.getInstance().getContentResolver().getType(uri);
            } catch (Exception ignored) {
            }
        }
        // octet-stream says nothing about the media, so the name is tried in that case too.
        if (type == null || type.isEmpty() || type.equals("application/octet-stream")) {
            type = mimeFromName(uri.getLastPathSegment());
        }
        return type == null ? "*/*" : type;
    }

    private static String mimeFromName(String name) {
        if (name == null) return null;
        String lower = name.toLowerCase(Locale.US);
        // Private-folder names have no extension, only these markers.
        if (lower.endsWith("-vprivate-")) return "video/*";
        if (lower.endsWith("_imgpr_")) return "image/*";
        int dot = lower.lastIndexOf('.');
        // A dot before the last slash belongs to a folder, not to an extension, so "a.b/file" has
        // none.
        if (dot < 0 || dot < lower.lastIndexOf('/')) return null;
        String ext = lower.substring(dot + 1);
        String type = MIME_TYPES.get(ext);
        // The app's table wins over the platform's map, so the listed types are the same on every
        // device.
        return type != null ? type : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
    }

    public static boolean isVideoFile(String path) {
        String type = mimeFromName(path);
        return type != null && type.startsWith("video/");
    }

    public static boolean isImageFile(String path) {
        String type = mimeFromName(path);
        return type != null && type.startsWith("image/");
    }

    // ---------------------------------------------------------------- keyboard, browser, rating

    public static void hideKeyboard(Activity activity) {
        if (activity == null) return;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        // A throwaway view avoids a null view when nothing has focus.
        if (view == null) view = new View(activity);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Shows the keyboard for view, or for whatever gets the focus when there is none yet.
     */
    public static void openKeyboard(Activity activity, View view) {
        if (activity == null) return;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (view != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } else {
            // SHOW_FORCED keeps the keyboard up until it is hidden explicitly.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    /**
     * Opens url in a Custom Tab, or in any browser when no Custom Tabs browser is set.
     */
    public static void runCustomtab(Activity activity, String url) {
        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
        CustomTabActivityHelper.openCustomTab(activity, customTabsIntent, Uri.parse(url), new CustomTabActivityHelper.CustomTabFallback() {
            @Override
            public void openUri(Activity activity, Uri uri) {
                try {
                    // This runs when no Custom Tabs browser is available. Without any browser, the
                    // toast is shown instead.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (Exception e) {
                    showToastMsg("No browser found", activity, false);
                }
            }
        });
    }

    /**
     * The app's own star dialog, used when Play's review flow is not available: 4 or 5 stars open
     * the store page, fewer the feedback screen (RatingClickListener).
     */
    public static void showRateUsDialog(Activity activity, boolean cancelable, boolean cancelOnTouchOutside) {
        if (activity == null || activity.isFinishing()) return;
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // This converts 20 dp to pixels for the screen's density.
        int pad = (int) (20 * activity.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        TextView message = new TextView(activity);
        message.setText("Enjoying the app? Please rate us");
        root.addView(message);
        // A one-element array lets RatingChangeListener write the stars that the submit listener
        // then reads.
        int[] rating = new int[]{0};
        RatingBar ratingBar = new RatingBar(activity);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1f);
        ratingBar.setOnRatingBarChangeListener(new RatingChangeListener(rating, 0));
        root.addView(ratingBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Button submit = new Button(activity);
        submit.setText("Submit");
        submit.setOnClickListener(new RatingClickListener(dialog, rating, PreferenceManager.getDefaultSharedPreferences(activity), activity));
        root.addView(submit);
        dialog.setContentView(root);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        dialog.show();
    }

    // ---------------------------------------------------------------- downloads client, app files

    /**
     * Client for the download engine: certificates and host names get the platform's default
     * checks, with longer timeouts than OkHttp's own for slow media hosts.
     */
    public static OkHttpClient getDownloadOkHttpClient() {
        // 30 s applies to connecting and to each read.
        return new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Replaces the app-private file fileName (in getFilesDir) with data.
     */
    public static void writeStringToFile(String data, String fileName) {
        try {
            // Errors are only logged, so the caller gets no signal of a failed write.
            OutputStream out = new FileOutputStream(new File(Vidapp.getInstance().getFilesDir(), fileName));
            // null writes an empty file.
            out.write((data == null ? "" : data).getBytes(StandardCharsets.UTF_8));
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Content of the app-private file fileName, "" when it is missing.
     */
    public static String readFileToString(String fileName) {
        File file = new File(Vidapp.getInstance().getFilesDir(), fileName);
        // A missing file and an unreadable one both give "", so the caller cannot tell either from
        // an empty file.
        if (!file.exists()) return "";
        try {
            InputStream in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static boolean isAppInstalled(String packageName) {
        try {
            // From Android 11 the package must also be declared visible in the manifest, or it
            // reads as not installed.
            Vidapp.getInstance().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // ---------------------------------------------------------------- WhatsApp status folders

    /**
     * URL-encoded path of the app's .Statuses folder below the storage root, for the picker's
     * initial uri; from Android 11 WhatsApp keeps it under Android/media.
     */
    public static String fetchWaOrWaBPath(String packageName) {
        String folder = "com.whatsapp.w4b".equals(packageName) ? "WhatsApp Business" : "WhatsApp";
        String path = folder + "/Media/.Statuses";
        // Worked example on Android 11 or later for com.whatsapp:
        // Android/media/com.whatsapp/WhatsApp/Media/.Statuses, with each slash encoded as %2F.
        if (Build.VERSION.SDK_INT >= 30) path = "Android/media/" + packageName + "/" + path;
        return Uri.encode(path);
    }

    /**
     * Part every picked status tree uri holds (WhatsApp and WhatsApp Business alike).
     */
    public static String fetchWAPath() {
        // This is already encoded, so it can be found in the tree uri's string as given.
        return "Media%2F.Statuses";
    }

    /**
     * Part only a WhatsApp Business status tree uri holds.
     */
    public static String fetchWABusinessPath() {
        return "WhatsApp%20Business%2FMedia%2F.Statuses";
    }

    /**
     * Files of the picked status tree (name, document uri, last modified); hidden files such as
     * .nomedia and folders are left out. Empty when the tree can't be read.
     */
    public static ArrayList<AutoWAStatusPojo> fetchStatusFiles(String treeUri) {
        ArrayList<AutoWAStatusPojo> files = new ArrayList<>();
        if (treeUri == null || treeUri.isEmpty()) return files;
        Cursor cursor = null;
        try {
            Uri tree = Uri.parse(treeUri);
            // Only direct children are listed; folders are skipped below, not walked.
            Uri children = DocumentsContract.buildChildDocumentsUriUsingTree(tree, DocumentsContract.getTreeDocumentId(tree));
            cursor = Vidapp.getInstance().getContentResolver().query(children, new String[]{
                    DocumentsContract.Document.COLUMN_DOCUMENT_ID,
                    DocumentsContract.Document.COLUMN_DISPLAY_NAME,
                    DocumentsContract.Document.COLUMN_LAST_MODIFIED,
                    DocumentsContract.Document.COLUMN_MIME_TYPE}, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                String name = cursor.getString(1);
                // The column indexes follow the projection above: 0 id, 1 name, 2 modified, 3
                // type.
                if (name == null || name.startsWith(".") || DocumentsContract.Document.MIME_TYPE_DIR.equals(cursor.getString(3))) {
                    continue;
                }
                String uri = DocumentsContract.buildDocumentUriUsingTree(tree, cursor.getString(0)).toString();
                files.add(new AutoWAStatusPojo(name, uri, cursor.getLong(2)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed on every path, also after an exception.
            if (cursor != null) cursor.close();
        }
        return files;
    }

    /**
     * These are the same files as fetchStatusFiles gives, without the modified time.
     */
    public static ArrayList<WaWabModel> NewListFiles(String treeUri) {
        ArrayList<WaWabModel> files = new ArrayList<>();
        for (AutoWAStatusPojo file : fetchStatusFiles(treeUri)) {
            files.add(new WaWabModel(file.getFileName(), file.getFileUri()));
        }
        return files;
    }

    // ---------------------------------------------------------------- saving files

    // The same folder the screens read saved files from (storage root + "/Download"); on a phone
    // it is the public Downloads folder, and hosts that keep the two apart still agree.
    private static File downloadsDir() {
        return new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS);
    }

    /**
     * Auto-saver copy of a status into Download/AutoStatus/destName. fromUri copies src,
     * fromCache moves the file of that name from the external cache; the last argument only
     * tells the first run from the later ones.
     */
    public static void MoveToOurFolder(Context context, String destName, Uri src, boolean fromUri, boolean fromCache, AutoFileSaveListener kind) {
        // kind is never read. A status copied from a uri replaces a same-named file in AutoStatus.
        saveFile(context, new File(downloadsDir(), "AutoStatus"), destName, src, fromUri, fromCache);
    }

    /**
     * Saves a file in public Downloads: a status (fromUri, src) into DownloaderApp/SavedStatus, a
     * finished download or screenshot (fromCache, external cache file fileName) into
     * DownloaderApp. Then listener.onMoved(1, position, new path), or (0, position, "") when
     * there was nothing to save.
     */
    public static void MoveToDownloads(Context context, String fileName, Uri src, boolean fromUri, int position, boolean fromCache, MoveListener listener) {
        // fromCache alone picks the folder, whatever fromUri says.
        File dir = new File(downloadsDir(), fromCache ? "DownloaderApp" : "DownloaderApp/SavedStatus");
        File saved = saveFile(context, dir, fileName, src, fromUri, fromCache);
        if (listener == null) return;
        if (saved != null) {
            listener.onMoved(1, position, saved.getAbsolutePath());
        } else {
            listener.onMoved(0, position, "");
        }
    }

    private static File saveFile(Context context, File dir, String fileName, Uri src, boolean fromUri, boolean fromCache) {
        if (context == null || fileName == null || fileName.isEmpty()) return null;
        try {
            if (!dir.exists()) dir.mkdirs();
            if (fromCache) {
                File cached = new File(context.getExternalCacheDir(), fileName);
                // A missing or empty cache file counts as nothing to save.
                if (!cached.isFile() || cached.length() == 0) return null;
                File dest = freeFile(dir, fileName);
                // renameTo fails across file systems, such as from the cache to shared storage,
                // and the file is then copied instead.
                if (!cached.renameTo(dest)) {
                    copy(new FileInputStream(cached), new FileOutputStream(dest));
                    // The source is deleted only after the copy. copy throws on failure, so a
                    // failed copy keeps it.
                    cached.delete();
                }
                return dest;
            }
            if (fromUri && src != null) {
                // Unlike the cache case, an existing file of this name is overwritten.
                File dest = new File(dir, fileName);
                copy(openUri(context, src), new FileOutputStream(dest));
                // An empty copy is deleted and counts as a failure.
                if (dest.length() > 0) return dest;
                dest.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * dir/name, or "name (n).ext" when a file of that name is already there.
     */
    private static File freeFile(File dir, String name) {
        File file = new File(dir, name);
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String ext = dot > 0 ? name.substring(dot) : "";
        // Worked example: with a.mp4 and "a (1).mp4" present, "a (2).mp4" is returned. A leading
        // dot counts as no extension, so .nomedia gives ".nomedia (1)".
        for (int n = 1; file.exists(); n++) {
            file = new File(dir, base + " (" + n + ")" + ext);
        }
        return file;
    }

    private static InputStream openUri(Context context, Uri uri) throws Exception {
        String scheme = uri.getScheme();
        // A uri without a scheme is taken as a plain path.
        if (scheme == null) return new FileInputStream(uri.toString());
        if (ContentResolver.SCHEME_FILE.equals(scheme)) return new FileInputStream(uri.getPath());
        return context.getContentResolver().openInputStream(uri);
    }

    private static void copy(InputStream in, OutputStream out) throws Exception {
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            // The output is closed first so it is flushed, and its close error still propagates.
            out.close();
            // The copy is complete here; a source that fails to close loses nothing.
            try {
                in.close();
            } catch (Exception ignored) {
            }
        }
    }

    // ---------------------------------------------------------------- auto-saver scheduling

    private static PendingIntent alarmIntent(Context context, int flags) {
        Intent intent = new Intent(context, AppCustomAlarmBroadcastReceiver.class);
        // Newer Android versions reject a PendingIntent without a mutability flag.
        if (Build.VERSION.SDK_INT >= 23) flags |= PendingIntent.FLAG_IMMUTABLE;
        return PendingIntent.getBroadcast(context, ALARM_REQUEST, intent, flags);
    }

    /**
     * Repeating alarm (every 15 minutes) to AppCustomAlarmBroadcastReceiver, which starts the
     * saver's work.
     */
    public static void setAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Delivery is inexact, so the system may batch and delay it. The first alarm is due 15
        // minutes from now.
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + AlarmManager.INTERVAL_FIFTEEN_MINUTES,
                AlarmManager.INTERVAL_FIFTEEN_MINUTES,
                alarmIntent(context, PendingIntent.FLAG_UPDATE_CURRENT));
    }

    /**
     * Periodic StatusSavingWorker run (WorkManager's shortest period), kept if already queued.
     */
    public static void setWorkM(Context context) {
        // 15 minutes is WorkManager's minimum period. KEEP leaves an already queued schedule
        // untouched.
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(PERIODIC_WORK, ExistingPeriodicWorkPolicy.KEEP,
                new PeriodicWorkRequest.Builder(StatusSavingWorker.class, 15, TimeUnit.MINUTES).build());
    }

    /**
     * Stops both the alarm and the periodic work.
     */
    public static void cancelAlarm(Context context) {
        // FLAG_NO_CREATE gives null when no alarm was set, so nothing is created just to cancel
        // it.
        PendingIntent pendingIntent = alarmIntent(context, PendingIntent.FLAG_NO_CREATE);
        if (pendingIntent != null) {
            ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(pendingIntent);
            // Cancelling the PendingIntent as well makes onlyCheckForService report false
            // afterwards.
            pendingIntent.cancel();
        }
        WorkManager.getInstance(context).cancelUniqueWork(PERIODIC_WORK);
    }

    /**
     * True while the saver's alarm is set.
     */
    public static boolean onlyCheckForService(Context context) {
        return alarmIntent(context, PendingIntent.FLAG_NO_CREATE) != null;
    }

    // ---------------------------------------------------------------- retention of Download/AutoStatus

    /**
     * Saved statuses last changed more than days ago; every one for days <= 0.
     */
    private static List<File> savedStatusesOlderThan(int days) {
        List<File> old = new ArrayList<>();
        File[] files = new File(downloadsDir(), "AutoStatus").listFiles();
        if (files == null) return old;
        // Worked example: 7 days puts the limit 604800000 ms before now.
        long limit = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(days);
        for (File file : files) {
            // .nomedia is kept, and folders are never counted.
            if (file.isFile() && !file.getName().equals(".nomedia") && (days <= 0 || file.lastModified() < limit)) {
                old.add(file);
            }
        }
        return old;
    }

    public static int checkHowManyFileDoWeHaveToDelete(int days) {
        // This counts by the same rule that CheckAreDeleteOldSavedItems deletes by, so the number
        // shown matches what is removed.
        return savedStatusesOlderThan(days).size();
    }

    public static void CheckAreDeleteOldSavedItems(int days) {
        for (File file : savedStatusesOlderThan(days)) {
            // A failed delete is ignored and the file stays.
            file.delete();
        }
    }

    public static void CheckAreDeleteAll() {
        // A days value of 0 selects every saved status, whatever its age.
        CheckAreDeleteOldSavedItems(0);
    }
}
