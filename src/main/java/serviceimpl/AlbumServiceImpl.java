package serviceimpl;

import album.AlbumService;

/**
 * The app's album service, registered under {@link AlbumService} at start-up.
 */
public final class AlbumServiceImpl implements AlbumService {
}
