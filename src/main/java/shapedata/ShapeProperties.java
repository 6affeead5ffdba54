package shapedata;

import app.events.JsonOptions;

public abstract class ShapeProperties {
    /**
     * JSON keys for shape properties, in selectName index order.
     */
    public static final JsonOptions NAMES = JsonOptions.of("nm", "c", "o", "fillEnabled", "r", "hd");

}
