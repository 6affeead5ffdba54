/*
 * Packs several small jobs into one class: each instance holds a final string and an int mode, and
 * serves as a Gson parsing supplier, an Rx consumer or mapper, a Room lookup or a Single source,
 * with mode choosing the branch inside whichever method the caller invokes. Depending on the
 * method, the string is JSON, log text, a stored URL or plan-fetch argument, a record hash, or the
 * source opened for YAML.
 */
package app.network;

import android.database.Cursor;

import app.account.ShopPlansRepository;
import app.util4.ApiResponse;
import androidx.room.RoomSQLiteQuery;
import app.di.ServiceLocator;
import app.download.RecordDao;
import app.helper.AutoDisposeHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import app.support.AppLogger;
import app.model.FlagList;
import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import androidx.room.util.CursorUtil;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.SingleEmitter;
import app.datacenter.store.AppSettings;
import app.sync.ServerTask;
import app.task.DispatchTask;

import com.calvenia.centralhub.services.config.beans.AndroidBean;
import com.calvenia.centralhub.services.config.beans.ServerConfigBean;
import com.calvenia.datacenter.http.HttpResponseBaseBean;
import com.calvenia.datacenter.http.HttpResponseBean;
import com.calvenia.datacenter.http.modules.base.beans.NotRegisterBean;
import com.calvenia.datacenter.http.modules.base.hall.activity.beans.BuyVipActivityBean;
import com.calvenia.datacenter.services.download.db.DownloadDatabase;
import com.calvenia.datacenter.services.download.db.entity.TRecord;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.snakeyaml.engine.v2.api.Load;
import org.snakeyaml.engine.v2.api.LoadSettings;
import org.snakeyaml.engine.v2.exceptions.YamlEngineException;

public final class ConfigTask implements ResultSupplier, Function, SingleOnSubscribe, Consumer {

    /**
     * Any mode that a method does not test falls into that method's default branch. For example,
     * mode 3 reaches the AndroidBean parse in get, the error log in accept and the VIP path in
     * apply.
     */
    public final int mode; public final String value;

    public ConfigTask(String s, int mode) { this.mode = mode; this.value = s; }

    /**
     * Modes 0 and 2 parse into a plain HttpResponseBaseBean and mode 1 into HttpResponseBean of
     * NotRegisterBean. A new Gson is built on each call.
     */
    @Override public Object get() {
        String s = this.value;
        switch (mode) {
            case 0: return (HttpResponseBaseBean) new Gson().fromJson(s, HttpResponseBaseBean.class);
            case 1: return (HttpResponseBean) new Gson().fromJson(s, TypeToken.getParameterized(HttpResponseBean.class, NotRegisterBean.class).getType());
            case 2: return (HttpResponseBaseBean) new Gson().fromJson(s, HttpResponseBaseBean.class);
            default: return (HttpResponseBean) new Gson().fromJson(s, TypeToken.getParameterized(HttpResponseBean.class, AndroidBean.class).getType());
        }
    }
    /**
     * Mode 8 casts obj to the success value and logs at info level. Every other mode casts obj to
     * Throwable and logs it with the cause, so passing a non-Throwable in those modes fails with
     * ClassCastException.
     */
    @Override public void accept(Object obj) {
        switch (this.mode) {
            case 8:
                ApiResponse apiResponse = (ApiResponse) obj;
                ((AppLogger) (AppLogger) ServiceLocator.getInstance(AppLogger.class)).logInfo("com.calvenia.vpn.manager.clash.ClashConfigManager", "SetEnhancedMode success: " + this.value);

                break;
            default:
                Throwable th = (Throwable) obj;
                ((AppLogger) (AppLogger) ServiceLocator.getInstance(AppLogger.class)).logErrorWithCause("com.calvenia.vpn.manager.clash.ClashConfigManager", "SetEnhancedMode failed: " + this.value, th);

                break;
        }
    }
    /**
     * Mode 4 returns the ServerConfigBean itself, unchanged. Every other mode returns a Single of
     * FlagList built from a BuyVipActivityBean.
     */
    @Override public Object apply(Object obj) {
        switch (this.mode) {
            case 4: {
                ServerConfigBean serverConfigBean = (ServerConfigBean) obj;
                AppSettings appSettings = AppSettings.getAppInfoStore();
                String lastSuccessServerConfigUrl = appSettings.appInfo.getLastSuccessServerConfigUrl();
                String s = this.value;
                // Objects.equals also copes with a null stored URL. The save runs only on a
                // change, so repeated successes with the same value cause no write.
                if (!Objects.equals(lastSuccessServerConfigUrl, s)) {
                    appSettings.appInfo.setLastSuccessServerConfigUrl(s);
                    appSettings.saveAppInfo();
                }
                return serverConfigBean;
            }
            default: {
                BuyVipActivityBean buyVipActivityBean = (BuyVipActivityBean) obj;
                FlagList flagList = new FlagList();
                flagList.enabled = buyVipActivityBean.isStatus();
                // An inactive activity returns at once with enabled false and no plan request.
                if (!buyVipActivityBean.isStatus()) {
                    return Single.just(flagList);
                }
                List<BuyVipActivityBean.ContentBean> content = buyVipActivityBean.getContent();
                // Null or empty content also skips the plan request, but here the FlagList comes
                // back with enabled true.
                if (content != null && !content.isEmpty()) {
                    final LinkedList linkedList = new LinkedList();
                    for (BuyVipActivityBean.ContentBean contentBean : content) {
                        linkedList.add(Long.valueOf(contentBean.getTarget()));
                    }
                    ShopPlansRepository.getInstance();

                    // Plans are fetched with value as the argument and mapped through
                    // ServerTask(2) with the collected targets, in content order. DispatchTask(5)
                    // then combines that result with content and flagList.
                    Single observable = linkedList.isEmpty() ? Single.just(Collections.emptyList()) : ShopPlansRepository.fetchPlans(this.value).map(new ServerTask(2, linkedList));
                    return observable.map(new DispatchTask(5, content, flagList));
                }
                return Single.just(flagList);
            }
        }
    }
    /**
     * Returns the first download record whose sha256 equals value lower-cased, or null when no row
     * matches; for example, value "AB12" is bound as "ab12".
     */
    public Object findRecord(Object obj) {
        RecordDao recordDao = ((DownloadDatabase) obj).recordDao();
        String lowerCase = this.value.toLowerCase();
        recordDao.getClass();
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM record WHERE sha256 == ?", 1);
        if (lowerCase == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, lowerCase);
        }
        ((DownloadDatabase) recordDao.database).assertNotMainThread();
        TRecord tRecord = null;
        Cursor cursor = ((DownloadDatabase) recordDao.database).query(query, null);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int urlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "url");
            int sha256Index = CursorUtil.getColumnIndexOrThrow(cursor, "sha256");
            int pathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "path");
            int timeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "time");
            int contentTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "contentType");
            if (cursor.moveToFirst()) {
                TRecord record = new TRecord();
                record.setId(cursor.getLong(idIndex));
                record.setUrl(cursor.isNull(urlIndex) ? null : cursor.getString(urlIndex));
                record.setSha256(cursor.isNull(sha256Index) ? null : cursor.getString(sha256Index));
                record.setPath(cursor.isNull(pathIndex) ? null : cursor.getString(pathIndex));
                record.setTime(cursor.getLong(timeIndex));
                record.setContentType(cursor.getInt(contentTypeIndex));
                tRecord = record;
            }
        } finally {
            // Closing the cursor and releasing the query in finally returns the pooled
            // RoomSQLiteQuery even when reading a column throws.
            cursor.close();
            query.release();
        }
        return tRecord;
    }
    /**
     * Emits true only when the document root is a mapping whose rules value is a list, such as
     * rules: [a, b]. A scalar rules value, a top-level list, an IOException or a YAML error all
     * emit false rather than an error.
     */
    @Override public void subscribe(SingleEmitter observer) {
        Object obj;
        String s = this.value;
        try (BufferedInputStream bufferedInputStream = new BufferedInputStream(AutoDisposeHelper.openStream(s))) {
            obj = new Load(LoadSettings.builder().setCodePointLimit(20971520).build()).loadFromInputStream(bufferedInputStream);
        } catch (IOException | YamlEngineException e) {
            obj = null;
        }
        observer.onSuccess(obj instanceof Map ? Boolean.valueOf(((Map) obj).get("rules") instanceof List) : Boolean.FALSE);
    }
}
