/*
 * Looks up message strings by key, delegating entirely to PropertyUtil.getString.
 */
package es.obnenia.sig.io.coverage.util.jaicodecs;

public class JaiI18N {
    public static String getString(String key) {
        return PropertyUtil.getString(key);
    }
}
