/*
 * Reads just the first line of a file, and returns null instead of throwing on any failure.
 */
package marvel.media.otgusbdriver.util;

import java.io.RandomAccessFile;

public class SysfsReader
{
    public static String readFirstLine(String filepath) {
        try {
            RandomAccessFile file;
            String text;
            file = new RandomAccessFile(filepath, "r");
            // An empty file also gives null, so a caller cannot tell it apart from a failed read.
            text = file.readLine();
            file.close();
            return text;
        } catch (Exception ex) {
            return null;
        }
    }
}
