// Stand-in for DBFlow (com.raizlabs.android.dbflow): a cursor read by column name, giving a
// default for a missing column or a NULL value.
package com.raizlabs.android.dbflow.structure.database;

import android.database.Cursor;
import android.database.CursorWrapper;

public class FlowCursor extends CursorWrapper {
    public FlowCursor(Cursor cursor) {
        super(cursor);
    }

    private boolean hasValue(int index) {
        return index != -1 && !isNull(index);
    }

    public String getStringOrDefault(String columnName) {
        int index = getColumnIndex(columnName);
        return hasValue(index) ? getString(index) : null;
    }

    public int getIntOrDefault(String columnName) {
        int index = getColumnIndex(columnName);
        return hasValue(index) ? getInt(index) : 0;
    }

    public Long getLongOrDefault(String columnName, Long defaultValue) {
        int index = getColumnIndex(columnName);
        return hasValue(index) ? Long.valueOf(getLong(index)) : defaultValue;
    }
}
