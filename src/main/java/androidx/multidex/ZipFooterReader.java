/*
 * Finds where a zip file's central directory starts and how long it is, by searching backward from
 * the end of the file for the end-of-central-directory signature and then reading two fields of
 * that record. The search starts at the last position where a 22-byte record could fit and moves
 * back one byte at a time, giving up 65536 bytes further back. A file shorter than 22 bytes is
 * rejected before any seek.
 */
package androidx.multidex;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.zip.ZipException;

public final class ZipFooterReader {

    public static class CentralDirectoryInfo {
        public long offset;
        public long size;
    }

    public static CentralDirectoryInfo read(RandomAccessFile raf) throws IOException, ZipException {
        // 22 bytes is the size of the end record with an empty comment, so this is the latest
        // place the record can start.
        long offset = raf.length() - 22;
        if (offset >= 0) {
            long scanOffset = offset - 65536;
            if (scanOffset < 0) {
                scanOffset = 0;
            }
            // 101010256 is the end of central directory signature 0x06054b50, stored little-endian
            int endSigReversed = Integer.reverseBytes(101010256);
            do {
                raf.seek(offset);
                if (raf.readInt() == endSigReversed) {
                    // Skips the four 2-byte fields (disk numbers and entry counts) that lie
                    // between the signature and the directory size.
                    raf.skipBytes(2);
                    raf.skipBytes(2);
                    raf.skipBytes(2);
                    raf.skipBytes(2);
                    CentralDirectoryInfo info = new CentralDirectoryInfo();
                    // The bytes are little-endian on disk while readInt reads big-endian, hence
                    // reverseBytes; the mask keeps the value unsigned, so a stored 0xFFFFFFFF
                    // becomes 4294967295 rather than -1.
                    info.size = ((long) Integer.reverseBytes(raf.readInt())) & 4294967295L;
                    info.offset = ((long) Integer.reverseBytes(raf.readInt())) & 4294967295L;
                    return info;
                }
                offset--;
            } while (offset >= scanOffset);
            throw new ZipException("End Of Central Directory signature not found");
        }
        throw new ZipException("File too short to be a zip file: " + raf.length());
    }
}
