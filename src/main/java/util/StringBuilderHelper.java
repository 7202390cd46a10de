/*
 * Returns a new StringBuilder that starts out holding the given text.
 */
package util;

public final class StringBuilderHelper {

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }
}
