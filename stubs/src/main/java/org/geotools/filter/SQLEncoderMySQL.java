// Stand-in for the GeoTools 2.x class org.geotools.filter.SQLEncoderMySQL, written from this project's
// callers: encode(Filter) gives the filter as a MySQL "WHERE ..." clause (the callers strip the WHERE keyword
// and the double quotes).
package org.geotools.filter;

public class SQLEncoderMySQL {

    public SQLEncoderMySQL() {
    }

    /**
     * "WHERE " followed by the filter's condition, or an empty string when the filter is null or has no
     * condition.
     */
    public String encode(Filter filter) throws SQLEncoderException {
        if (filter == null) {
            return "";
        }
        String condition = filter.toSQL();
        if (condition == null || condition.trim().length() == 0) {
            return "";
        }
        return "WHERE " + condition;
    }
}
