/*
 * Holds only static state shared by all saves: the counter is incremented atomically across
 * threads and restarts at 0 with each process, and albumDir stays null until assigned.
 */
package app.imaging;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * State of saving images to the album (DispatchTask mode 7, from the pay QR screen): the counter
 * that keeps file names unique within one run, and the fallback album folder under the app's files
 * when external storage is not mounted, worked out once.
 */
public final class ImageSaver {
    public static final AtomicInteger saveCounter = new AtomicInteger(0);
    public static String albumDir;

    private ImageSaver() {
    }
}
