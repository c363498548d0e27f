package f.d0.c;

import kotlin.jvm.functions.Function1;

/** Stand-in for Kotlin's Function1 under its shipped short name. */
public interface l<P1, R> extends Function1<P1, R> {
}
