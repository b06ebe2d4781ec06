/*
 * Maps RecentSearchModel objects to and from a SQLite table with four columns, through the DBFlow
 * ModelAdapter contract. The static Property constants serve two purposes: they build query
 * conditions, and getProperty resolves column names to them. Each bind method fills the ?
 * placeholders of the SQL text returned by the matching query getter, so the order of bind calls
 * must follow the column order written in those strings. A row is identified by id alone, and
 * delete, update, exists and the primary condition all key on it.
 */
package com.cysara.model;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class RecentSearchModel_Table extends ModelAdapter<RecentSearchModel> {
  /**
   * The primary-key column; getCreationQuery declares it TEXT with PRIMARY KEY(`id`).
   */
  public static final Property<String> id =
      new Property<>(RecentSearchModel.class,"id");

  public static final Property<String> itemName =
      new Property<>(RecentSearchModel.class,"itemName");

  public static final Property<String> itemId =
      new Property<>(RecentSearchModel.class,"itemId");

  /**
   * Typed as boxed Long so that a missing timestamp can be stored as SQL NULL and read back as
   * null.
   */
  public static final Property<Long> insertedAt =
      new Property<>(RecentSearchModel.class,"insertedAt");

  /**
   * Lists the columns in the same order as the CREATE and INSERT statements below.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = {id,itemName,itemId,insertedAt};

  public RecentSearchModel_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<RecentSearchModel> getModelClass() {
    return RecentSearchModel.class;
  }

  @Override
  public final String getTableName() {
    return "`RecentSearchModel`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final Property getProperty(String quoted) {
    // quoteIfNeeded adds backticks only when they are absent, so both "itemName" and "`itemName`"
    // reach the "`itemName`" case and return itemName.
    quoted = com.raizlabs.android.dbflow.sql.QueryBuilder.quoteIfNeeded(quoted);
    switch (quoted) {
      case "`id`":  {
        return id;
      }
      case "`itemName`":  {
        return itemName;
      }
      case "`itemId`":  {
        return itemId;
      }
      case "`insertedAt`":  {
        return insertedAt;
      }
      default:  {
        // Any name outside these four columns, wrong case included, ends up here.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, RecentSearchModel model) {
    // The delete statement has a single placeholder, WHERE `id`=?, so the id goes to index 1.
    statement.bindStringOrNull(1, model.getId());
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, RecentSearchModel model, int start) {
    // start shifts every index so these values can follow parameters bound earlier; with start 0,
    // id goes to 1 and insertedAt to 4, matching VALUES (?,?,?,?).
    statement.bindStringOrNull(start + 1, model.getId());
    statement.bindStringOrNull(start + 2, model.getItemName());
    statement.bindStringOrNull(start + 3, model.getItemId());
    // Binds SQL NULL when insertedAt is null instead of unboxing it.
    statement.bindNumberOrNull(start + 4, model.insertedAt);
  }

  @Override
  public final void bindToInsertValues(ContentValues values, RecentSearchModel model) {
    // Keys carry backtick quoting, the same form the SQL strings use.
    values.put("`id`", model.getId());
    values.put("`itemName`", model.getItemName());
    values.put("`itemId`", model.getItemId());
    values.put("`insertedAt`", model.insertedAt);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, RecentSearchModel model) {
    // Indexes 1 to 4 fill the SET list and index 5 fills WHERE `id`=?, so the row is matched on
    // the id the model holds at that moment.
    statement.bindStringOrNull(1, model.getId());
    statement.bindStringOrNull(2, model.getItemName());
    statement.bindStringOrNull(3, model.getItemId());
    statement.bindNumberOrNull(4, model.insertedAt);
    statement.bindStringOrNull(5, model.getId());
  }

  @Override
  public final boolean exists(RecentSearchModel model, DatabaseWrapper wrapper) {
    // Counts the rows whose id equals the model's id and reports whether that count shows any
    // match.
    return SQLite.selectCountOf().from(RecentSearchModel.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(RecentSearchModel model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.getId()));
    return clause;
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, RecentSearchModel model) {
    // Columns are read by name, so their position in the cursor does not matter.
    model.setId(cursor.getStringOrDefault("id"));
    model.setItemName(cursor.getStringOrDefault("itemName"));
    model.setItemId(cursor.getStringOrDefault("itemId"));
    // The null default keeps insertedAt null for a NULL column rather than turning it into 0.
    model.insertedAt = cursor.getLongOrDefault("insertedAt",null);
  }

  @Override
  public final RecentSearchModel newInstance() {
    return new RecentSearchModel();
  }

  @Override
  public final String getCompiledStatementQuery() {
    // The column order here must match the index order in bindToInsertStatement.
    return "INSERT INTO `RecentSearchModel`(`id`,`itemName`,`itemId`,`insertedAt`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS makes this safe to run again on an existing table.
    return "CREATE TABLE IF NOT EXISTS `RecentSearchModel`(`id` TEXT, `itemName` TEXT, `itemId` TEXT, `insertedAt` INTEGER, PRIMARY KEY(`id`))";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // SET includes id itself; the trailing ? is the key that selects the row.
    return "UPDATE `RecentSearchModel` SET `id`=?,`itemName`=?,`itemId`=?,`insertedAt`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `RecentSearchModel` WHERE `id`=?";
  }
}
