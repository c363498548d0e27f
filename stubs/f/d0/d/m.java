package f.d0.d;

import kotlin.jvm.internal.Lambda;

/** Stand-in for Kotlin's Lambda under its shipped short name. */
@SuppressWarnings("rawtypes")
public abstract class m extends Lambda {
    public m(int arity) {
        super(arity);
    }
}
