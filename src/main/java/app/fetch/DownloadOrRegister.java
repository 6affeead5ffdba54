/*
 * Acts as a reactive mapping step with two roles, chosen by kind. Kind 0 takes a downloaded
 * ResponseBody and writes it to a uniquely named temporary file in the target's directory. It
 * checks that file against the optional SHA-256 in extra and against the type expected from path,
 * then moves it onto path and emits the hash hex. Kinds 1, 2 and every other value build a
 * registration request whose token is path and whose optional invite code is extra. They return
 * the service created for the phone-code, Dypns or Google endpoint respectively.
 */
package app.fetch;

import app.network.ApiRequest;

import app.core.AppContext;
import util.FilePathUtils;
import app.util.PathUtils;
import app.text.StringUtils;

import android.text.TextUtils;

import com.calvenia.datacenter.http.modules.base.user.passport.beans.RegisterByDypnsBean;
import com.calvenia.datacenter.http.modules.base.user.passport.beans.RegisterByGoogleBean;
import com.calvenia.datacenter.http.modules.base.user.passport.beans.RegisterByPhoneCodeBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import okhttp3.ResponseBody;

import com.calvenia.vpn.R;

import io.reactivex.functions.Function;

import app.hash.HashFailedException;

import app.error.ApiException;

public final class DownloadOrRegister implements Function {
    public final int     kind;
    /**
     * For kind 0 this is the destination file path; for the other kinds it is the token sent in
     * the request.
     */
    public final String  path;
    /**
     * For kind 0 this is the expected SHA-256 hex, and an empty or null value skips the check;
     * otherwise it is the invite code, which is left out when null.
     */
    public final String  extra;

    public DownloadOrRegister(int kind, String path, String extra) {
        this.kind = kind;
        this.path = path;
        this.extra = extra;
    }

    @Override
    public final Object apply(Object arg) throws HashFailedException, ApiException {
        String extra = this.extra;
        String path = this.path;
        switch (kind) {
            case 0: {
                ResponseBody body = (ResponseBody) arg;
                // 文件名去掉目录和扩展名
                String firstPart;
                // A blank path leaves the temp-name prefix empty.
                if (StringUtils.isBlank(path)) {
                    firstPart = "";
                } else {
                    // For "/data/app/cfg.json", sepIndex is 9 and dotIndex is 13, so firstPart is
                    // "cfg". In "/a.b/file" the dot comes before the last separator, so the whole
                    // "file" is kept.
                    int dotIndex = path.lastIndexOf('.');
                    int sepIndex = path.lastIndexOf(File.separator);
                    if (sepIndex == -1) {
                        firstPart = dotIndex == -1 ? path : path.substring(0, dotIndex);
                    } else if (dotIndex != -1 && sepIndex <= dotIndex) {
                        firstPart = path.substring(sepIndex + 1, dotIndex);
                    } else {
                        firstPart = path.substring(sepIndex + 1);
                    }
                }
                // The temp name joins the prefix, current millis, a four-digit random number from
                // 0000 to 9999 and the shared counter, for example "cfg-<millis>-0427-3.tmp". This
                // keeps concurrent downloads of the same target from sharing a temp file.
                String tempPathName = firstPart + "-" + System.currentTimeMillis() + "-" +
                        String.format("%04d", Integer.valueOf((int) (Math.random() * 10000))) + "-" + UrlFetcher.requestCounter.getAndIncrement() + ".tmp";
                String dir = "";
                if (!StringUtils.isBlank(path)) {
                    int sepIndex = path.lastIndexOf(File.separator);
                    if (sepIndex != -1) {
                        // The directory keeps its trailing separator, for example "/data/app/", so
                        // the temp file sits beside the target; a path without a separator gets an
                        // empty directory.
                        dir = path.substring(0, sepIndex + 1);
                    }
                }
                String tempPath = PathUtils.joinPath(dir, tempPathName);
                File fileTemp = new File(tempPath);
                // An existing file with the temp name is reported as an error instead of being
                // overwritten.
                if(fileTemp.exists()) {
                    throw new ApiException(AppContext.getContext().getString(R.string.error_hash_exists), 0, null);
                }
                // 写入缓存文件
                boolean success = false;
                try {
                    success = AppContext.writeToFile(fileTemp, body.bytes());
                } catch (Exception e) {}
                // Any exception while reading the body or writing counts as a failure, and the
                // partial temp file is removed before the error is raised.
                if(!success) {
                    FilePathUtils.deleteFile(fileTemp);
                    throw new ApiException(AppContext.getContext().getString(R.string.error_write), 0, null);
                }
                // 校验sha256
                byte[] digest;
                // The hash is computed by reading the file back, so the check covers the bytes
                // actually stored on disk.
                try (FileInputStream fis = new FileInputStream(fileTemp)) {
                    MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
                    DigestInputStream dis = new DigestInputStream(fis, messageDigest);
                    byte[] buffer = new byte[1024 * 1024];
                    // The loop only drains the stream through the digest, 1 MiB at a time; read
                    // returns -1 at end of stream.
                    while (dis.read(buffer) > 0) {}
                    digest = dis.getMessageDigest().digest();
                } catch (NoSuchAlgorithmException | IOException ex) {
                    throw new HashFailedException(ex);
                }
                String sha256 = AppContext.bytesToHex(digest, false);

                // The comparison ignores case, so an upper-case or a lower-case expected hex both
                // match the computed hash.
                if(!TextUtils.isEmpty(extra) && extra.compareToIgnoreCase(sha256) != 0) {
                    FilePathUtils.deleteFile(fileTemp);
                    throw new ApiException(AppContext.getContext().getString(R.string.error_hash_mismatch), 0, null);
                }
                // 校验文件有效性
                if(!FilePathUtils.validateFile(fileTemp, FilePathUtils.getExpectedType(path))) {
                    // A file whose content does not pass the type check for the target's expected
                    // type is discarded.
                    FilePathUtils.deleteFile(fileTemp);
                    throw new ApiException(AppContext.getContext().getString(R.string.error_invalid_file), 0, null);
                }
                // The checked temp file takes the target's place, and the caller gets its SHA-256 hex.
                File target = new File(path);
                // Any existing target is removed first. If the rename still fails, the temp file
                // is cleared and a write error is raised.
                FilePathUtils.deleteFile(target);
                if (!fileTemp.renameTo(target)) {
                    FilePathUtils.deleteFile(fileTemp);
                    throw new ApiException(AppContext.getContext().getString(R.string.error_write), 0, null);
                }
                return sha256;
            }
            case 1: {
                Boolean isNew = (Boolean) arg;
                HashMap<String, String> params = new HashMap<>();
                // In the registration kinds, path carries the token and extra carries the invite
                // code.
                params.put("token", path);
                if(extra != null) {
                    params.put("invite_code", extra);
                }
                ApiRequest request = new ApiRequest("/api/user/passport/registerByPhoneCode");
                request.params = params;
                // Returns the service created for this endpoint, typed by the phone-code register
                // bean.
                return request.createService(RegisterByPhoneCodeBean.class);
            }
            case 2: {
                Boolean isNew = (Boolean) arg;
                HashMap<String, String> params = new HashMap<>();
                params.put("token", path);
                if(extra != null) {
                    params.put("invite_code", extra);
                }
                ApiRequest request = new ApiRequest("/api/user/passport/registerByDypns");
                request.params = params;
                return request.createService(RegisterByDypnsBean.class);
            }
            default: {
                Boolean isNew = (Boolean) arg;
                HashMap<String, String> params = new HashMap<>();
                params.put("token", path);
                if(extra != null) {
                    params.put("invite_code", extra);
                }
                ApiRequest request = new ApiRequest("/api/user/passport/registerByGoogle");
                request.params = params;
                return request.createService(RegisterByGoogleBean.class);
            }
        }
    }
}
