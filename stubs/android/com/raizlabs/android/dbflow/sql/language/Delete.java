// Stand-in for DBFlow (com.raizlabs.android.dbflow): immediate DELETE of a table's matching rows.
package com.raizlabs.android.dbflow.sql.language;

public final class Delete {
    private Delete() {
    }

    /**
     * Deletes the rows matching all conditions; with none, every row of the table.
     */
    public static <T> void table(Class<T> table, SQLOperator... conditions) {
        SQLite.delete(table).where(conditions).execute();
    }
}
