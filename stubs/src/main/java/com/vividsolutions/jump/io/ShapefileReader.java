// Stand-in for the JUMP workbench (com.vividsolutions.jump), written from this project's callers:
// reads an ESRI shapefile (.shp geometry here, .dbf attributes through javadbf) into a FeatureDataset.
// The schema is GEOMETRY (first) plus one attribute per DBF field: N/F with decimals -> DOUBLE,
// N without decimals -> INTEGER (LONG, or DOUBLE, when a value needs it), D -> DATE, anything else ->
// STRING. Text is read as ISO-8859-1 unless a .cpg names another charset; text that is valid UTF-8 is
// decoded as UTF-8.
package com.vividsolutions.jump.io;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import com.linuxense.javadbf.DBFDataType;
import com.linuxense.javadbf.DBFField;
import com.linuxense.javadbf.DBFReader;
import com.vividsolutions.jts.algorithm.CGAlgorithms;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.LinearRing;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jump.feature.AttributeType;
import com.vividsolutions.jump.feature.BasicFeature;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.feature.FeatureCollection;
import com.vividsolutions.jump.feature.FeatureDataset;
import com.vividsolutions.jump.feature.FeatureSchema;

/**
 * Reads the .shp and its .dbf as plain files named by "File" (or "DefaultValue"). This stub
 * ignores the "CompressedFile" property, which JUMP's ShapefileReader reads to take the shapefile
 * from a zip archive. Text is decoded as ISO-8859-1, as UTF-8 when its bytes are valid UTF-8, or
 * in the charset named by a .cpg file.
 */
public class ShapefileReader {

    static final String GEOMETRY = "GEOMETRY";

    private final GeometryFactory factory = new GeometryFactory();

    public ShapefileReader() {
    }

    /** Reads the shapefile named by the property "File" (path of the .shp). */
    public FeatureCollection read(DriverProperties dp) throws Exception {
        String shpName = dp.getProperty("File", dp.getProperty("DefaultValue"));
        if (shpName == null) {
            // When neither property is set, this stub throws IllegalArgumentException, where
            // JUMP's reader throws its own IllegalParametersException.
            throw new IllegalArgumentException("No 'File' property given");
        }
        File shp = new File(shpName);
        List geometries = readGeometries(shp);

        FeatureSchema schema = new FeatureSchema();
        schema.addAttribute(GEOMETRY, AttributeType.GEOMETRY);
        List rows = new ArrayList();
        File dbf = sibling(shp, "dbf");
        if (dbf.exists()) {
            InputStream in = new BufferedInputStream(new FileInputStream(dbf));
            Charset charset = charsetOf(shp);
            try {
                DBFReader reader = new DBFReader(in, charset == null ? StandardCharsets.ISO_8859_1 : charset);
                int n = reader.getFieldCount();
                AttributeType[] types = new AttributeType[n];
                for (int i = 0; i < n; i++) {
                    types[i] = typeOf(reader.getField(i));
                }
                Object[] record;
                while ((record = reader.nextRecord()) != null) {
                    for (int i = 0; i < n; i++) {
                        types[i] = widen(types[i], record[i]);
                    }
                    rows.add(record);
                }
                for (int i = 0; i < n; i++) {
                    schema.addAttribute(reader.getField(i).getName(), types[i]);
                }
                for (int r = 0; r < rows.size(); r++) {
                    Object[] values = (Object[]) rows.get(r);
                    for (int i = 0; i < n; i++) {
                        values[i] = convert(values[i], types[i], charset == null);
                    }
                }
            } finally {
                in.close();
            }
        }
        FeatureDataset dataset = new FeatureDataset(schema);
        for (int i = 0; i < geometries.size(); i++) {
            Feature f = new BasicFeature(schema);
            f.setGeometry((Geometry) geometries.get(i));
            if (i < rows.size()) {
                Object[] values = (Object[]) rows.get(i);
                for (int j = 0; j < values.length; j++) {
                    f.setAttribute(j + 1, values[j]);
                }
            }
            dataset.add(f);
        }
        return dataset;
    }

    /** The file beside the .shp with the same base name and the other extension (either case). */
    static File sibling(File shp, String extension) {
        String path = shp.getPath();
        int dot = path.lastIndexOf('.');
        String base = dot > path.lastIndexOf(File.separatorChar) ? path.substring(0, dot) : path;
        File lower = new File(base + "." + extension.toLowerCase());
        File upper = new File(base + "." + extension.toUpperCase());
        return !lower.exists() && upper.exists() ? upper : lower;
    }

    private static Charset charsetOf(File shp) {
        File cpg = sibling(shp, "cpg");
        try {
            if (cpg.exists()) {
                String name = new String(Files.readAllBytes(cpg.toPath()), StandardCharsets.ISO_8859_1).trim();
                return Charset.forName(name.equals("UTF8") ? "UTF-8" : name);
            }
        } catch (Exception e) {
            // unknown charset name: fall back to the default
        }
        return null;
    }

    private static AttributeType typeOf(DBFField field) {
        DBFDataType t = field.getType();
        if (t == DBFDataType.NUMERIC || t == DBFDataType.FLOATING_POINT || t == DBFDataType.LONG
                || t == DBFDataType.DOUBLE || t == DBFDataType.CURRENCY || t == DBFDataType.AUTOINCREMENT) {
            boolean integral = field.getDecimalCount() == 0
                    && (t == DBFDataType.NUMERIC || t == DBFDataType.LONG || t == DBFDataType.AUTOINCREMENT);
            return integral ? AttributeType.INTEGER : AttributeType.DOUBLE;
        }
        if (t == DBFDataType.DATE || t == DBFDataType.TIMESTAMP || t == DBFDataType.TIMESTAMP_DBASE7) {
            return AttributeType.DATE;
        }
        return AttributeType.STRING;
    }

    /** A whole-number field holding a value too wide for an int is LONG; too wide for a long, DOUBLE. */
    private static AttributeType widen(AttributeType type, Object value) {
        if (value == null || (type != AttributeType.INTEGER && type != AttributeType.LONG)) {
            return type;
        }
        double d = ((Number) value).doubleValue();
        if (d >= Long.MAX_VALUE || d < Long.MIN_VALUE) {
            return AttributeType.DOUBLE;
        }
        long l = ((Number) value).longValue();
        return l == (int) l ? type : AttributeType.LONG;
    }

    private static Object convert(Object value, AttributeType type, boolean guessUtf8) {
        if (value == null) {
            return null;
        }
        if (type == AttributeType.INTEGER) {
            return new Integer(((Number) value).intValue());
        }
        if (type == AttributeType.LONG) {
            return new Long(((Number) value).longValue());
        }
        if (type == AttributeType.DOUBLE) {
            return new Double(((Number) value).doubleValue());
        }
        if (type == AttributeType.STRING) {
            String s = value.toString();
            return guessUtf8 ? utf8IfValid(s) : s;
        }
        return value;
    }

    /** Text read as ISO-8859-1 whose bytes are valid non-ASCII UTF-8 is decoded as UTF-8. */
    private static String utf8IfValid(String s) {
        boolean ascii = true;
        for (int i = 0; i < s.length() && ascii; i++) {
            ascii = s.charAt(i) < 128;
        }
        if (ascii) {
            return s;
        }
        try {
            return StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(s.getBytes(StandardCharsets.ISO_8859_1))).toString();
        } catch (CharacterCodingException e) {
            return s;
        }
    }

    private List readGeometries(File shp) throws Exception {
        ByteBuffer bb = ByteBuffer.wrap(Files.readAllBytes(shp.toPath()));
        bb.order(ByteOrder.BIG_ENDIAN);
        if (bb.limit() < 100 || bb.getInt(0) != 9994) {
            throw new IllegalArgumentException("Not a shapefile: " + shp);
        }
        int fileLength = Math.min(bb.getInt(24) * 2, bb.limit());
        List geometries = new ArrayList();
        int pos = 100;
        while (pos + 12 <= fileLength) {
            bb.order(ByteOrder.BIG_ENDIAN);
            int contentLength = bb.getInt(pos + 4) * 2;
            int start = pos + 8;
            bb.order(ByteOrder.LITTLE_ENDIAN);
            geometries.add(readShape(bb, start));
            pos = start + contentLength;
        }
        return geometries;
    }

    private Geometry readShape(ByteBuffer bb, int start) {
        int type = bb.getInt(start);
        switch (type) {
        // For the Z and M shape types (11, 21, 18, 28, 13, 23, 15, 25), this stub reads only x and
        // y and drops the Z and M values. JUMP's shape handlers keep Z in the coordinates.
        case 1:
        case 11:
        case 21:
            return factory.createPoint(new Coordinate(bb.getDouble(start + 4), bb.getDouble(start + 12)));
        case 8:
        case 18:
        case 28:
            return factory.createMultiPoint(readPoints(bb, start + 40, bb.getInt(start + 36)));
        case 3:
        case 13:
        case 23:
        case 5:
        case 15:
        case 25:
            int numParts = bb.getInt(start + 36);
            int numPoints = bb.getInt(start + 40);
            int pointsStart = start + 44 + 4 * numParts;
            List parts = new ArrayList();
            for (int p = 0; p < numParts; p++) {
                int first = bb.getInt(start + 44 + 4 * p);
                int end = p + 1 < numParts ? bb.getInt(start + 44 + 4 * (p + 1)) : numPoints;
                parts.add(readPoints(bb, pointsStart + 16 * first, end - first));
            }
            return type % 10 == 3 ? lines(parts) : polygons(parts);
        default:
            return factory.createGeometryCollection(new Geometry[0]);
        }
    }

    private static Coordinate[] readPoints(ByteBuffer bb, int offset, int n) {
        Coordinate[] coords = new Coordinate[n];
        for (int i = 0; i < n; i++) {
            coords[i] = new Coordinate(bb.getDouble(offset + 16 * i), bb.getDouble(offset + 16 * i + 8));
        }
        return coords;
    }

    private Geometry lines(List parts) {
        LineString[] lines = new LineString[parts.size()];
        for (int i = 0; i < lines.length; i++) {
            lines[i] = factory.createLineString((Coordinate[]) parts.get(i));
        }
        return lines.length == 1 ? (Geometry) lines[0] : factory.createMultiLineString(lines);
    }

    /** Clockwise rings are shells, counter-clockwise rings holes of the shell that contains them. */
    private Geometry polygons(List parts) {
        List shells = new ArrayList();
        List holes = new ArrayList();
        for (int i = 0; i < parts.size(); i++) {
            Coordinate[] ring = (Coordinate[]) parts.get(i);
            if (ring.length == 0) {
                continue;
            }
            if (!ring[0].equals2D(ring[ring.length - 1])) {
                Coordinate[] closed = new Coordinate[ring.length + 1];
                System.arraycopy(ring, 0, closed, 0, ring.length);
                closed[ring.length] = new Coordinate(ring[0]);
                ring = closed;
            }
            if (ring.length < 4) {
                continue;
            }
            (CGAlgorithms.isCCW(ring) ? holes : shells).add(ring);
        }
        if (shells.isEmpty()) {
            shells = holes;
            holes = new ArrayList();
        }
        List[] holesOfShell = new List[shells.size()];
        for (int i = 0; i < shells.size(); i++) {
            holesOfShell[i] = new ArrayList();
        }
        for (int h = 0; h < holes.size(); h++) {
            Coordinate[] hole = (Coordinate[]) holes.get(h);
            int owner = 0;
            for (int s = 0; s < shells.size(); s++) {
                if (CGAlgorithms.isPointInRing(hole[0], (Coordinate[]) shells.get(s))) {
                    owner = s;
                    break;
                }
            }
            holesOfShell[owner].add(factory.createLinearRing(hole));
        }
        Polygon[] polygons = new Polygon[shells.size()];
        for (int s = 0; s < polygons.length; s++) {
            polygons[s] = factory.createPolygon(factory.createLinearRing((Coordinate[]) shells.get(s)),
                    (LinearRing[]) holesOfShell[s].toArray(new LinearRing[holesOfShell[s].size()]));
        }
        if (polygons.length == 0) {
            return factory.createGeometryCollection(new Geometry[0]);
        }
        return polygons.length == 1 ? (Geometry) polygons[0] : factory.createMultiPolygon(polygons);
    }
}
