// Stand-in for the JUMP workbench (com.vividsolutions.jump), written from this project's callers:
// options of a reader or writer (key "File": path of the .shp).
package com.vividsolutions.jump.io;

import java.util.Properties;

public class DriverProperties extends Properties {

    public DriverProperties() {
    }

    public DriverProperties set(String key, String value) {
        setProperty(key, value);
        return this;
    }
}
