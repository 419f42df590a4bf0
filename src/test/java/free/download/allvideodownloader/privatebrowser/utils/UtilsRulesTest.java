/*
 * Pins the outputs of Utils' URL checks, title and link cleaning, and size, duration, resolution
 * and file-kind helpers on fixed inputs.
 */
package free.download.allvideodownloader.privatebrowser.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules the paste-link, rename and download screens rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilsRulesTest {

    @Test
    public void urlChecksAndUnsupportedSites() {
        // Surrounding spaces, a percent-escaped query and an IP with a port pass; no scheme, ftp,
        // a space in the host and null fail.
        assertTrue(Utils.IsValidUrl(" https://www.instagram.com/p/Cx1/?igsh=a%20b "));
        assertTrue(Utils.IsValidUrl("http://127.0.0.1:8080/page"));
        assertFalse(Utils.IsValidUrl("www.example.com/video"));
        assertFalse(Utils.IsValidUrl("ftp://example.com/a.mp4"));
        assertFalse(Utils.IsValidUrl("https://exam ple.com/"));
        assertFalse(Utils.IsValidUrl(null));

        assertTrue(Utils.IsNonVideoURL("https://m.youtube.com/watch?v=abc"));
        assertTrue(Utils.IsNonVideoURL("https://youtu.be/abc"));
        // A host that merely ends in youtube.com is not taken as YouTube.
        assertFalse(Utils.IsNonVideoURL("https://notyoutube.com/watch?v=abc"));
        // A YouTube link hidden in a Google redirect's q parameter, or on another country domain,
        // still counts as unsupported.
        assertTrue(Utils.hasNonValidUrl("https://www.google.com/url?q=https://youtu.be/abc&sa=U"));
        assertTrue(Utils.hasNonValidUrl("https://www.youtube.de/watch?v=abc"));
        assertFalse(Utils.hasNonValidUrl("https://vimeo.com/123456"));
    }

    @Test
    public void titleAndLinkCleaning() {
        assertEquals("", Utils.VerifyTitle(null));
        assertEquals("", Utils.VerifyTitle(" /// "));
        // Slashes, colons and newlines give way to single spaces and the trailing question mark
        // goes, leaving "My clip part 2".
        assertEquals("My clip part 2", Utils.VerifyTitle("My/clip:  part\n2?"));
        assertEquals("hidden", Utils.VerifyTitle(" ..hidden"));
        String messy = " . a|b  " + "x".repeat(120);
        // Cleaning twice must equal cleaning once.
        assertEquals(Utils.VerifyTitle(messy), Utils.VerifyTitle(Utils.VerifyTitle(messy)));

        String escaped = "https:\\/\\/cdn.example.com\\/v.mp4?a=1\\u0026b=2&amp;amp;c=3";
        assertEquals("https://cdn.example.com/v.mp4?a=1&b=2&c=3", Utils.normLink(escaped));
        assertEquals("https://cdn.example.com/i.jpg", Utils.fixVidORImgUrl("//cdn.example.com/i.jpg"));
    }

    @Test
    public void sizeDurationQualityAndFileKinds() {
        assertEquals("0.00 Kb", Utils.getStringSizeLengthFile(0));
        assertEquals("1.50 Kb", Utils.getStringSizeLengthFile(1536));
        assertEquals("5.00 MB", Utils.getStringSizeLengthFile(5L * 1024 * 1024));
        // 65,000 ms is 1 min 5 s, shown without hours; 3,723,000 ms is 1 h 2 min 3 s.
        assertEquals("01:05", Utils.convertMillieToHMmSs(65_000));
        assertEquals("01:02:03", Utils.convertMillieToHMmSs(3_723_000));
        assertEquals("720p", Utils.findResoul(1280, 720));
        assertEquals("Unknown", Utils.findResoul(null, 720));

        // Names without an extension are known by the "-vprivate-" and "_imgpr_" markers; a dot in
        // a folder name is no extension.
        assertTrue(Utils.isVideoFile("/d/clip-vprivate-"));
        assertTrue(Utils.isImageFile("/d/pic_imgpr_"));
        assertTrue(Utils.isVideoFile("/d/a.MP4"));
        assertFalse(Utils.isVideoFile("/d.v2/readme"));
        assertFalse(Utils.isImageFile("/d/a.mp4"));
    }
}
