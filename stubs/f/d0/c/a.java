package f.d0.c;

import kotlin.jvm.functions.Function0;

/** Stand-in for Kotlin's Function0 under its shipped short name. */
public interface a<R> extends Function0<R> {
}
