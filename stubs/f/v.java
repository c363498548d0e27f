package f;

/** Stand-in for Kotlin's Unit under its shipped short name: a is the one value. */
public final class v {
    public static final v a = new v();
}
