/*
 * Implements five callback interfaces in one class. The Gson constructor, selected by kind, and
 * the two dialog callbacks are the only methods that act. The disk cache stores nothing, the
 * result callback does nothing, and the menu callbacks do nothing or decline.
 */
package app.startup;

import android.app.Activity;
import android.content.Intent;

import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.Key;
import app.callback.ResultCallback;
import com.bumptech.glide.load.engine.cache.DiskCache.Writer;
import app.dialog.AlertDialogBuilder;
import app.dialog.DialogActionListener;
import com.google.gson.internal.ObjectConstructor;
import app.home.ActionConsumer;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter;
import app.support.ExternalLinkOpener;
import app.util2.CommonUtils;


import java.io.File;
import java.io.Serializable;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

public final class NoOpImpl implements ObjectConstructor, DiskCache, ResultCallback, MenuPresenter.Callback, DialogActionListener {
    /**
     * Filled lazily by getDefault with kind 12, whose construct returns a LinkedHashMap.
     */
    public static NoOpImpl defualtInstance;
    public static volatile NoOpImpl volatileInstance;
    public final int kind;
    public static NoOpImpl instance;

    @Override
    public void deliver(int i, Serializable str) {
    }

    @Override
    public void clear() {
    }

    /**
     * Kind 2 yields an empty LinkedHashSet; every other kind yields an empty LinkedHashMap.
     */
    @Override
    public Object construct() {
        Object result;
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
    public void put(Key key, Writer dao) {
    }

    @Override
    public File get(Key key) {
        // Always null, so every disk-cache lookup is a miss.
        return null;
    }

    @Override
    public void delete(Key key) {
        // Nothing is stored, so there is nothing to delete.
    }

    @Override
    public void onCancelClick(AlertDialogBuilder builder) {
        builder.dismiss();
    }

    @Override
    public void onConfirmClick(AlertDialogBuilder dialog) {
        // The dialog is dismissed before the external link is opened.
        dialog.dismiss();
        ExternalLinkOpener.getInstance().open();
    }

    @Override
    public void onCloseMenu(MenuBuilder listener, boolean allMenusAreClosing) {
    }

    @Override
    public boolean onOpenSubMenu(MenuBuilder listener) {
        // Returning false leaves submenu opening to the default handling.
        return false;
    }

    public NoOpImpl(int kind) {
        this.kind = kind;
    }

    public static void dispatchIntent(Intent intent) {
        // Wraps the intent in an ActionConsumer of kind 2 and hands it to
        // CommonUtils.runWithActivity.
        CommonUtils.runWithActivity(new ActionConsumer(intent, 2));
    }

    public static NoOpImpl getDefault() {
        if (defualtInstance == null) {
            defualtInstance = new NoOpImpl(12);
        }


        return defualtInstance;
    }
}
