/*
 * Static wrapper that passes both string arguments unchanged to TextUtil.join and returns its
 * result.
 */
package app.setup;

public abstract class StringHelper {

    public static String join(String separator, String delimiter) {
        return TextUtil.join(separator, delimiter);
    }
}
