/*
 * Key set for shape property JSON, indexed 0 to 5 in the order "nm", "c", "o", "fillEnabled", "r",
 * "hd".
 */
package shapedata;

import com.airbnb.lottie.parser.moshi.JsonReader;

public abstract class ShapeProperties {
    public static final JsonReader.Options NAMES = JsonReader.Options.of("nm", "c", "o", "fillEnabled", "r", "hd");

}
