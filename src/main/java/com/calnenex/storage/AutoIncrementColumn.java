/*
 * Adds an optional autoincrement suffix to an integer column's SQL definition; DatabaseHelper sets
 * the autoIncrement flag directly because the setter is private.
 */
package com.calnenex.storage;

public final class AutoIncrementColumn extends Column {

    boolean autoIncrement = false; // 自增长
    
    public AutoIncrementColumn(String name) {
        super(name, ColumnType.INTEGER);
    }
    
    private AutoIncrementColumn setAutoIncrement(){
        autoIncrement = true;
        return this;
    }

    @Override
    public final String toSql() {
        // The suffix goes after the base constraints, e.g. "_id integer primary key
        // autoincrement".
        String sql = super.toSql();
        if (autoIncrement) {
            sql += " autoincrement";
        }
        return sql;
    }
}
