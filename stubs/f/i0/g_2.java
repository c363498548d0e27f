package f.i0;

import kotlin.text.StringsKt;

/** Stand-in for Kotlin's CharSequence.contains under its shipped short name; bit 2 of mask takes ignoreCase's default. */
public final class g_2 {
    public static boolean E(CharSequence text, CharSequence other, boolean ignoreCase, int mask, Object marker) {
        return StringsKt.contains(text, other, (mask & 2) == 0 && ignoreCase);
    }
}
