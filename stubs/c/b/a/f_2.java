package c.b.a;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/** Stand-in for Gson under its shipped short name: q is toJson, i is fromJson; Gson does the work. */
public class f_2 {
    private final Gson gson = new Gson();

    public String q(Object src) {
        return gson.toJson(src);
    }

    public <T> T i(String json, Type typeOfT) {
        return gson.fromJson(json, typeOfT);
    }
}
