package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for LitePal (not served): models are kept in Android's own SQLite, a table a model
 * class named after it in lower case, a column a field. where(clause, args...) then find(class)
 * runs the query.
 */
public final class LitePal {
    private static SQLiteOpenHelper helper;
    private final String[] conditions;

    private LitePal(String[] conditions) {
        this.conditions = conditions;
    }

    public static void initialize(Context context) {
        // The name and version are fixed, where LitePal reads them from litepal.xml.
        helper = new SQLiteOpenHelper(context, "litepal.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static LitePal where(String... conditions) {
        return new LitePal(conditions);
    }

    public <T> List<T> find(Class<T> modelClass) {
        String[] args = new String[conditions.length - 1];
        System.arraycopy(conditions, 1, args, 0, args.length);
        List<T> list = new ArrayList<>();
        try (Cursor cursor = table(modelClass).query(modelClass.getSimpleName().toLowerCase(), null, conditions[0], args, null, null, "id")) {
            while (cursor.moveToNext()) {
                T model = modelClass.getDeclaredConstructor().newInstance();
                for (Field field : fields(modelClass)) {
                    int column = cursor.getColumnIndexOrThrow(field.getName().toLowerCase());
                    // Non-int fields are read as strings, so long or boolean fields fail here;
                    // LitePal maps them.
                    field.set(model, field.getType() == int.class ? (Object) cursor.getInt(column) : cursor.getString(column));
                }
                list.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return list;
    }

    /** Saves the model's fields as a new row. */
    public static boolean insert(Object model) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : fields(model.getClass())) {
                Object value = field.get(model);
                values.put(field.getName().toLowerCase(), value == null ? null : value.toString());
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        // LitePal's save writes the new id back into the model; this doesn't.
        return table(model.getClass()).insert(model.getClass().getSimpleName().toLowerCase(), null, values) != -1;
    }

    private static SQLiteDatabase table(Class<?> modelClass) {
        StringBuilder columns = new StringBuilder("id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : fields(modelClass)) {
            columns.append(", ").append(field.getName().toLowerCase()).append(field.getType() == int.class ? " INTEGER" : " TEXT");
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        // A table is never altered once made, unlike LitePal, which upgrades it on a version bump.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + modelClass.getSimpleName().toLowerCase() + " (" + columns + ")");
        return db;
    }

    private static List<Field> fields(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Field field : modelClass.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }
}
