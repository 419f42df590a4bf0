package comparators;

import free.download.allvideodownloader.privatebrowser.model.AutoWAStatusPojo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Orders the auto-saver's date sections newest day first. The keys are parsed back with the
 * formatter that wrote them.
 */
public final class DateSectionComparator implements Comparator<Map.Entry<String, List<AutoWAStatusPojo>>> {
    /**
     * Must use the pattern the keys were written with, or every compare returns 0. One
     * SimpleDateFormat must not be used by two sorts at once.
     */
    public final SimpleDateFormat dateFormat;

    public DateSectionComparator(SimpleDateFormat dateFormat) {
        this.dateFormat = dateFormat;
    }

    @Override
    public int compare(Map.Entry<String, List<AutoWAStatusPojo>> first, Map.Entry<String, List<AutoWAStatusPojo>> second) {
        try {
            // Comparing second to first reverses the natural order, so later days come first.
            return dateFormat.parse(second.getKey()).compareTo(dateFormat.parse(first.getKey()));
        } catch (ParseException e) {
            // A key the formatter cannot read keeps its place.
            return 0;
        }
    }
}
