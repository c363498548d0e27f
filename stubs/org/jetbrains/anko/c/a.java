package org.jetbrains.anko.c;

import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

import kotlin.Pair;

/** Stand-in for Anko (not served): c starts the activity with the pairs (f.m or kotlin.Pair) as extras. */
public final class a {
    public static void c(Context context, Class<?> activity, Object[] params) {
        Intent intent = new Intent(context, activity);
        for (Object param : params) {
            Pair<?, ?> pair = param instanceof f.m ? ((f.m<?, ?>) param).pair : (Pair<?, ?>) param;
            intent.putExtra((String) pair.getFirst(), (Serializable) pair.getSecond());
        }
        context.startActivity(intent);
    }
}
