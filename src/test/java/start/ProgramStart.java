/*
 * Starts the program as the launcher would and records each screen it reaches: the splash, the
 * privacy dialog and, after the dialog's confirm button is clicked, the activity the splash starts
 * next. For each screen, show walks the visible view tree, collects the non-empty texts and prints
 * them joined by " | ". It then draws the root view into a bitmap and writes it as a PNG under
 * OUT. The steps run in this order because the test looks for the started intent only after the
 * consent is accepted.
 */
package start;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.dialog.AlertDialogBuilder;

import com.calvenia.vpn.ProgramRun;
import com.calvenia.vpn.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The README's start command: the replacement server, then the program under Robolectric as a new
 * user starts it from the launcher (VPNApplication, the splash, the privacy consent that the user
 * agrees to, the start-up steps), up to the first real screen. For each screen it reaches it prints
 * the texts of the visible views and writes a PNG (app/target/program-start/).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgramStart {
    /**
     * The output folder can be set with the program.start.out system property; the relative
     * default resolves against the working directory.
     */
    private static final File OUT = new File(System.getProperty("program.start.out", "target/program-start"));

    @Test
    public void startTheProgram() throws IOException {
        System.out.println("API server stand-in on " + ProgramRun.server().baseUrl());
        Activity splash = ProgramRun.start(SplashActivity.class, ProgramRun.launcherIntent()).get();
        show("1-splash", splash.getWindow().getDecorView());
        // The dialog does not appear at once, so await polls until the latest dialog is an
        // AlertDialogBuilder before it is read.
        ProgramRun.await("the privacy dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialogBuilder);
        Dialog consent = ShadowDialog.getLatestDialog();
        show("2-privacy-consent", consent.getWindow().getDecorView());
        System.out.println("-> the user taps " + ((AlertDialogBuilder) consent).confirmButton.getText());
        ((AlertDialogBuilder) consent).confirmButton.performClick();
        Intent next = ProgramRun.nextStarted("the first screen after the splash");
        // Under Robolectric a started intent is only recorded, so buildActivity with setup drives
        // the next activity through create, start, resume and visible.
        Activity screen = Robolectric.buildActivity(activityClass(next), next).setup().get();
        ProgramRun.await("the screen to settle", () -> true);
        show("3-" + screen.getClass().getSimpleName(), screen.getWindow().getDecorView());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // The class named by the intent's component is loaded by name; an unknown class fails
            // the run with IllegalStateException.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Prints the texts of the visible views and writes the screen as a PNG. */
    private static void show(String name, View root) throws IOException {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("== " + name + ": " + String.join(" | ", texts));
        // A view that has not been laid out reports a width or height of 0, and a bitmap of size 0
        // cannot be created, so 1080 by 1920 is used instead.
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        OUT.mkdirs();
        File png = new File(OUT, name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   " + png.getAbsolutePath());
    }

    private static void collect(View view, List<String> texts) {
        // An invisible or gone view is skipped together with its whole subtree, so the texts of
        // hidden children never print.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Newlines become spaces so that each view's text stays on the one printed line.
            texts.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
