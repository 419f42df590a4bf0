/*
 * Picks report files in a directory by handing each name check to one of four predicates, chosen
 * by a kind code. Four shared instances cover kinds 0 to 3, so any of them can be passed to
 * File.list or File.listFiles without building a new filter.
 */
package instrument;

import com.facebook.internal.instrument.InstrumentUtility;
import com.facebook.internal.instrument.errorreport.ErrorReportHandler;

import java.io.File;
import java.io.FilenameFilter;

public final class ReportFileFilter implements FilenameFilter {
    public static final ReportFileFilter logFileFilter = new ReportFileFilter(0);
    public static final ReportFileFilter sessionFileFilter = new ReportFileFilter(1);
    public static final ReportFileFilter metadataFileFilter = new ReportFileFilter(2);
    public static final ReportFileFilter errorReportFileFilter = new ReportFileFilter(3);
    /**
     * Set once at construction; it alone decides which predicate accept calls.
     */
    public final int kind;

    public ReportFileFilter(int i) {
        this.kind = i;
    }

    @Override // java.io.FilenameFilter
    public final boolean accept(File file, String str) {
        switch (this.kind) {
            case 0:
                return InstrumentUtility.b(file, str);
            case 1:
                return InstrumentUtility.a(file, str);
            case 2:
                return InstrumentUtility.c(file, str);
            // Kind 3, and any kind outside 0 to 2, uses the error report handler's check.
            default:
                return ErrorReportHandler.c(file, str);
        }
    }
}
