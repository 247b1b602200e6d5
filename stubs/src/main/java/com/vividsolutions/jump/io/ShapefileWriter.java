// Stand-in for the JUMP workbench (com.vividsolutions.jump), written from this project's callers:
// writes a FeatureCollection as an ESRI shapefile (.shp/.shx geometry here, .dbf through javadbf,
// text in ISO-8859-1). The shape type follows the geometries: polygons (5) if any is polygonal,
// else lines (3), else multipoints (8), else points (1). STRING -> C, INTEGER -> N(11,0),
// LONG -> N(18,0), DOUBLE -> N(19,8), DATE -> D, OBJECT -> C (text of the value).
package com.vividsolutions.jump.io;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import com.linuxense.javadbf.DBFDataType;
import com.linuxense.javadbf.DBFField;
import com.linuxense.javadbf.DBFWriter;
import com.vividsolutions.jts.algorithm.CGAlgorithms;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.MultiPoint;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jts.geom.Polygonal;
import com.vividsolutions.jts.geom.Lineal;
import com.vividsolutions.jump.feature.AttributeType;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.feature.FeatureCollection;
import com.vividsolutions.jump.feature.FeatureSchema;

/**
 * Writes only the 2-D shape types 1, 3, 5 and 8, picked from the geometries. This stub ignores the
 * "ShapeType" property, through which JUMP's ShapefileWriter can be asked to write the xym or xyz
 * variants, so any Z of the coordinates is never written.
 */
public class ShapefileWriter {

    private static final Charset DBF_CHARSET = StandardCharsets.ISO_8859_1;

    public ShapefileWriter() {
    }

    /** Writes the collection to the .shp named by the property "File" and its .shx and .dbf. */
    public void write(FeatureCollection featureCollection, DriverProperties dp) throws Exception {
        String shpName = dp.getProperty("File", dp.getProperty("DefaultValue"));
        if (shpName == null) {
            // When neither "File" nor "DefaultValue" is set, this stub throws
            // IllegalArgumentException, where JUMP's writer throws its own
            // IllegalParametersException.
            throw new IllegalArgumentException("No 'File' property given");
        }
        File shp = new File(shpName);
        List features = new ArrayList(featureCollection.getFeatures());
        writeGeometries(features, shp, ShapefileReader.sibling(shp, "shx"));
        writeDbf(features, featureCollection.getFeatureSchema(), ShapefileReader.sibling(shp, "dbf"));
    }

    private static int shapeType(List features) {
        int type = 0;
        for (Iterator i = features.iterator(); i.hasNext();) {
            Geometry g = ((Feature) i.next()).getGeometry();
            if (g == null || g.isEmpty()) {
                continue;
            }
            int t = g instanceof Polygonal ? 5 : g instanceof Lineal ? 3 : g instanceof MultiPoint ? 8
                    : g instanceof Point ? 1 : g.getDimension() == 2 ? 5 : g.getDimension() == 1 ? 3 : 8;
            type = rank(t) > rank(type) ? t : type;
        }
        return type;
    }

    private static int rank(int type) {
        return type == 5 ? 4 : type == 3 ? 3 : type == 8 ? 2 : type == 1 ? 1 : 0;
    }

    /** The record content (little-endian part) of a geometry for the given shape type. */
    private static byte[] content(Geometry g, int type) {
        if (g == null || g.isEmpty() || type == 0 || (type == 1 && !(g instanceof Point))) {
            return littleEndian(4).putInt(0).array();
        }
        if (type == 1) {
            Point p = (Point) g;
            return littleEndian(20).putInt(1).putDouble(p.getX()).putDouble(p.getY()).array();
        }
        Envelope env = g.getEnvelopeInternal();
        if (type == 8) {
            Coordinate[] pts = g.getCoordinates();
            ByteBuffer bb = littleEndian(40 + 16 * pts.length).putInt(8);
            putBox(bb, env).putInt(pts.length);
            putPoints(bb, pts);
            return bb.array();
        }
        List parts = new ArrayList();
        for (int i = 0; i < g.getNumGeometries(); i++) {
            Geometry part = g.getGeometryN(i);
            if (type == 5 && part instanceof Polygon) {
                Polygon poly = (Polygon) part;
                parts.add(oriented(poly.getExteriorRing().getCoordinates(), false));
                for (int h = 0; h < poly.getNumInteriorRing(); h++) {
                    parts.add(oriented(poly.getInteriorRingN(h).getCoordinates(), true));
                }
            } else if (type == 3 && part instanceof LineString) {
                parts.add(part.getCoordinates());
            }
        }
        int numPoints = 0;
        for (int i = 0; i < parts.size(); i++) {
            numPoints += ((Coordinate[]) parts.get(i)).length;
        }
        if (numPoints == 0) {
            return littleEndian(4).putInt(0).array();
        }
        ByteBuffer bb = littleEndian(44 + 4 * parts.size() + 16 * numPoints).putInt(type);
        putBox(bb, env).putInt(parts.size()).putInt(numPoints);
        int first = 0;
        for (int i = 0; i < parts.size(); i++) {
            bb.putInt(first);
            first += ((Coordinate[]) parts.get(i)).length;
        }
        for (int i = 0; i < parts.size(); i++) {
            putPoints(bb, (Coordinate[]) parts.get(i));
        }
        return bb.array();
    }

    /** Shells clockwise, holes counter-clockwise. */
    private static Coordinate[] oriented(Coordinate[] ring, boolean ccw) {
        if (ring.length >= 4 && CGAlgorithms.isCCW(ring) != ccw) {
            Coordinate[] reversed = new Coordinate[ring.length];
            for (int i = 0; i < ring.length; i++) {
                reversed[i] = ring[ring.length - 1 - i];
            }
            return reversed;
        }
        return ring;
    }

    private static ByteBuffer littleEndian(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }

    private static ByteBuffer putBox(ByteBuffer bb, Envelope env) {
        return bb.putDouble(env.getMinX()).putDouble(env.getMinY()).putDouble(env.getMaxX()).putDouble(env.getMaxY());
    }

    private static void putPoints(ByteBuffer bb, Coordinate[] pts) {
        for (int i = 0; i < pts.length; i++) {
            bb.putDouble(pts[i].x).putDouble(pts[i].y);
        }
    }

    private static void writeGeometries(List features, File shp, File shx) throws Exception {
        int type = shapeType(features);
        List contents = new ArrayList();
        Envelope all = new Envelope();
        int shpLength = 100;
        for (Iterator i = features.iterator(); i.hasNext();) {
            Geometry g = ((Feature) i.next()).getGeometry();
            byte[] c = content(g, type);
            contents.add(c);
            if (c.length > 4) {
                all.expandToInclude(g.getEnvelopeInternal());
            }
            shpLength += 8 + c.length;
        }
        if (all.isNull()) {
            all = new Envelope(0, 0, 0, 0);
        }
        ByteBuffer shpBuf = header(shpLength, type, all);
        ByteBuffer shxBuf = header(100 + 8 * contents.size(), type, all);
        int offset = 100;
        for (int i = 0; i < contents.size(); i++) {
            byte[] c = (byte[]) contents.get(i);
            shpBuf.order(ByteOrder.BIG_ENDIAN).putInt(i + 1).putInt(c.length / 2).put(c);
            shxBuf.order(ByteOrder.BIG_ENDIAN).putInt(offset / 2).putInt(c.length / 2);
            offset += 8 + c.length;
        }
        Files.write(shp.toPath(), shpBuf.array());
        Files.write(shx.toPath(), shxBuf.array());
    }

    private static ByteBuffer header(int length, int type, Envelope env) {
        ByteBuffer bb = ByteBuffer.allocate(length).order(ByteOrder.BIG_ENDIAN);
        bb.putInt(9994).putInt(0).putInt(0).putInt(0).putInt(0).putInt(0).putInt(length / 2);
        bb.order(ByteOrder.LITTLE_ENDIAN).putInt(1000).putInt(type);
        putBox(bb, env).putDouble(0).putDouble(0).putDouble(0).putDouble(0);
        return bb;
    }

    private static void writeDbf(List features, FeatureSchema schema, File dbf) throws Exception {
        List indexes = new ArrayList();
        List fields = new ArrayList();
        for (int a = 0; a < schema.getAttributeCount(); a++) {
            AttributeType t = schema.getAttributeType(a);
            if (t == AttributeType.GEOMETRY) {
                continue;
            }
            String name = schema.getAttributeName(a);
            name = name.length() > 10 ? name.substring(0, 10) : name;
            DBFField field;
            if (t == AttributeType.INTEGER) {
                field = new DBFField(name, DBFDataType.NUMERIC, 11, 0);
            } else if (t == AttributeType.LONG) {
                field = new DBFField(name, DBFDataType.NUMERIC, 18, 0);
            } else if (t == AttributeType.DOUBLE) {
                field = new DBFField(name, DBFDataType.NUMERIC, 19, 8);
            } else if (t == AttributeType.DATE) {
                field = new DBFField(name, DBFDataType.DATE);
            } else {
                int length = 1;
                for (Iterator i = features.iterator(); i.hasNext();) {
                    Object v = ((Feature) i.next()).getAttribute(a);
                    if (v != null) {
                        length = Math.max(length, v.toString().getBytes(DBF_CHARSET).length);
                    }
                }
                field = new DBFField(name, DBFDataType.CHARACTER, Math.min(254, length));
            }
            fields.add(field);
            indexes.add(new Integer(a));
        }
        boolean noAttributes = fields.isEmpty();
        if (noAttributes) {
            fields.add(new DBFField("ID", DBFDataType.NUMERIC, 11, 0));
        }
        OutputStream out = new BufferedOutputStream(new FileOutputStream(dbf));
        try {
            DBFWriter writer = new DBFWriter(out, DBF_CHARSET);
            writer.setFields((DBFField[]) fields.toArray(new DBFField[fields.size()]));
            int row = 0;
            for (Iterator i = features.iterator(); i.hasNext();) {
                Feature f = (Feature) i.next();
                row++;
                Object[] record = new Object[fields.size()];
                if (noAttributes) {
                    record[0] = new Integer(row);
                }
                for (int k = 0; k < indexes.size(); k++) {
                    int a = ((Integer) indexes.get(k)).intValue();
                    record[k] = dbfValue(f.getAttribute(a), schema.getAttributeType(a));
                }
                writer.addRecord(record);
            }
            writer.close();
        } finally {
            out.close();
        }
    }

    private static Object dbfValue(Object v, AttributeType t) {
        if (v == null) {
            return null;
        }
        if (t == AttributeType.INTEGER || t == AttributeType.LONG || t == AttributeType.DOUBLE) {
            if (v instanceof Number) {
                return v;
            }
            try {
                return Double.valueOf(v.toString().trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }
        if (t == AttributeType.DATE) {
            return v instanceof Date ? v : null;
        }
        String s = v.toString();
        return s.length() > 254 ? s.substring(0, 254) : s;
    }
}
