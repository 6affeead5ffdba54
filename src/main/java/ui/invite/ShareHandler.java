/*
 * Carries out both halves of the poster save-and-share flow that InvitePoster.saveToGallery
 * subscribes. As a Function, apply returns a Single for the poster: the cached bitmap if there is
 * one, otherwise a freshly inflated layout with the QR code and reward lines, handed to
 * LibraryVersionFactory one timer tick later on the main thread and then through further steps. As
 * a Consumer, accept takes the resulting Uri, turns a non-content Uri into a FileProvider content
 * Uri by locating or copying the underlying file, and offers it through a share chooser. All state
 * lives on the owning InvitePoster.
 */
package ui.invite;

import app.datacenter.store.ServerConfigStore;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;



import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.calvenia.datacenter.http.modules.base.base.beans.ConfigBean;

import widget.ResultAction;
import app.widget.TextSpanBuilder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import app.core.AppContext;
import util.FilePathUtils;

import app.di.ServiceLocator;

import app.startup.ErrorHandler;
import app.startup.NoOpImpl;

import app.util4.ApiResponse;

import app.helper.AutoDisposeHelper;

import app.dispatch3.LibraryVersionFactory;

import app.handlers.AppHandler;

import app.account.ActionHandler;

import app.text.StringUtils;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public final class ShareHandler implements Function, Consumer {
    /**
     * The poster whose views, invite data and cached bitmaps both roles read and fill.
     */
    public final InvitePoster owner;

    public ShareHandler(InvitePoster invitePoster) {
        this.owner = invitePoster;
    }

    @Override
    public Object apply(Object obj) {
        // obj is the permission result; the cast throws ClassCastException for anything that is
        // not an ApiResponse, and the value is not used further.
        ApiResponse apiResponse = (ApiResponse) obj;
        InvitePoster invitePoster = this.owner;
        Bitmap posterBitmap = invitePoster.posterBitmap;
        Single poster;
        // A cached poster skips inflation, QR generation and text styling entirely.
        if (posterBitmap != null) {
            poster = Single.just(posterBitmap);
        } else {
            Context context = invitePoster.activity;
            // inflate with a non-null root attaches the layout to the container and returns the
            // container, so the lookup searches the container for the poster view; each uncached
            // render adds another copy of the layout.
            View view = LayoutInflater.from(context).inflate(2131492951, invitePoster.container).findViewById(2131296582);
            ImageView qrView = (ImageView) view.findViewById(2131296656);
            // The QR bitmap is created from getInviteUrl only once and reused on later renders.
            if (invitePoster.qrBitmap == null) {
                invitePoster.qrBitmap = StringUtils.createQrCode(invitePoster.getInviteUrl());
            }
            qrView.setImageBitmap(invitePoster.qrBitmap);
            TextView registerView = (TextView) view.findViewById(2131297071);
            TextView inviteView = (TextView) view.findViewById(2131297072);
            ConfigBean configData = (ConfigBean) ServerConfigStore.getApiConfigStore().value;
            // Without server config neither reward line is shown; 8 is View.GONE.
            if (configData == null) {
                registerView.setVisibility(8);
                inviteView.setVisibility(8);
            } else {
                // The drawable needs explicit bounds, here 10 dp square, for its image spans to
                // take up space; the same instance serves every marker on both lines.
                Drawable drawable = ContextCompat.getDrawable(context, 2131231169);
                drawable.setBounds(0, 0, AutoDisposeHelper.dp2px(10.0F), AutoDisposeHelper.dp2px(10.0F));
                // 0 is View.VISIBLE. The register line reads as a fixed string, two image markers,
                // the duration, then two more markers.
                if (configData.getRegister_reward_time() > 0) {
                    registerView.setVisibility(0);
                    StringBuilder builder;
                    String string;
                    // Same seconds rule as the share text: 2700 shows 45 with the under-an-hour
                    // unit, 10800 shows 3 with the other.
                    if (configData.getRegister_reward_time() < 3600) {
                        builder = new StringBuilder();
                        builder.append(configData.getRegister_reward_time() / 60);
                        string = context.getString(2131820682);
                    } else {
                        builder = new StringBuilder();
                        builder.append(configData.getRegister_reward_time() / 60 / 60);
                        string = context.getString(2131820681);
                    }
                    String rewardText = builder.append(string).toString();
                    TextSpanBuilder spanBuilder = TextSpanBuilder.with(registerView);
                    spanBuilder.append(context.getString(2131820678));
                    // Sizes arrive already converted by dp2px, which is why fontSizeIsDp stays
                    // false; only the duration segment also sets bold.
                    spanBuilder.fontSize = AutoDisposeHelper.dp2px(13.0F);
                    spanBuilder.fontSizeIsDp = false;
                    spanBuilder.foregroundColor = ContextCompat.getColor(context, 2131100452);
                    spanBuilder.appendImage(drawable);
                    spanBuilder.appendImage(drawable);
                    spanBuilder.append(rewardText);
                    spanBuilder.fontSize = AutoDisposeHelper.dp2px(13.0F);
                    spanBuilder.fontSizeIsDp = false;
                    spanBuilder.foregroundColor = ContextCompat.getColor(context, 2131100452);
                    spanBuilder.bold = true;
                    spanBuilder.appendImage(drawable);
                    spanBuilder.appendImage(drawable);
                    spanBuilder.create();
                } else {
                    registerView.setVisibility(8);
                }
                // Invite line: fixed text, the invite code in bold, more fixed text, then the
                // duration between marker pairs, all at 11 dp.
                if (configData.getInvite_reward_time() > 0) {
                    inviteView.setVisibility(0);
                    StringBuilder builder;
                    int unitRes;
                    if (configData.getInvite_reward_time() < 3600) {
                        builder = new StringBuilder();
                        builder.append(configData.getInvite_reward_time() / 60);
                        unitRes = 2131820682;
                    } else {
                        builder = new StringBuilder();
                        builder.append(configData.getInvite_reward_time() / 60 / 60);
                        unitRes = 2131820681;
                    }
                    String rewardText = builder.append(context.getString(unitRes)).toString();
                    TextSpanBuilder spanBuilder = TextSpanBuilder.with(inviteView);
                    spanBuilder.append(context.getString(2131820679));
                    spanBuilder.fontSize = AutoDisposeHelper.dp2px(11.0F);
                    spanBuilder.fontSizeIsDp = false;
                    spanBuilder.foregroundColor = ContextCompat.getColor(context, 2131100452);
                    spanBuilder.append(invitePoster.info.getInvite_code());
                    spanBuilder.fontSize = AutoDisposeHelper.dp2px(11.0F);
                    spanBuilder.fontSizeIsDp = false;
                    spanBuilder.foregroundColor = ContextCompat.getColor(context, 2131100452);
                    spanBuilder.bold = true;
                    spanBuilder.append(context.getString(2131820680));
                    spanBuilder.fontSize = AutoDisposeHelper.dp2px(11.0F);
                    spanBuilder.fontSizeIsDp = false;
                    spanBuilder.foregroundColor = ContextCompat.getColor(context, 2131100452);
                    spanBuilder.appendImage(drawable);
                    spanBuilder.appendImage(drawable);
                    spanBuilder.append(rewardText);
                    spanBuilder.fontSize = AutoDisposeHelper.dp2px(11.0F);
                    spanBuilder.fontSizeIsDp = false;
                    spanBuilder.foregroundColor = ContextCompat.getColor(context, 2131100452);
                    spanBuilder.bold = true;
                    spanBuilder.appendImage(drawable);
                    spanBuilder.appendImage(drawable);
                    spanBuilder.create();
                } else {
                    inviteView.setVisibility(8);
                }
            }
            // Spacing under the register line depends on the invite line: 72 dp when it is gone, 7
            // dp when it shows. Both hidden, as with no config, also gives 72 dp.
            int bottomMargin = AutoDisposeHelper.dp2px(inviteView.getVisibility() == 8 ? 72.0F : 7.0F);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) registerView.getLayoutParams();
            layoutParams.bottomMargin = bottomMargin;
            registerView.setLayoutParams(layoutParams);
            // Single.timer emits on a background scheduler by default, so its result is moved back
            // to the main thread before LibraryVersionFactory works with the inflated views; the 1
            // ms wait also puts that step after the current main-thread pass.
            Single delayed = Single.timer(1L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread());
            LibraryVersionFactory renderer = new LibraryVersionFactory(invitePoster, view);
            poster = delayed.map(renderer);
        }
        // Both branches continue through the same steps: the AppHandler flatMap, a switch to the
        // main thread, an ActionHandler run on subscription, and a ResultAction run when the
        // Single ends by success, error or disposal.
        AppHandler appHandler = new AppHandler(17);
        Single chained = poster.flatMap(appHandler).observeOn(AndroidSchedulers.mainThread());
        ActionHandler actionHandler = new ActionHandler(26);
        Single errorHandler = chained.doOnSubscribe(actionHandler);
        ResultAction mapper = new ResultAction(0);
        return errorHandler.doFinally(mapper);
    }

    @Override
    public void accept(Object obj) {
        // The cast requires a Uri. A content Uri is shared as is; anything else is first turned
        // into a File and rewrapped by FileProvider under the package name plus .provider, and
        // getUriForFile throws if no provider with that authority covers the file.
        Uri uri = (Uri) obj;
        InvitePoster invitePoster = this.owner;
        invitePoster.getClass();
        Intent intent = new Intent("android.intent.action.SEND");
        if (!"content".equals(uri.getScheme())) {
            String str = invitePoster.activity.getPackageName() + ".provider";
            Log.d("UriUtils", uri.toString());
            String authority = uri.getAuthority();
            String scheme = uri.getScheme();
            String path = uri.getPath();
            File file = null;
            // Resolves the uri to a local file; leaving it null falls back to copying the stream into the cache.
            resolve:
            {
                // From API 24, paths starting with a provider-style root name are mapped back onto
                // real directories before the scheme checks: /external/a.png becomes the external
                // storage directory followed by /a.png. replace swaps every occurrence of the
                // prefix, not only the first.
                if (Build.VERSION.SDK_INT >= 24 && path != null) {
                    String[] strArr = {"/external/", "/external_path/"};
                    for (int i = 0; i < 2; i++) {
                        String str2 = strArr[i];
                        if (path.startsWith(str2)) {
                            File file2 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + path.replace(str2, "/"));
                            // An external match counts only if the file exists; otherwise the
                            // other roots are tried.
                            if (file2.exists()) {
                                Log.d("UriUtils", uri.toString() + " -> " + str2);
                                file = file2;
                                break resolve;
                            }
                        }
                    }
                    if (path.startsWith("/files_path/")) {
                        file = new File(AppContext.getApp().getFilesDir().getAbsolutePath() + path.replace("/files_path/", "/"));
                    } else if (path.startsWith("/cache_path/")) {
                        file = new File(AppContext.getApp().getCacheDir().getAbsolutePath() + path.replace("/cache_path/", "/"));
                    } else if (path.startsWith("/external_files_path/")) {
                        file = new File(AppContext.getApp().getExternalFilesDir(null).getAbsolutePath() + path.replace("/external_files_path/", "/"));
                    } else if (path.startsWith("/external_cache_path/")) {
                        file = new File(AppContext.getApp().getExternalCacheDir().getAbsolutePath() + path.replace("/external_cache_path/", "/"));
                    }
                    // A mapped file that does not exist is discarded so the scheme and authority
                    // checks below still run.
                    if (file != null && file.exists()) {
                        Log.d("UriUtils", uri.toString() + " -> " + path);
                        break resolve;
                    }
                    file = null;
                }
                // Checks from here on, in order: plain file Uris, content Uris that are not
                // documents, then documents by authority: external storage, downloads, media, and
                // any other content document.
                if ("file".equals(scheme)) {
                    if (path != null) {
                        file = new File(path);
                    } else {
                        Log.d("UriUtils", uri.toString() + " parse failed. -> 0");
                    }
                } else if (!DocumentsContract.isDocumentUri(AppContext.getApp(), uri)) {
                    if ("content".equals(scheme)) {
                        file = AppContext.getFileFromUri(uri, null, null, "2");
                    } else {
                        Log.d("UriUtils", uri.toString() + " parse failed. -> 3");
                    }
                } else if ("com.android.externalstorage.documents".equals(authority)) {
                    // A document id such as primary:Pictures/p.png splits into the volume name and
                    // the relative path; the primary volume maps onto the external storage
                    // directory.
                    String[] split = DocumentsContract.getDocumentId(uri).split(":");
                    String str3 = split[0];
                    if ("primary".equalsIgnoreCase(str3)) {
                        file = new File(Environment.getExternalStorageDirectory() + "/" + split[1]);
                    } else {
                        // Other volumes are found by reflection over StorageManager's volume list:
                        // a volume matches when it is mounted or mounted read-only, is not both
                        // primary and emulated, and its uuid equals the id's volume name. Its path
                        // plus the relative part gives the file.
                        StorageManager storageManager = (StorageManager) AppContext.getApp().getSystemService("storage");
                        try {
                            Class<?> cls = Class.forName("android.os.storage.StorageVolume");
                            Method method = storageManager.getClass().getMethod("getVolumeList", null);
                            Method method2 = cls.getMethod("getUuid", null);
                            Method method3 = cls.getMethod("getState", null);
                            Method method4 = cls.getMethod("getPath", null);
                            Method method5 = cls.getMethod("isPrimary", null);
                            Method method6 = cls.getMethod("isEmulated", null);
                            Object invoke = method.invoke(storageManager, new Object[0]);
                            int length = Array.getLength(invoke);
                            for (int i2 = 0; i2 < length; i2++) {
                                Object obj2 = Array.get(invoke, i2);
                                if (("mounted".equals(method3.invoke(obj2, new Object[0])) || "mounted_ro".equals(method3.invoke(obj2, new Object[0]))) && (!((Boolean) method5.invoke(obj2, new Object[0])).booleanValue() || !((Boolean) method6.invoke(obj2, new Object[0])).booleanValue())) {
                                    String str4 = (String) method2.invoke(obj2, new Object[0]);
                                    if (str4 != null && str4.equals(str3)) {
                                        file = new File(method4.invoke(obj2, new Object[0]) + "/" + split[1]);
                                        break resolve;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            Log.d("UriUtils", uri.toString() + " parse failed. " + e.toString() + " -> 1_0");
                        }
                        // Reached when no volume matched or reflection failed; file stays null.
                        Log.d("UriUtils", uri.toString() + " parse failed. -> 1_0");
                    }
                } else if ("com.android.providers.downloads.documents".equals(authority)) {
                    String documentId = DocumentsContract.getDocumentId(uri);
                    if (TextUtils.isEmpty(documentId)) {
                        Log.d("UriUtils", uri.toString() + " parse failed(id is null). -> 1_1");
                    } else {
                        // A raw: id carries a full path after its four-character prefix; an msf:
                        // id keeps only the part after the colon and is then treated as a numeric
                        // id.
                        if (documentId.startsWith("raw:")) {
                            file = new File(documentId.substring(4));
                        } else {
                            if (documentId.startsWith("msf:")) {
                                documentId = documentId.split(":")[1];
                            }
                            long parseLong;
                            try {
                                parseLong = Long.parseLong(documentId);
                            } catch (Exception unused) {
                                // A non-numeric id leaves file null and leaves the block at once.
                                break resolve;
                            }
                            // The numeric id is appended to each downloads Uri in turn; the first
                            // that yields a file wins, and an exception on one candidate just
                            // moves on to the next.
                            for (String str5 : new String[]{"content://downloads/public_downloads", "content://downloads/all_downloads", "content://downloads/my_downloads"}) {
                                Uri withAppendedId = ContentUris.withAppendedId(Uri.parse(str5), parseLong);
                                try {
                                    file = AppContext.getFileFromUri(withAppendedId, null, null, "1_1");
                                    if (file != null) {
                                        break resolve;
                                    }
                                } catch (Exception unused) {
                                }
                            }
                            Log.d("UriUtils", uri.toString() + " parse failed. -> 1_1");
                        }
                    }
                } else if ("com.android.providers.media.documents".equals(authority)) {
                    // Media ids look like image:17: the prefix picks the image, video or audio
                    // collection and the number is matched against _id. Any other prefix leaves
                    // file null.
                    String[] split2 = DocumentsContract.getDocumentId(uri).split(":");
                    String str6 = split2[0];
                    if ("image".equals(str6)) {
                        file = AppContext.getFileFromUri(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_id=?", new String[]{split2[1]}, "1_2");
                    } else if ("video".equals(str6)) {
                        file = AppContext.getFileFromUri(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_id=?", new String[]{split2[1]}, "1_2");
                    } else if ("audio".equals(str6)) {
                        file = AppContext.getFileFromUri(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "_id=?", new String[]{split2[1]}, "1_2");
                    } else {
                        Log.d("UriUtils", uri.toString() + " parse failed. -> 1_2");
                    }
                } else if ("content".equals(scheme)) {
                    file = AppContext.getFileFromUri(uri, null, null, "1_3");
                } else {
                    Log.d("UriUtils", uri.toString() + " parse failed. -> 1_4");
                }
            }
            // The copy goes into the cache directory under a name taken from the current time in
            // milliseconds. A FileNotFoundException leaves file null; the stream is closed on
            // every path, and any other failure is rethrown unchanged after closing.
            if (file == null) {
                Log.d("UriUtils", "copyUri2Cache() called");
                InputStream inputStream = null;
                try {
                    try {
                        inputStream = AppContext.getApp().getContentResolver().openInputStream(uri);
                        file = new File(AppContext.getApp().getCacheDir(), "" + System.currentTimeMillis());
                        AppContext.writeFileFromStream(FilePathUtils.getFileByPath(file.getAbsolutePath()), inputStream);
                    } catch (FileNotFoundException e2) {
                        e2.printStackTrace();
                        file = null;
                    }
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e3) {
                            e3.printStackTrace();
                        }
                    }
                } catch (Throwable th) {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e4) {
                            e4.printStackTrace();
                        }
                    }
                    // sneakyThrow always throws, so this throw statement only satisfies the
                    // compiler.
                    throw sneakyThrow(th);
                }
            }
            uri = FileProvider.getUriForFile(invitePoster.activity, str, file);
        }
        intent.putExtra("android.intent.extra.STREAM", uri);
        intent.setType("image/*");
        // 1 is FLAG_GRANT_READ_URI_PERMISSION, which lets the receiving app read the content Uri.
        intent.addFlags(1);
        Intent createChooser = Intent.createChooser(intent, invitePoster.activity.getString(2131820685));
        // The chooser is dispatched only when some activity can handle it; otherwise
        // ErrorHandler.showErrorRes is called with a fixed id.
        if (createChooser.resolveActivity(invitePoster.activity.getPackageManager()) != null) {
            NoOpImpl.getDefault().getClass();
            NoOpImpl.dispatchIntent(createChooser);
        } else {
            ErrorHandler errorHandler = (ErrorHandler) ServiceLocator.getInstance(ErrorHandler.class);
            errorHandler.getClass();
            ErrorHandler.showErrorRes(2131820684);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
