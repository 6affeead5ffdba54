/*
 * Routes animator lifecycle callbacks to several UI objects, choosing the behavior by an integer
 * kind fixed at construction and casting the stored target to the type that kind expects. Kinds
 * without a branch in a callback fall through to the adapter's empty defaults. End callbacks
 * mostly clear a stored reference or move refresh state on, repeat advances a spinner's color, and
 * kind 9 fans start and end out to a holder's listener list.
 */
package app.web.handlers;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.appcompat.widget.ActionBarOverlayLayout;

import app.anim.ItemHolder;
import app.overlay.PullAnimatorHolder;
import app.progress.ProgressListener;
import app.progress.SpinnerAnimator;
import app.refresh.constant.RefreshState;
import app.refresh.kernel.RefreshController;
import app.refresh.layout.FooterHolder;
import app.refresh.layout.HeaderHolder;
import app.transition.ListenerHolder;
import com.calvenia.vpn.ui.web.WebProgress;
import com.google.android.material.behavior.HideBottomViewOnScrollBehavior;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

public final class AnimatorListenerRouter extends AnimatorListenerAdapter {
    /**
     * Each callback handles its own kinds (cancel: 7; end: 0, 1, 3 to 9; repeat: 2; start: 9) and
     * passes every other value to the superclass.
     */
    public final int kind;
    /**
     * Typed as Object and cast in each branch, so a target that does not match its kind throws
     * ClassCastException when that callback fires.
     */
    public final Object target;

    public AnimatorListenerRouter(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onAnimationCancel(final Animator animation) {
        switch (this.kind) {
            case 7:
                ((ActionBarOverlayLayout) this.target).w = null;
                ((ActionBarOverlayLayout) this.target).j = false;
                break;
            default:
                super.onAnimationCancel(animation);
                break;
        }
    }

    @Override
    public void onAnimationEnd(final Animator animation) {
        switch (this.kind) {
            case 0:
                // The bar is hidden only when it was in state 2 and reached exactly 100; 8 is
                // View.GONE, and alpha goes back to 1 so a later show starts opaque, while state
                // returns to 0 either way.
                if(((WebProgress) this.target).state == 2 && ((WebProgress) this.target).currentProgress == 100) {
                    ((WebProgress)this.target).setVisibility(8);
                    ((WebProgress)this.target).currentProgress = 0;
                    ((WebProgress)this.target).setAlpha(1);
                }

                ((WebProgress)this.target).state = 0;
                break;
            case 1:
                ((HideBottomViewOnScrollBehavior) this.target).h = null;
                break;
            case 3:
                // A zero-duration animator ends here with none of the cleanup below; kinds 4 and 5
                // make the same check.
                if (animation != null && animation.getDuration() == 0) {
                    return;
                }

                ((SmartRefreshLayout) this.target).X0 = null;
                // With b at 0, a state that is neither None nor opening nor dragging is passed to
                // q as None and the setViceState sync is skipped.
                if (((SmartRefreshLayout) this.target).b == 0) {
                    RefreshState state = ((SmartRefreshLayout) this.target).N0;
                    if (state != RefreshState.None && !state.isOpening && !state.isDragging) {
                        ((SmartRefreshLayout) this.target).q(RefreshState.None);
                        return;
                    }
                }
                if (((SmartRefreshLayout) this.target).N0 != ((SmartRefreshLayout) this.target).O0) {
                    ((SmartRefreshLayout) this.target).setViceState(((SmartRefreshLayout) this.target).N0);
                }
                break;
            case 4: {
                if (animation != null && animation.getDuration() == 0) {
                    return;
                }

                androidx.emoji2.text.i_2 callback = (androidx.emoji2.text.i_2) this.target;
                // c holds a FooterHolder; its layout's T0 is cleared first, and s(true) runs only
                // when noMoreData is set.
                FooterHolder footer = (FooterHolder) callback.c;
                SmartRefreshLayout footerLayout = footer.refreshLayout;
                footerLayout.T0 = false;
                if (footer.noMoreData) {
                    footerLayout.s(true);
                }

                SmartRefreshLayout layout = ((FooterHolder) callback.c).refreshLayout;
                if (layout.N0 == RefreshState.LoadFinish) {
                    layout.q(RefreshState.None);
                }
                break;
            }
            case 5: {
                HeaderHolder header = (HeaderHolder) this.target;
                RefreshController controller = header.layout.M0;
                if (animation != null && animation.getDuration() == 0) {
                    return;
                }
                SmartRefreshLayout layout = (SmartRefreshLayout) controller.layout;
                layout.X0 = null;
                // A non-null H0 requests ReleaseToRefresh unless N0 already holds it, then calls
                // setStateRefreshing with animationOnly inverted; a null H0 sends the state back
                // to None.
                if (layout.H0 != null) {
                    if (layout.N0 != RefreshState.ReleaseToRefresh) {
                        controller.setState(RefreshState.ReleaseToRefresh);
                    }
                    layout.setStateRefreshing(!header.animationOnly);
                } else {
                    controller.setState(RefreshState.None);
                }
                break;
            }
            case 6: {
                PullAnimatorHolder holder = (PullAnimatorHolder) this.target;
                // Resetting before starting nextAnimator chains one animation after another from
                // this end callback.
                holder.resetAnimation();
                holder.nextAnimator.start();
                break;
            }
            case 7:
                ((ActionBarOverlayLayout) this.target).w = null;
                ((ActionBarOverlayLayout) this.target).j = false;
                break;
            case 8:
                ((ListenerHolder) this.target).onAnimationFinished();
                // Removing itself makes onAnimationFinished run once even if the animator is
                // started again.
                animation.removeListener(this);
                break;
            case 9: {
                ItemHolder item = (ItemHolder) this.target;
                // copy so listeners may unregister while being notified
                ArrayList<?> listeners = new ArrayList<>(item.listeners);
                // size comes from the copy, so listeners added or removed during the loop do not
                // change which are called; onAnimationStart below uses the same pattern.
                int size = listeners.size();

                for (int i = 0; i < size; ++i) {
                    ((ProgressListener) listeners.get(i)).onAnimationEnd(item);
                }
                break;
            }
            default:
                super.onAnimationEnd(animation);
                break;
        }
    }

    @Override
    public void onAnimationRepeat(final Animator animator) {
        int kind = this.kind;
        super.onAnimationRepeat(animator);
        switch (kind) {
            case 2:
                ((SpinnerAnimator) this.target).indicatorColorIndex = (((SpinnerAnimator)this.target).indicatorColorIndex + 1) % ((SpinnerAnimator)this.target).baseSpec.indicatorColors.length;
                ((SpinnerAnimator) this.target).dirtyColors = true;
                break;
            default:
        }

    }

    @Override
    public void onAnimationStart(final Animator animator) {
        switch (this.kind) {
            case 9:
                ItemHolder item = (ItemHolder) this.target;
                ArrayList<?> listeners = new ArrayList<>(item.listeners);
                int size = listeners.size();

                for (int i = 0; i < size; ++i) {
                    ((ProgressListener) listeners.get(i)).onAnimationStart(item);
                }
                break;
            default:
                super.onAnimationStart(animator);
        }
    }
}
