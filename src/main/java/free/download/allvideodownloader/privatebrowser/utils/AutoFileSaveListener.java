/*
 * Declares an interface with no methods, so implementing it adds no obligations.
 */
package free.download.allvideodownloader.privatebrowser.utils;

public interface AutoFileSaveListener {
}
