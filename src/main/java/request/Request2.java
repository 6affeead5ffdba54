package request;

/** The downloader service as ServiceLocator hands it out; callers use its implementation, downloader.DownloaderImpl. */
public interface Request2 {
}
