/*
 * Every constructor call builds its own F_2, so the popups share one queue only by reusing the
 * static instance, never by constructing a new holder.
 */
package app.provider;

import com.tencent.bugly.proguard.F_2;

/**
 * The shared popup queue, made once on first use (kind 22) by the popups that wait for the main
 * screen (the notices of NoticePopupManager, the buy-VIP activity of VipActivityChecker): its
 * provider is the serial queue that shows them one at a time.
 */
public final class ProviderHolder {
    public static ProviderHolder instance;
    public final int kind;
    public final Object provider;

    public ProviderHolder(int kind) {
        this.kind = kind;
        this.provider = new F_2();
    }
}
