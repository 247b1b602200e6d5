// Stand-in for the JUMP workbench (com.vividsolutions.jump), written from this project's callers:
// string helpers.
package com.vividsolutions.jump.util;

public class StringUtil {

    /** Replaces every occurrence of oldSubstring (taken literally) by newSubstring. */
    public static String replaceAll(String original, String oldSubstring, String newSubstring) {
        if (oldSubstring == null || oldSubstring.length() == 0) {
            return original;
        }
        StringBuffer b = new StringBuffer();
        int start = 0;
        int i;
        while ((i = original.indexOf(oldSubstring, start)) != -1) {
            b.append(original, start, i).append(newSubstring);
            start = i + oldSubstring.length();
        }
        return b.append(original.substring(start)).toString();
    }
}
