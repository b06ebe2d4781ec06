// Stand-in for DBFlow (com.raizlabs.android.dbflow): one condition of a WHERE clause.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public interface SQLOperator {
    /**
     * Appends the condition's SQL with a ? per value and adds the values to args in that order.
     */
    void appendConditionToQuery(StringBuilder query, List<Object> args);
}
