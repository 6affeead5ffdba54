// Stand-in for the Clash app's log screen (LogcatActivity), which the first commit lacks: the About screen's hidden menu opens it.
package com.github.kr328.clash;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import app.clash.engine.ClashEngine;
import app.clash.engine.LogListener;

import com.github.kr328.clash.core.model.LogMessage;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Shows the Clash core's log while it is open: each line the engine writes after the screen started
 * ("time level message"), newest at the bottom.
 */
public class LogcatActivity extends Activity implements LogListener {
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.ROOT);
    private ScrollView scrollView;
    private TextView logText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logText = new TextView(this);
        scrollView = new ScrollView(this);
        scrollView.addView(logText);
        setContentView(scrollView);
        ClashEngine.getInstance().registerListener(this);
    }

    @Override
    protected void onDestroy() {
        ClashEngine.getInstance().unregisterListener(this);
        super.onDestroy();
    }

    /** The engine writes from any thread; the line is added on the main thread. */
    @Override
    public void onLog(LogMessage message) {
        String line = timeFormat.format(message.time) + " " + message.level + " " + message.message + "\n";
        runOnUiThread(() -> {
            logText.append(line);
            scrollView.post(() -> scrollView.fullScroll(ScrollView.FOCUS_DOWN));
        });
    }
}
