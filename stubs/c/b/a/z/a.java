package c.b.a.z;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/** Stand-in for Gson's TypeToken under its shipped short name: subclass it with a type argument; e() gives that type. */
public abstract class a<T> {
    public Type e() {
        return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
