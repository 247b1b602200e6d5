// Stand-in for the JUMP workbench (com.vividsolutions.jump), written from this project's callers:
// evaluates the SQL WHERE fragments of the catalogue rules (Layer.getFilter()) on in-memory features.
// Supports comparisons (= <> != < <= > >=), LIKE, IN, BETWEEN, IS [NOT] NULL, AND, OR, NOT and
// parentheses over attribute names (case-insensitive), numbers and 'quoted' strings.
package com.vividsolutions.jump.feature;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SqlFeatureFilter {

    private final List tokens = new ArrayList();
    private int pos;
    private Feature feature;

    private SqlFeatureFilter(String where) {
        tokenize(where);
    }

    /** The features of the list that satisfy the WHERE fragment; all of them when it is null or blank. */
    public static List filter(List features, String where) {
        if (where == null || where.trim().length() == 0) {
            return features instanceof ArrayList ? features : new ArrayList(features);
        }
        SqlFeatureFilter parser = new SqlFeatureFilter(where);
        ArrayList result = new ArrayList();
        for (Iterator i = features.iterator(); i.hasNext();) {
            Feature f = (Feature) i.next();
            if (parser.matches(f)) {
                result.add(f);
            }
        }
        return result;
    }

    private boolean matches(Feature f) {
        feature = f;
        pos = 0;
        boolean r = or();
        if (pos != tokens.size()) {
            throw new IllegalArgumentException("Unexpected '" + tokens.get(pos) + "' in filter");
        }
        return r;
    }

    private void tokenize(String s) {
        int i = 0;
        while (i < s.length()) {
            char c = s.charAt(i);
            if (Character.isWhitespace(c)) {
                i++;
            } else if (c == '\'') {
                StringBuffer sb = new StringBuffer();
                i++;
                while (i < s.length()) {
                    if (s.charAt(i) == '\'' && i + 1 < s.length() && s.charAt(i + 1) == '\'') {
                        sb.append('\'');
                        i += 2;
                    } else if (s.charAt(i) == '\'') {
                        break;
                    } else {
                        sb.append(s.charAt(i++));
                    }
                }
                i++;
                tokens.add(new StringBuffer(sb.toString())); // string literal
            } else if ("<>!=".indexOf(c) >= 0) {
                int j = i + 1;
                while (j < s.length() && "<>=".indexOf(s.charAt(j)) >= 0) {
                    j++;
                }
                tokens.add(s.substring(i, j));
                i = j;
            } else if (c == '(' || c == ')' || c == ',') {
                tokens.add(String.valueOf(c));
                i++;
            } else if (Character.isDigit(c) || c == '.' || (c == '-' && i + 1 < s.length() && Character.isDigit(s.charAt(i + 1)))) {
                int j = i + 1;
                while (j < s.length() && (Character.isDigit(s.charAt(j)) || s.charAt(j) == '.' || s.charAt(j) == 'E' || s.charAt(j) == 'e')) {
                    j++;
                }
                tokens.add(new Double(s.substring(i, j)));
                i = j;
            } else {
                int j = i;
                while (j < s.length() && !Character.isWhitespace(s.charAt(j)) && "<>!=(),'".indexOf(s.charAt(j)) < 0) {
                    j++;
                }
                tokens.add(s.substring(i, j).replaceAll("[`\"]", ""));
                i = j;
            }
        }
    }

    private boolean isWord(String w) {
        return pos < tokens.size() && tokens.get(pos) instanceof String && ((String) tokens.get(pos)).equalsIgnoreCase(w);
    }

    private void expect(String w) {
        if (!isWord(w)) {
            throw new IllegalArgumentException("Expected '" + w + "' in filter");
        }
        pos++;
    }

    private boolean or() {
        boolean r = and();
        while (isWord("OR")) {
            pos++;
            r = and() | r;
        }
        return r;
    }

    private boolean and() {
        boolean r = not();
        while (isWord("AND")) {
            pos++;
            r = not() & r;
        }
        return r;
    }

    private boolean not() {
        if (isWord("NOT")) {
            pos++;
            return !not();
        }
        if (isWord("(")) {
            pos++;
            boolean r = or();
            expect(")");
            return r;
        }
        return predicate();
    }

    private boolean predicate() {
        Object left = operand();
        boolean negate = false;
        if (isWord("IS")) {
            pos++;
            if (isWord("NOT")) {
                pos++;
                negate = true;
            }
            expect("NULL");
            return (left == null) != negate;
        }
        if (isWord("NOT")) {
            pos++;
            negate = true;
        }
        if (isWord("LIKE")) {
            pos++;
            Object pattern = operand();
            if (left == null || pattern == null) {
                return false;
            }
            String regex = pattern.toString().replaceAll("([\\\\.\\[\\]{}()*+?^$|])", "\\\\$1").replace("%", ".*").replace("_", ".");
            return left.toString().toUpperCase().matches(regex.toUpperCase()) != negate;
        }
        if (isWord("IN")) {
            pos++;
            expect("(");
            boolean found = false;
            do {
                found |= compare(left, operand()) == 0;
            } while (isWord(",") && pos++ >= 0);
            expect(")");
            return left != null && found != negate;
        }
        if (isWord("BETWEEN")) {
            pos++;
            Object low = operand();
            expect("AND");
            Object high = operand();
            return left != null && (compare(left, low) >= 0 && compare(left, high) <= 0) != negate;
        }
        String op = (String) tokens.get(pos++);
        Object right = operand();
        if (left == null || right == null) {
            return false;
        }
        int c = compare(left, right);
        if (op.equals("=")) {
            return c == 0;
        } else if (op.equals("<>") || op.equals("!=")) {
            return c != 0;
        } else if (op.equals("<")) {
            return c < 0;
        } else if (op.equals("<=")) {
            return c <= 0;
        } else if (op.equals(">")) {
            return c > 0;
        } else if (op.equals(">=")) {
            return c >= 0;
        }
        throw new IllegalArgumentException("Unknown operator '" + op + "' in filter");
    }

    private Object operand() {
        Object t = tokens.get(pos++);
        if (t instanceof Double) {
            return t;
        }
        if (t instanceof StringBuffer) {
            return t.toString();
        }
        String word = (String) t;
        if (word.equals("(")) {
            Object v = operand();
            expect(")");
            return v;
        }
        if (word.equalsIgnoreCase("NULL")) {
            return null;
        }
        FeatureSchema schema = feature.getSchema();
        for (int i = 0; i < schema.getAttributeCount(); i++) {
            if (schema.getAttributeName(i).equalsIgnoreCase(word)) {
                return feature.getAttribute(i);
            }
        }
        throw new IllegalArgumentException("Unknown attribute '" + word + "' in filter");
    }

    private static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == b ? 0 : -1;
        }
        Double na = toNumber(a);
        Double nb = toNumber(b);
        if (na != null && nb != null && (a instanceof Number || b instanceof Number)) {
            return na.compareTo(nb);
        }
        return a.toString().compareToIgnoreCase(b.toString());
    }

    private static Double toNumber(Object o) {
        if (o instanceof Number) {
            return new Double(((Number) o).doubleValue());
        }
        try {
            return Double.valueOf(o.toString().trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
