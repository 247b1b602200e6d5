// Stand-in for the GeoTools 2.x filter type org.geotools.filter.Filter (GeoTools is not served by any
// registry here), written from this project's callers: the data accessors and renderers only pass a Filter
// along, and the SQL encoders turn it into a WHERE clause. Here a filter is a condition that can write itself
// as SQL.
package org.geotools.filter;

public interface Filter {

    /**
     * The condition as a SQL boolean expression over the table's columns, without the WHERE keyword.
     * An empty string means "no condition".
     */
    String toSQL();
}
