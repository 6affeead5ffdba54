/*
 * A mutable pair of two strings: a label and its value.
 */
package app.model;

public final class LabelValue {

    public String label;

    public String value;
}
