// Stand-in for DBFlow (com.raizlabs.android.dbflow): the WHERE, ORDER BY and LIMIT of a query,
// and its execution. Values are bound as parameters; rows are loaded through the table adapter.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Where<T> {
    private final From<T> from;
    private final List<SQLOperator> conditions = new ArrayList<>();
    private String orderBy;
    private int limit = -1;

    Where(From<T> from) {
        this.from = from;
    }

    Where<T> and(SQLOperator... conditions) {
        this.conditions.addAll(Arrays.asList(conditions));
        return this;
    }

    Where<T> orderBy(IProperty property, boolean ascending) {
        // A second orderBy replaces the first here; DBFlow's Where appends it as another sort key.
        orderBy = property + (ascending ? " ASC" : " DESC");
        return this;
    }

    public Where<T> limit(int count) {
        limit = count;
        return this;
    }

    private String getQuery(List<Object> args) {
        StringBuilder query = new StringBuilder(from.statement).append(" FROM ")
                .append(FlowManager.getModelAdapter(from.table).getTableName());
        for (int i = 0; i < conditions.size(); i++) {
            query.append(i == 0 ? " WHERE " : " AND ");
            conditions.get(i).appendConditionToQuery(query, args);
        }
        if (orderBy != null) {
            query.append(" ORDER BY ").append(orderBy);
        }
        if (limit >= 0) {
            query.append(" LIMIT ").append(limit);
        }
        return query.toString();
    }

    public List<T> queryList() {
        List<Object> args = new ArrayList<>();
        String query = getQuery(args);
        ModelAdapter<T> modelAdapter = FlowManager.getModelAdapter(from.table);
        List<T> models = new ArrayList<>();
        try (FlowCursor cursor = FlowManager.getWritableDatabaseForTable(from.table).rawQuery(query, args)) {
            while (cursor.moveToNext()) {
                T model = modelAdapter.newInstance();
                modelAdapter.loadFromCursor(cursor, model);
                models.add(model);
            }
        }
        return models;
    }

    /**
     * The first row, or null when none matches.
     */
    public T querySingle() {
        List<T> models = limit(1).queryList();
        return models.isEmpty() ? null : models.get(0);
    }

    /**
     * For a count query: whether the count is above zero.
     */
    public boolean hasData(DatabaseWrapper databaseWrapper) {
        List<Object> args = new ArrayList<>();
        try (DatabaseStatement statement = databaseWrapper.compileStatement(getQuery(args), args)) {
            return statement.simpleQueryForLong() > 0;
        }
    }

    /**
     * Runs a DELETE.
     */
    public void execute() {
        List<Object> args = new ArrayList<>();
        String query = getQuery(args);
        try (DatabaseStatement statement = FlowManager.getWritableDatabaseForTable(from.table).compileStatement(query, args)) {
            statement.executeUpdateDelete();
        }
    }
}
