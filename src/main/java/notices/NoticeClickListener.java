/*
 * On a tap, asks the player for the notice it is showing and opens the notification screen with
 * that notice as the "notification" extra.
 */
package notices;

import android.content.Intent;
import android.view.View;

import com.calvenia.datacenter.http.modules.base.hall.beans.NoticesBean;
import com.calvenia.vpn.manager.notice.NoticePlayer;
import com.calvenia.vpn.ui.NotificationActivity;

/**
 * A tap on the ticker opens the notice it is showing.
 */
public final class NoticeClickListener implements View.OnClickListener {
    public final NoticePlayer player;
    public final int kind;

    public NoticeClickListener(NoticePlayer player, int kind) {
        this.player = player;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        NoticesBean.NoticeBean notice = player.getPlayingNotice();
        // With no notice playing, the tap does nothing.
        if (notice != null) {
            Intent intent = new Intent(view.getContext(), NotificationActivity.class);
            intent.putExtra("notification", notice);
            // The activity is started from the tapped view's context, the same context the intent
            // was built with.
            view.getContext().startActivity(intent);
        }
    }
}
