package album;

/**
 * The album service the image saver looks up (DispatchTask mode 7); registered at start-up.
 */
public interface AlbumService {
}
