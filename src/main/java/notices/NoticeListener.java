package notices;

/**
 * Told through the notice ticker's visibility changes; the home screen's holder re-lays the banner
 * under the ticker.
 */
public interface NoticeListener {
}
