/*
 * Loads the popup-notice map from the data-center store once, when constructed, and persist writes
 * the whole map back. Changes to popups stay in memory until persist is called.
 */
package app.notice;

import com.calvenia.datacenter.proxy.beans.PopNoticeBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mmkv.MMKV;

import java.util.HashMap;

/**
 * The popup notices by id with the time each was last shown, kept in the data-center store.
 */
public final class NoticeStore {
    public static final String KEY = "data_center_pop_notices";
    public HashMap<Long, PopNoticeBean> popups = new HashMap<>();

    public NoticeStore() {
        String json = MMKV.mmkvWithID("data_center").decodeString(KEY);
        if (json != null) {
            HashMap<Long, PopNoticeBean> saved = new Gson().fromJson(json, new TypeToken<HashMap<Long, PopNoticeBean>>() { }.getType());
            // A missing entry, or JSON that decodes to null, keeps the empty map.
            if (saved != null) {
                popups = saved;
            }
        }
    }

    public void persist() {
        MMKV.mmkvWithID("data_center").encode(KEY, new Gson().toJson(popups));
    }
}
