package f;

import kotlin.TuplesKt;

/** Stand-in for Kotlin's `to` under its shipped short name: a makes a pair. */
public final class r {
    public static <A, B> m<A, B> a(A first, B second) {
        return new m<>(TuplesKt.to(first, second));
    }
}
