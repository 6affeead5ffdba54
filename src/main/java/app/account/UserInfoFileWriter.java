/*
 * Holds one InfoBean and uses it two ways. As a map function, it replaces any incoming ApiResponse
 * with that bean. As a Single source, it mirrors the bean to the statistics user JSON file, or
 * deletes the file when the bean is null. It then emits EMPTY, or an error that names the failed
 * step.
 */
package app.account;

import app.util4.ApiResponse;
import paths.StatisticsPaths;

import com.calvenia.datacenter.http.modules.base.user.beans.InfoBean;

import java.io.File;
import io.reactivex.SingleEmitter;
import io.reactivex.functions.Function;
import io.reactivex.SingleOnSubscribe;

public final class UserInfoFileWriter implements Function, SingleOnSubscribe {

    public final InfoBean userInfo;

    public UserInfoFileWriter(InfoBean userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public Object apply(Object object) {

        ApiResponse response = (ApiResponse) object;
        return userInfo;
    }

    @Override
    public void subscribe(SingleEmitter downstream) {

        InfoBean userInfo = this.userInfo;

        Throwable throwable;

        // A null bean with no file present succeeds without touching disk; only a failed delete of
        // an existing file is an error.
        if (userInfo == null) {
            // 用户信息为空时删除文件
            if (new File(StatisticsPaths.userJsonPath).exists() && !new File(StatisticsPaths.userJsonPath).delete()) {
                throwable = new Throwable("Delete statistics userInfo file failed");
                downstream.onError(throwable);
                return;
            }
        } else {
            // 先写入临时文件，再重命名为正式文件
            String path = StatisticsPaths.userJsonTmpPath;
            String text = new com.google.gson.Gson().toJson(userInfo);
            // Writing to the tmp path first means a failed or partial write leaves the saved file
            // as it was; only the rename replaces it.
            if (!writeText(new File(path), text)) {
                throwable = new Throwable("Write statistics userInfo to tmp file failed");
                downstream.onError(throwable);
                return;
            }

            File tmpFile = new File(path);
            File saveFile = new File(StatisticsPaths.userJsonPath);
            if (!tmpFile.renameTo(saveFile)) {
                throwable = new Throwable("Rename statistics userInfo tmp file failed");
                downstream.onError(throwable);
                return;
            }
        }

        downstream.onSuccess(ApiResponse.EMPTY);
    }

    /**
     * Writes the text to the file (creating its directory), replacing what it held; also the env
     * info's writer (ActionDispatcher kind 5).
     */
    public static boolean writeText(File file, String text) {
        // A file with no parent path skips directory creation. False is returned when the
        // directory cannot be made or when any IOException occurs, including one on close, instead
        // of an exception being thrown.
        File dir = file.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        try (java.io.Writer writer = new java.io.OutputStreamWriter(new java.io.FileOutputStream(file, false), java.nio.charset.StandardCharsets.UTF_8)) {
            writer.write(text);
            return true;
        } catch (java.io.IOException e) {
            return false;
        }
    }
}
