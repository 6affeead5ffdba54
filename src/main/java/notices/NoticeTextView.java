/*
 * A text view that holds one notice bean and shows its title. setNotice keeps the bean so the
 * line's notice can be read back later.
 */
package notices;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.calvenia.datacenter.http.modules.base.hall.beans.NoticesBean;

/**
 * One line of the notice ticker: the notice's title.
 */
public final class NoticeTextView extends AppCompatTextView {
    public NoticesBean.NoticeBean notice;

    public NoticeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setNotice(NoticesBean.NoticeBean notice) {
        this.notice = notice;
        // The notice must not be null, since its title is read at once.
        setText(notice.getTitle());
    }
}
