package org.litepal;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the outside LitePal library's query (org.litepal), written for this app: a WHERE
 * clause with "?" placeholders followed by their values, as LitePal.where(...) was given them.
 */
public class FluentQuery {

    private final String[] conditions;

    FluentQuery(String[] conditions) {
        this.conditions = conditions;
    }

    /**
     * The matching rows of the class's table, in the order they were saved.
     */
    public <T> List<T> find(Class<T> modelClass) {
        Table table = Table.of(modelClass);
        String where = conditions.length > 0 ? conditions[0] : null;
        String[] args = conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
        List<T> found = new ArrayList<>();
        Cursor cursor = LitePal.db().query(table.name, null, where, args, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                found.add(modelClass.cast(table.read(cursor)));
            }
        } finally {
            cursor.close();
        }
        return found;
    }
}
