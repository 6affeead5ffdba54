/*
 * Parses one JSON shape object into a ShapePath. It reads the closed flag "c", the vertices "v",
 * the in-tangents "i" and the out-tangents "o", with the points scaled by PointListParser. It then
 * builds one cubic curve for each pair of consecutive vertices, plus a closing curve back to the
 * first vertex when the shape is closed. The object may be wrapped in a one-element array, which
 * is consumed around it.
 */
package shapedata;

import android.graphics.PointF;

import app.events.JsonOptions;
import app.model2.CubicCurve;
import geometry.PointUtils;
import json.JsonReader;
import model.ShapePath;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ShapeDataParser implements ValueParser {
  /**
   * Shared instance; parse keeps no state between calls.
   */
  public static final ShapeDataParser INSTANCE = new ShapeDataParser();

  /**
   * The index of each key here is the case number in the switch below: c=0, v=1, i=2, o=3.
   */
  public static final JsonOptions NAMES = JsonOptions.of("c", "v", "i", "o");



  @Override public final Object parse(JsonReader reader, float scale) {

    // 1 marks the start of an array, 2 the end of one.
    if (reader.peek() == 1) {
      reader.beginArray();
    }
    reader.beginObject();

    List<PointF> pointsArray = null;
    List<PointF> inTangents = null;
    List<PointF> outTangents = null;
    boolean closed = false;
    while (reader.hasNext()) {
      switch (reader.selectName(NAMES)) {
        case 0:
          closed = reader.nextBoolean();
          break;
        case 1:
          pointsArray = PointListParser.parsePoints(reader, scale);
          break;
        case 2:
          inTangents = PointListParser.parsePoints(reader, scale);
          break;
        case 3:
          outTangents = PointListParser.parsePoints(reader, scale);
          break;
        default:
          // Unknown keys are skipped, both name and value, so extra fields do not break parsing.
          reader.skipName();
          reader.skipValue();
      }
    }
    reader.endObject();

    if (reader.peek() == 2) {
      reader.endArray();
    }

    // All three point lists are required even for an open shape.
    if (pointsArray == null || inTangents == null || outTangents == null) {
      throw new IllegalArgumentException("Shape data was missing information.");
    }

    // An empty vertex list gives an open path at the origin with no curves, even when "c" was
    // true.
    if (pointsArray.isEmpty()) {
      return new ShapePath(new PointF(), false, Collections.<CubicCurve>emptyList());
    }

    int length = pointsArray.size();
    PointF initialPoint = pointsArray.get(0);
    List<CubicCurve> curves = new ArrayList<>(length);
    // Example with vertices v0, v1, v2: the curve to v1 has control points v0 offset by o0 and v1
    // offset by i1, and likewise for v2. A closed shape adds v2 to v0 using o2 and i0, giving 3
    // curves. Both tangent lists must be at least as long as the vertex list, or get throws
    // IndexOutOfBoundsException.
    for (int i = 1; i < length; i++) {
      PointF vertex = pointsArray.get(i);
      PointF previousVertex = pointsArray.get(i - 1);
      PointF previousOutTangent = outTangents.get(i - 1);
      PointF cp1 = PointUtils.offset(previousVertex, previousOutTangent);
      PointF inTangent = inTangents.get(i);
      PointF cp2 = PointUtils.offset(vertex, inTangent);
      curves.add(new CubicCurve(cp1, cp2, vertex));
    }
    if (closed) {
      PointF vertex = pointsArray.get(0);
      PointF previousVertex = pointsArray.get(length - 1);
      PointF previousOutTangent = outTangents.get(length - 1);
      PointF cp1 = PointUtils.offset(previousVertex, previousOutTangent);
      PointF inTangent = inTangents.get(0);
      PointF cp2 = PointUtils.offset(vertex, inTangent);
      curves.add(new CubicCurve(cp1, cp2, vertex));
    }


    return new ShapePath(initialPoint, closed, curves);
  }
}
