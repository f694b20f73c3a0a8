package unnamed;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.util.Linkify;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Turns message text into what the chat shows: smiley codes become their pictures (emoji) and web
 * addresses become links.
 */
public class MessageFormatter {

    /** Smiley codes as typed, with the emoji each stands for; also the smiley panel's choices. */
    public static final Map<String, String> SMILEYS = new LinkedHashMap<>();

    static {
        SMILEYS.put(":)", "\uD83D\uDE42");
        SMILEYS.put(":D", "\uD83D\uDE00");
        SMILEYS.put(";)", "\uD83D\uDE09");
        SMILEYS.put(":(", "\uD83D\uDE41");
        SMILEYS.put(":'(", "\uD83D\uDE22");
        SMILEYS.put(":P", "\uD83D\uDE1B");
        SMILEYS.put(":O", "\uD83D\uDE2E");
        SMILEYS.put(":*", "\uD83D\uDE18");
        SMILEYS.put("<3", "\u2764\uFE0F");
        SMILEYS.put("B)", "\uD83D\uDE0E");
    }

    protected MessageFormatter() {
    }

    public static Spannable format(String text, Context context) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        for (Map.Entry<String, String> smiley : SMILEYS.entrySet()) {
            String code = smiley.getKey();
            int at = indexOf(builder, code, 0);
            while (at >= 0) {
                builder.replace(at, at + code.length(), smiley.getValue());
                at = indexOf(builder, code, at + smiley.getValue().length());
            }
        }
        Linkify.addLinks(builder, Linkify.WEB_URLS);
        return builder;
    }

    private static int indexOf(CharSequence text, String code, int from) {
        return text.toString().indexOf(code, from);
    }
}
