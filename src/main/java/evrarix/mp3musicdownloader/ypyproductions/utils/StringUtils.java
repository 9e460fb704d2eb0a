/*
 * True for null or ""; a string of spaces does not count as empty.
 */
package evrarix.mp3musicdownloader.ypyproductions.utils;

public class StringUtils {

    public static boolean isEmptyString(String value) {
        return value == null || value.isEmpty();
    }
}
