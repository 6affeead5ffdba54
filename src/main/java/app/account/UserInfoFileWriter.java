package app.account;

import app.util4.ApiResponse;
import app.stats.StatisticsPaths;

import com.calvenia.datacenter.http.modules.base.user.beans.InfoBean;

import java.io.File;
import io.reactivex.SingleEmitter;
import io.reactivex.functions.Function;
import io.reactivex.SingleOnSubscribe;

/**
 * Persists user info for statistics; a null user deletes the file instead of writing it.
 */
public final class UserInfoFileWriter implements Function, SingleOnSubscribe {

    public final InfoBean userInfo;

    public UserInfoFileWriter(InfoBean userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public Object apply(Object object) {

        ApiResponse response = (ApiResponse) object;
        // Ignores the response and passes on the user info this writer holds.
        return userInfo;
    }

    @Override
    public void subscribe(SingleEmitter downstream) {

        InfoBean userInfo = this.userInfo;

        Throwable throwable;

        if (userInfo == null) {
            // 用户信息为空时删除文件
            if (!I0.c_2.c(I0.c_2.e(StatisticsPaths.USER_INFO_FILE))) {
                throwable = new Throwable("Delete statistics userInfo file failed");
                downstream.onError(throwable);
                return;
            }
        } else {
            // 先写入临时文件，再重命名为正式文件
            String path = StatisticsPaths.USER_INFO_TMP_FILE;
            // Serialised text goes to the temporary path first so a failed write never leaves a
            // partial file at the real path.
            String text = new B4.n_2().g(userInfo);
            if (!I0.b_2.B(I0.c_2.e(path), text, false)) {
                throwable = new Throwable("Write statistics userInfo to tmp file failed");
                downstream.onError(throwable);
                return;
            }

            File tmpFile = new File(path);
            File saveFile = new File(StatisticsPaths.USER_INFO_FILE);
            // Any failure is reported downstream and returns early, so success is emitted only
            // once every step has worked.
            if (!tmpFile.renameTo(saveFile)) {
                throwable = new Throwable("Rename statistics userInfo tmp file failed");
                downstream.onError(throwable);
                return;
            }
        }

        downstream.onSuccess(ApiResponse.EMPTY);
    }
}
