// Stand-in for the game's string helper (celb.utils.StringUtils).
package celb.utils;

public class StringUtils {
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
