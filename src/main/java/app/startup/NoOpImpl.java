package app.startup;

import android.app.Activity;
import android.content.Intent;

import app.bytes.ByteBlock;
import app.cache.DiskStore;
import app.cachekey.CacheKey;
import app.callback.ResultCallback;
import app.data.RecordDaoProvider;
import app.dialog.AlertDialogBuilder;
import app.dialog.DialogActionListener;
import app.factory.InstanceFactory;
import app.hex.HexDigits;
import app.home.ActionConsumer;
import app.keyframe.KeyframesSource;
import app.keyframedata.KeyframeEntry;
import app.menu.JsResultClickListener;
import app.menu.MenuCallback;
import app.support.ExternalLinkOpener;
import app.text.TextCharsets;
import app.util2.CommonUtils;

import com.bumptech.glide.manager.FrameWaiter;

import java.io.File;
import java.io.Serializable;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

/**
 * One class serving many callback interfaces with fixed empty answers; kind selects behaviour only
 * in create.
 */
public final class NoOpImpl implements InstanceFactory, DiskStore, FrameWaiter, ResultCallback, MenuCallback, DialogActionListener, KeyframesSource {
    public static NoOpImpl defualtInstance;
    public static volatile NoOpImpl volatileInstance;
    public final int kind;
    public static NoOpImpl instance;

    /**
     * Each pair of characters becomes one byte, high digit first; an odd length is rejected, and
     * an empty string gives an empty block.
     */
    public static ByteBlock hexToBytes(String str) {
        int length = str.length();

        byte[] hexBytesArray;  // 定义了一个用于存储字节数据的数组
        if (length % 2 == 0) {
            hexBytesArray = new byte[str.length() / 2];

            for(int i = 0; i < hexBytesArray.length; ++i) {
                int j = i * 2;
                // Example: "1f" gives (1 << 4) + 15 = 31.
                hexBytesArray[i] = (byte)((HexDigits.decodeDigit(str.charAt(j)) << 4) + HexDigits.decodeDigit(str.charAt(j + 1)));
            }

            return new ByteBlock(hexBytesArray);
        } else {
            throw new IllegalArgumentException("Unexpected hex string: " + str);
        }
    }

    /**
     * Keeps the source string on the block beside its encoded bytes, so it need not be decoded
     * again.
     */
    public static ByteBlock stringToBytes(String str) {
        String str2 = str;
        Charset charSet = TextCharsets.DEFAULT;
        byte[] bytesArray = str2.getBytes(charSet);
        ByteBlock bytes = new ByteBlock(bytesArray);
        bytes.utf8 = str;
        return bytes;
    }

    @Override
    public void deliver(int i, Serializable str) {
    }

    @Override
    public float endProgress() {
        return 1.0F;
    }

    @Override
    public void registerSelf(Activity activity) {
    }

    @Override
    public float startDelayProgress() {
        return 0.0F;
    }

    @Override
    public KeyframeEntry currentKeyframe() {
        // Calling this or isValueChanged always throws, so callers must check isEmpty, which is
        // always true, first.
        throw new IllegalStateException("not implemented");
    }

    @Override
    public boolean isEmpty() {
        return true;
    }

    @Override
    public void clear() {
    }

    @Override
    public Object create() {
        Object result;
        // kind 2 yields a new LinkedHashSet; every other kind yields a new LinkedHashMap, both
        // keeping insertion order.
        switch (this.kind) {
            case 2:
                result = new LinkedHashSet<>();
                break;
            default:
                result = new LinkedHashMap<>();
        }
        return result;
    }

    @Override
    public void put(CacheKey key, RecordDaoProvider dao) {
    }

    @Override
    public File get(CacheKey key) {
        // Always a miss: nothing is stored by put, so every lookup returns null.
        return null;
    }

    @Override
    public boolean isValueChanged(float progress) {
        throw new IllegalStateException("not implemented");
    }

    @Override
    public boolean isCachedValueEnabled(float progress) {
        return false;
    }

    @Override
    public void onCancelClick(AlertDialogBuilder builder) {
        builder.dismiss();
    }

    @Override
    public void onConfirmClick(AlertDialogBuilder dialog) {
        // The dialog is dismissed before the external link opens.
        dialog.dismiss();
        ExternalLinkOpener.getInstance().open();
    }

    @Override
    public void onMenuClosed(JsResultClickListener listener, boolean allMenusAreClosing) {
    }

    @Override
    public boolean onSubMenuOpened(JsResultClickListener listener) {
        return false;
    }

    public NoOpImpl(int kind) {
        this.kind = kind;
    }

    public static void dispatchIntent(Intent intent) {
        CommonUtils.runWithActivity(new ActionConsumer(intent, 2));
    }

    /**
     * Lazily created without locking, so two threads may each build an instance; only the last
     * assignment is kept.
     */
    public static NoOpImpl getDefault() {
        if (defualtInstance == null) {
            defualtInstance = new NoOpImpl(12);
        }


        return defualtInstance;
    }
}
