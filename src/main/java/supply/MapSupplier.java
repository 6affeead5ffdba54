package supply;

/** Makes a new empty map. */
public interface MapSupplier {
    Object createMap();
}
