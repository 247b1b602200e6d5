// Stand-in for the GeoTools 2.x class org.geotools.filter.SQLEncoderException, written from this project's
// callers: the checked exception a SQL encoder throws when a filter cannot be written as SQL.
package org.geotools.filter;

public class SQLEncoderException extends Exception {
}
