/*
 * Base type for rows in a mixed status list. Each subclass passes a fixed layout resource id to
 * the constructor, and getResource returns it, so code holding a list of MainStatusItem can choose
 * a layout per row.
 */
package free.download.allvideodownloader.privatebrowser.model;

import free.download.allvideodownloader.privatebrowser.R;

public abstract class MainStatusItem {
    public int resourceId;

    public static class DateItem extends MainStatusItem {
        public String posted;

        public DateItem(String posted) {
            // A date row always uses the home_item_date layout.
            super(R.layout.home_item_date);
            this.posted = posted;
        }

        public String getPosted() {
            return this.posted;
        }
    }

    public static class ImageItem extends MainStatusItem {
        public String name;
        public String uri;

        // the time argument is accepted but not stored
        public ImageItem(long time, String uri, String name) {
            // An image row always uses the item_wastatus layout.
            super(R.layout.item_wastatus);
            this.uri = uri;
            this.name = name;
        }

        public String getName() {
            return this.name;
        }

        public String getUri() {
            return this.uri;
        }
    }

    public MainStatusItem(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResource() {
        return this.resourceId;
    }
}
