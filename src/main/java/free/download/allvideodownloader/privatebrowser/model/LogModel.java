/*
 * Empty type with no members, kept from minification by @Keep.
 */
package free.download.allvideodownloader.privatebrowser.model;

import androidx.annotation.Keep;

@Keep
public class LogModel {
}
