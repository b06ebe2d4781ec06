// Stand-in for DBFlow (com.raizlabs.android.dbflow): column = value.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public class Operator<T> implements SQLOperator {
    private final String columnName;
    private final T value;

    public Operator(String columnName, T value) {
        this.columnName = columnName;
        this.value = value;
    }

    @Override
    public void appendConditionToQuery(StringBuilder query, List<Object> args) {
        // Only equality; DBFlow's Operator also has other comparisons.
        query.append(columnName).append("=?");
        args.add(value);
    }
}
