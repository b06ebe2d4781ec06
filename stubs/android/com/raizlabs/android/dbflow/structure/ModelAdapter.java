// Stand-in for DBFlow (com.raizlabs.android.dbflow): the base of the *_Table adapters that map a
// model class to its table; saves, updates, deletes and finds models through their queries.
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public abstract class ModelAdapter<T> {
    private final DatabaseDefinition databaseDefinition;

    public ModelAdapter(DatabaseDefinition databaseDefinition) {
        this.databaseDefinition = databaseDefinition;
    }

    public abstract IProperty[] getAllColumnProperties();

    public abstract Class<T> getModelClass();

    public abstract Property getProperty(String columnName);

    public abstract String getTableName();

    public abstract String getCreationQuery();

    public abstract String getCompiledStatementQuery();

    public abstract String getUpdateStatementQuery();

    public abstract String getDeleteStatementQuery();

    public abstract void bindToInsertStatement(DatabaseStatement statement, T model, int start);

    public abstract void bindToInsertValues(ContentValues values, T model);

    public abstract void bindToUpdateStatement(DatabaseStatement statement, T model);

    public abstract void bindToDeleteStatement(DatabaseStatement statement, T model);

    public abstract void loadFromCursor(FlowCursor cursor, T model);

    public abstract boolean exists(T model, DatabaseWrapper databaseWrapper);

    public abstract OperatorGroup getPrimaryConditionClause(T model);

    public abstract T newInstance();

    /**
     * Updates the model's row when one with its primary key exists, else inserts it.
     */
    public boolean save(T model) {
        DatabaseWrapper database = databaseDefinition.getWritableDatabase();
        if (exists(model, database)) {
            // A failed update returns false here; DBFlow then tries an insert.
            return update(model);
        }
        try (DatabaseStatement statement = database.compileStatement(getCompiledStatementQuery())) {
            bindToInsertStatement(statement, model, 0);
            // The new row id is not written back to the model; DBFlow sets an autoincrement key
            // from it.
            return statement.executeInsert() != -1;
        }
    }

    private boolean update(T model) {
        try (DatabaseStatement statement = databaseDefinition.getWritableDatabase().compileStatement(getUpdateStatementQuery())) {
            bindToUpdateStatement(statement, model);
            return statement.executeUpdateDelete() > 0;
        }
    }

    public boolean delete(T model) {
        try (DatabaseStatement statement = databaseDefinition.getWritableDatabase().compileStatement(getDeleteStatementQuery())) {
            bindToDeleteStatement(statement, model);
            return statement.executeUpdateDelete() > 0;
        }
    }
}
