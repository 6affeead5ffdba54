/*
 * Serves two unrelated callbacks on one object, and target and state mean different things in
 * each. As an accessibility command, target is a SideSheetBehavior and state is the sheet state to
 * move to. As an Rx consumer, target is an InviteDetailActivity and state is the page number whose
 * invite list just arrived.
 */
package app.sidesheet;

import android.view.View;
import android.view.ViewParent;

import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityViewCommand;

import com.calvenia.datacenter.http.modules.base.user.invite.beans.ListBean;
import com.calvenia.vpn.ui.InviteDetailActivity;
import com.google.android.material.sidesheet.SideSheetBehavior;

import io.reactivex.functions.Consumer;
import util.ExceptionFactory;

import java.lang.ref.Reference;

public final class CommandCallback implements AccessibilityViewCommand, Consumer {
	@Override
	public boolean perform(View view, AccessibilityViewCommand.CommandArguments args) {
		SideSheetBehavior behavior = (SideSheetBehavior)target;
		behavior.getClass();
		int state = this.state;
		// States 1 and 2 are refused with an IllegalArgumentException naming DRAGGING or SETTLING
		// respectively; any other value is applied.
		if (state != 1 && state != 2) {
			Reference sheet = behavior.p;
			if (sheet != null && sheet.get() != null) {
				View sheetView = (View)(Object)behavior.p.get();
				Runnable runnable = new androidx.core.content.res.a_2(state, 1, behavior);
				ViewParent parent = sheetView.getParent();
				// The change is posted when the sheet's parent has a layout pending and the sheet
				// is attached, so it runs after that layout; otherwise it runs immediately.
				// Without a sheet view, r is called with the state directly.
				if (parent != null && parent.isLayoutRequested() && ViewCompat.isAttachedToWindow(sheetView)) {
					sheetView.post(runnable);
				} else {
					runnable.run();
				}
			} else {
				behavior.r(state);
			}
		} else {
			state = this.state;
			String m = "STATE_";
			m = ExceptionFactory.concat(new StringBuilder(m), state == 1 ? "DRAGGING" : "SETTLING", " should not be set externally.");
			throw new IllegalArgumentException(m);
		}
		return true;
	}
	@Override
	public void accept(Object value) {
		ListBean bean = (ListBean)value;
		InviteDetailActivity activity = (InviteDetailActivity)target;
		int page = state;
		activity.currentPage = page;
		// Page 1 replaces the list, while later pages append. After appending, the item that was
		// previously last is re-notified; for example, 10 existing items give index 9, and an
		// empty adapter gives -1, which skips the notification.
		if (page == 1) {
			activity.inviteAdapter.setList(bean.getUsers());
		} else {
			if (!bean.getUsers().isEmpty()) {
				int index = activity.inviteAdapter.getData().size() - 1;
				activity.inviteAdapter.addData(bean.getUsers());
				if (index > -1) {
					activity.inviteAdapter.notifyItemChanged(index);
				}
			}
		}
		// A response with fewer than 20 users marks the end of the data: 20 or more users leave
		// loading on, while 19 stops it.
		activity.refreshLayout.setNoMoreData((bean.getUsers().size() >= 20 ? false : true));
	}
	public final Object target;
	public final int state;
	public CommandCallback(Object target, int state) {
		super();
		this.target = target;
		this.state = state;
	}
}
