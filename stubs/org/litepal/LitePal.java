package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Xml;

import org.litepal.crud.LitePalSupport;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Stand-in for the outside LitePal ORM (org.litepal), written for this app: entities stored in the
 * platform's SQLite, one table per class named in assets/litepal.xml (dbname, version, mapping),
 * with a column per field and the row id in "id".
 */
public final class LitePal {

    private static SQLiteOpenHelper helper;

    private LitePal() {
    }

    /**
     * Reads assets/litepal.xml and opens its database; the tables are made on first use.
     */
    public static void initialize(Context context) {
        String dbName = "litepal";
        int version = 1;
        final List<String> classes = new ArrayList<>();
        try (InputStream in = context.getAssets().open("litepal.xml")) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                String value = parser.getAttributeValue(null, "value");
                if ("dbname".equals(parser.getName())) {
                    dbName = value;
                } else if ("version".equals(parser.getName())) {
                    version = Integer.parseInt(value);
                } else if ("mapping".equals(parser.getName())) {
                    classes.add(parser.getAttributeValue(null, "class"));
                }
            }
        } catch (IOException | XmlPullParserException e) {
            throw new IllegalStateException("assets/litepal.xml", e);
        }
        synchronized (LitePal.class) {
            if (helper != null) {
                helper.close();
            }
            helper = new SQLiteOpenHelper(context.getApplicationContext(), dbName + ".db", null, version) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    createTables(db, classes);
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    createTables(db, classes);
                }
            };
        }
    }

    private static void createTables(SQLiteDatabase db, List<String> classes) {
        for (String name : classes) {
            try {
                db.execSQL(Table.of(Class.forName(name)).createSql());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("litepal.xml maps a missing class " + name, e);
            }
        }
    }

    static synchronized SQLiteDatabase db() {
        return helper.getWritableDatabase();
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    /**
     * Inserts every entity as a new row in one transaction; each gets its row id (an id it came
     * with is not stored). False when a row could not be written, and then none is.
     */
    public static <T extends LitePalSupport> boolean saveAll(Collection<T> collection) {
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            for (T entity : collection) {
                Table table = Table.of(entity.getClass());
                long id = db.insert(table.name, null, table.values(entity));
                if (id == -1) {
                    return false;
                }
                table.setId(entity, id);
            }
            db.setTransactionSuccessful();
            return true;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Sets the given columns on the row with this id; returns the number of rows changed.
     */
    public static int update(Class<?> modelClass, ContentValues values, long id) {
        return db().update(Table.of(modelClass).name, values, "id = ?", new String[]{String.valueOf(id)});
    }
}
