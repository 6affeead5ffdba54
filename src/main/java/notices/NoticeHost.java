/*
 * Exposes the notice now on screen, which may be null when none is.
 */
package notices;

import com.calvenia.datacenter.http.modules.base.hall.beans.NoticesBean;

/**
 * A notice ticker the notice manager plays notices on.
 */
public interface NoticeHost {
    NoticesBean.NoticeBean getPlayingNotice();
}
