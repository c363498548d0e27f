package f.z;

import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.functions.Function0;

/** Stand-in for Kotlin's thread { } under its shipped short name; a set bit of mask takes that argument's default. */
public final class a {
    @SuppressWarnings("unchecked")
    public static Thread b(boolean start, boolean isDaemon, ClassLoader contextClassLoader, String name, int priority,
                           Function0<?> block, int mask, Object marker) {
        return ThreadsKt.thread((mask & 1) != 0 || start, (mask & 2) == 0 && isDaemon,
                (mask & 4) != 0 ? null : contextClassLoader, (mask & 8) != 0 ? null : name,
                (mask & 16) != 0 ? -1 : priority, (Function0<kotlin.Unit>) block);
    }
}
