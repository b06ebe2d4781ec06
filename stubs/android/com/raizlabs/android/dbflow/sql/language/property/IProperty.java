// Stand-in for DBFlow (com.raizlabs.android.dbflow): a column; its toString() is the quoted
// column name.
package com.raizlabs.android.dbflow.sql.language.property;

public interface IProperty {
}
