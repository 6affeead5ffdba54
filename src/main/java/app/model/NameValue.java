/*
 * A mutable pair of two strings: a name and its description.
 */
package app.model;

public final class NameValue {

    public String description;

    public String name;
}
