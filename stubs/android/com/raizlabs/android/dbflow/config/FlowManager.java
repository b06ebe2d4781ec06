// Stand-in for DBFlow (com.raizlabs.android.dbflow): opens each configured database and finds the
// table adapter of a model class. The definition of database class X is the class X_Database
// (what DBFlow's annotation processor generated, written in the project beside X).
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.HashMap;
import java.util.Map;

public final class FlowManager {
    private static final Map<Class<?>, DatabaseDefinition> databaseForTable = new HashMap<>();

    private FlowManager() {
    }

    /**
     * Opens every configured database (creating or upgrading it); a second init replaces the
     * databases the first one opened.
     */
    public static synchronized void init(FlowConfig flowConfig) {
        for (DatabaseDefinition open : databaseForTable.values()) {
            open.close();
        }
        databaseForTable.clear();
        for (DatabaseConfig config : flowConfig.databaseConfigs) {
            DatabaseDefinition definition;
            try {
                definition = (DatabaseDefinition) Class.forName(config.databaseClass.getName() + "_Database")
                        .getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("No database definition for " + config.databaseClass, e);
            }
            for (Class<?> table : definition.getModelAdapters().keySet()) {
                databaseForTable.put(table, definition);
            }
            // Each database is opened, created or upgraded during init; DBFlow by default waits
            // for first use unless openDatabasesOnInit is set.
            definition.open(flowConfig.context, config.databaseName);
        }
    }

    private static synchronized DatabaseDefinition getDatabaseForTable(Class<?> table) {
        DatabaseDefinition definition = databaseForTable.get(table);
        if (definition == null) {
            throw new IllegalStateException("No database holds " + table.getName() + "; call FlowManager.init first");
        }
        return definition;
    }

    public static <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
        return getDatabaseForTable(table).getModelAdapterForTable(table);
    }

    public static DatabaseWrapper getWritableDatabaseForTable(Class<?> table) {
        return getDatabaseForTable(table).getWritableDatabase();
    }
}
