// Stand-in for DBFlow (com.raizlabs.android.dbflow): a typed column of a model's table.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Operator;

public class Property<T> implements IProperty {
    private final String name;

    /**
     * The table is named by the model class passed with every query, so only the column is kept.
     */
    public Property(Class<?> table, String columnName) {
        this.name = QueryBuilder.quoteIfNeeded(columnName);
    }

    /**
     * column = value, the value bound as a parameter.
     */
    public Operator<T> eq(T value) {
        return new Operator<>(name, value);
    }

    @Override
    public String toString() {
        return name;
    }
}
