/*
 * Stand-in for xUtils 2's Selector (not served by the registries): the entity class to read and
 * an optional "column op ?" condition whose value is bound as a parameter.
 */
package com.lidroid.xutils.db.sqlite;

public class Selector {

    private final Class<?> entityType;
    private String where;
    private Object[] whereArgs;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector where(String columnName, String op, Object value) {
        where = "\"" + columnName + "\" " + op + " ?";
        whereArgs = new Object[]{value};
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    public String getWhere() {
        return where;
    }

    public Object[] getWhereArgs() {
        return whereArgs;
    }
}
