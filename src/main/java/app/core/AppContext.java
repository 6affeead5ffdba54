/*
 * Gives the rest of the program static access to the Application and the foreground Activity. It
 * also offers small helpers for the locale, package version, process name, files, assets, bitmaps,
 * hex text and phone ids. init stores the application and registers lifecycle callbacks that keep
 * activities ordered from least to most recently created, started or resumed; destroyed ones leave
 * the list. Every helper that needs a context goes through get(), so each one throws
 * IllegalStateException until init has run.
 */
package app.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedList;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * The application and its activities: set once by init from the provider that starts the program,
 * which also starts tracking the activities so that the top one can be handed to callers.
 */
public final class AppContext {
    /**
     * Assigned only in init, and null before it.
     */
    private static Application application;
    /**
     * Oldest first; the last entry is the most recent onCreate, onStart or onResume. A finishing
     * activity stays in the list until its onDestroy.
     */
    private static final LinkedList<Activity> activities = new LinkedList<>();

    private AppContext() {
    }

    public static void init(Application app) {
        // A null app, or a repeat call with the same app, returns early, so the callbacks are
        // registered only once per application object.
        if (app == null || application == app) {
            return;
        }
        application = app;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                setTop(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                setTop(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                setTop(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // This removal is what stops the list from holding destroyed activities.
                activities.remove(activity);
            }
        });
    }

    private static void setTop(Activity activity) {
        // An activity that is already last needs no change. Any other is moved, not duplicated:
        // [A, B] becomes [B, A] when A resumes.
        if (activities.peekLast() != activity) {
            activities.remove(activity);
            activities.addLast(activity);
        }
    }

    public static Application get() {
        if (application == null) {
            // Every accessor below passes through this check, so using the class before init fails
            // here rather than later with a null context.
            throw new IllegalStateException("AppContext.init has not been called");
        }
        return application;
    }

    public static Application getContext() {
        return get();
    }

    public static Application getApplication() {
        return get();
    }

    public static Application getApp() {
        return get();
    }

    public static Application getAppContext() {
        return get();
    }

    /** The last started or resumed activity that is still alive, or null. */
    public static Activity getTopActivity() {
        // Walks from the most recent end and skips entries that are finishing or destroyed but not
        // yet removed; with [A, B] and B finishing, the result is A.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                return activity;
            }
        }
        return null;
    }

    public static Activity getCurrentActivity() {
        return getTopActivity();
    }

    /** Finishes every activity and ends the process. */
    public static void exit() {
        // Iterates over a copy so the list can change while activities finish without breaking the
        // loop. The list is cleared before the process is killed.
        for (Activity activity : new LinkedList<>(activities)) {
            activity.finish();
        }
        activities.clear();
        Process.killProcess(Process.myPid());
    }

    public static Locale getLocale() {
        return getLocale(get().getResources().getConfiguration());
    }

    /** The first locale of the given configuration. */
    public static Locale getLocale(android.content.res.Configuration configuration) {
        // getLocales needs API 24; index 0 is the user's first preference.
        return configuration.getLocales().get(0);
    }

    public static boolean matches(String regex, CharSequence input) {
        // Null or empty input returns false even when the regex matches the empty string.
        // Pattern.matches needs the whole input to match, so matches("\\d+", "12a") is false.
        return input != null && input.length() > 0 && Pattern.matches(regex, input);
    }

    /**
     * Returns null when the package manager can't find this package. getVersionCode turns that
     * into -1 and getVersionName into an empty string.
     */
    private static PackageInfo packageInfo() {
        try {
            return get().getPackageManager().getPackageInfo(get().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static int getVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? -1 : info.versionCode;
    }

    public static String getVersionName() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getProcessName() {
        // Application.getProcessName exists from API 28. Older systems read /proc/self/cmdline,
        // which has no newline, so readLine returns all of it. trim then strips the NUL bytes at
        // its ends, because trim drops every character up to U+0020.
        if (Build.VERSION.SDK_INT >= 28) {
            return Application.getProcessName();
        }
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/self/cmdline"))) {
            String line = reader.readLine();
            return line == null ? "" : line.trim();
        } catch (IOException e) {
            return "";
        }
    }

    public static String getRom() {
        return Build.MANUFACTURER + " " + Build.DISPLAY;
    }

    public static void hideKeyboard(Window window) {
        if (window == null) {
            return;
        }
        View view = window.getCurrentFocus();
        // When nothing has focus, the decor view supplies the window token, so the keyboard is
        // still hidden.
        if (view == null) {
            view = window.getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) get().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** The file behind a content uri's _data column, or null; tag names the caller's branch. */
    public static File getFileFromUri(Uri uri, String selection, String[] selectionArgs, String tag) {
        // Only the _data column is requested, and try-with-resources closes the cursor. A null
        // cursor, an empty result or a missing column all end at the null return below.
        try (Cursor cursor = get().getContentResolver().query(uri, new String[]{"_data"}, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex("_data");
                if (index > -1) {
                    String path = cursor.getString(index);
                    return path == null ? null : new File(path);
                }
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    public static boolean writeToFile(File file, byte[] bytes) {
        // Every failure returns false rather than throwing: null arguments, a parent folder that
        // can't be created, or an IOException while writing.
        if (file == null || bytes == null) {
            return false;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        // FileOutputStream truncates an existing file, so the bytes replace whatever it held.
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean writeFileFromStream(File file, InputStream in) {
        if (file == null || in == null) {
            return false;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        // Because in is listed in the try header, this method closes the caller's stream once the
        // copy starts, on success and on failure.
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            // Copies in 8 KiB chunks until read returns -1, writing only the n bytes that each
            // read filled.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Copies an asset file or folder to destPath; false when any part fails. */
    public static boolean copyAssetFile(String assetPath, String destPath) {
        try {
            String[] names = get().getAssets().list(assetPath);
            // A folder lists its entries and a file lists none, so a non-empty list means recurse.
            // The &= lets every child be tried even after one of them fails.
            if (names != null && names.length > 0) {
                boolean ok = true;
                for (String name : names) {
                    // For example, folder "geo" holding "a.dat" copies "geo/a.dat" to destPath +
                    // "/a.dat".
                    ok &= copyAssetFile(assetPath + "/" + name, destPath + "/" + name);
                }
                return ok;
            }
            return writeFileFromStream(new File(destPath), get().getAssets().open(assetPath));
        } catch (IOException e) {
            return false;
        }
    }

    public static Bitmap viewToBitmap(View view) {
        // Bitmap.createBitmap rejects a zero width or height, so a view that hasn't been laid out
        // yet becomes a 1x1 bitmap instead of causing an exception.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static Bitmap captureView(View view) {
        return viewToBitmap(view);
    }

    public static String toHexString(byte[] bytes, boolean upperCase) {
        if (bytes == null) {
            return "";
        }
        char[] digits = (upperCase ? "0123456789ABCDEF" : "0123456789abcdef").toCharArray();
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // Each byte becomes two digits, high nibble first, and & 15 removes the sign extension
            // from >>. Byte -1 gives 15 and 15, so "ff" or "FF".
            out[i * 2] = digits[(bytes[i] >> 4) & 15];
            out[i * 2 + 1] = digits[bytes[i] & 15];
        }
        return new String(out);
    }

    public static String bytesToHex(byte[] bytes, boolean upperCase) {
        return toHexString(bytes, upperCase);
    }

    /**
     * The phone's own id from the telephony service (needs READ_PHONE_STATE): the IMEI when imei is
     * true, else the MEID (the device id before Android O); "" when the phone has none or the
     * permission is missing.
     */
    public static String getOaid(boolean imei) {
        try {
            android.telephony.TelephonyManager phone = (android.telephony.TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
            String id;
            if (phone == null) {
                id = null;
            } else if (Build.VERSION.SDK_INT >= 26) {
                id = imei ? phone.getImei() : phone.getMeid();
            } else {
                id = phone.getDeviceId();
            }
            return id == null ? "" : id;
        } catch (RuntimeException e) {
            return "";
        }
    }
}
