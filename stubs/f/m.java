package f;

import kotlin.Pair;

/** Stand-in for Kotlin's Pair under its shipped short name: holds the real Pair. */
public final class m<A, B> {
    public final Pair<A, B> pair;

    m(Pair<A, B> pair) {
        this.pair = pair;
    }
}
