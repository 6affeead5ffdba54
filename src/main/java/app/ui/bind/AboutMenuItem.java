/*
 * Menu item for the about screen whose type picks one of two click actions: type 0 opens the log
 * viewer activity, and any other type opens the web dashboard in a browser, set up with the host,
 * port and secret taken from the shared Clash configuration manager. onClick passes the view to
 * the shared dispatch helper with this item as the source, and getCount and getClickInterval are
 * the values this item offers through the MenuItemSource interface.
 */
package app.ui.bind;

import android.content.Intent;
import android.view.View;

import app.click.MenuItemSource;
import util.ExceptionFactory;
import app.core.AppContext;
import app.support.ExternalLinkOpener;

import com.calvenia.vpn.manager.clash.ClashConfigManager;
import com.github.kr328.clash.LogcatActivity;

public final class AboutMenuItem implements MenuItemSource {

    // 0: Logcat, otherwise: MetaCubeXD dashboard
    public final int type;

    public AboutMenuItem(int type) {
        this.type = type;
    }

    @Override
    public int getCount() {
        // Every type, including values outside 0 and 1, yields 8.
        switch (type) {
            case 0:
            case 1:
                return 8;
        }
        return 8;
    }

    @Override
    public long getClickInterval() {
        return 300L;
    }

    @Override
    public void performClick() {
        switch (type) {
            case 0:
                // The intent is built from the application context but started from the activity
                // AppContext reports as current.
                ExternalLinkOpener opener = ExternalLinkOpener.getInstance();
                opener.getClass();
                Intent intent = new Intent(AppContext.getContext(), LogcatActivity.class);
                opener.startActivity(AppContext.getCurrentActivity(), intent, null);
                break;
            default:
                // Controller address is "host:port"
                String controllerAddress = ClashConfigManager.getInstance().controllerAddress;
                String[] split = controllerAddress.split(":");
                String host = split[0];
                String port = split[1];

                String secret = ClashConfigManager.getInstance().secret;

                // Opens the MetaCubeXD web dashboard pointed at the local controller
                StringBuilder urlBuilder = new StringBuilder();
                // Host, port and secret are appended as they are, without URL encoding, and all
                // follow the '#', so they form the page fragment rather than a query string.
                urlBuilder.append("https://metacubexd.pages.dev/#/")
                        .append("setup?http=true&hostname=").append(host)
                        .append("&port=").append(port)
                        .append("&secret=").append(secret);

                ExternalLinkOpener.getInstance().openUrl(urlBuilder.toString());
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Click handling goes through the shared helper instead of calling performClick directly.
        ExceptionFactory.dispatchClick(this, view);
    }
}
