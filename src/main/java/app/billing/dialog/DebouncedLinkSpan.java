/*
 * Clickable text span that calls ExternalLinkOpener's handleServiceAction at most once per second
 * for each view. It draws its text underlined, in a colour read from the dialog's context.
 */
package app.billing.dialog;

import android.os.SystemClock;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.support.ExternalLinkOpener;

import java.util.WeakHashMap;

public final class DebouncedLinkSpan extends ClickableSpan {
    public final PrivacyPolicyDialog policyLink;
    /**
     * Last accepted click time per view. Weak keys let a discarded view drop out of the map.
     */
    public final WeakHashMap lastClickTimes = new WeakHashMap();

    public DebouncedLinkSpan(PrivacyPolicyDialog policyLink) {
        this.policyLink = policyLink;
    }

    @Override
    public final void onClick(View view) {
        Long time = (Long)this.lastClickTimes.get(view);
        Long lastTime = time;
        if (time == null) {
            lastTime = 0L;
        }

        time = SystemClock.elapsedRealtime();
        // A view with no stored time counts as 0, so its first click passes. For example, clicks
        // at 5000 and 5800 ms elapsed: the second is ignored and the stored time stays 5000.
        if (time - lastTime > 1000L) {
            this.lastClickTimes.put(view, time);
            ExternalLinkOpener.getInstance().handleServiceAction();
        }
    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        ds.setColor(ContextCompat.getColor(policyLink.getContext(), 2131100450));
        ds.setUnderlineText(true);
    }
}
