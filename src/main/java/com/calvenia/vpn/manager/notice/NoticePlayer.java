/*
 * View that shows notices one at a time inside a FrameLayout. Each new text view slides in from
 * below while the previous one slides up and out, both over 300 ms. When attached to a window, the
 * view registers itself with the NoticeManager singleton. When detached, it unregisters and
 * cancels the disposable, both animators and the timer, so a later attach starts from an empty,
 * hidden state. A real visibility change is reported through the listener so the home fragment can
 * update its banner visibility.
 */
package com.calvenia.vpn.manager.notice;

import android.view.Gravity;
import android.util.TypedValue;
import io.reactivex.disposables.Disposable;

import app.tasks.DispatchRunnable;
import app.home.HomeFragmentHolder;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.calvenia.datacenter.http.modules.base.hall.beans.NoticesBean;
import com.calvenia.vpn.ui.main.HomeFragment;

import notices.AnimatorEndListener;
import notices.EnterAnimatorListener;
import notices.ExitAnimatorListener;
import notices.NoticeClickListener;
import notices.NoticeHost;
import notices.NoticeListener;
import notices.NoticeManager;
import notices.NoticeTextView;



public class NoticePlayer extends ConstraintLayout implements NoticeHost {
   public static final int DEFAULT_FLAG;
   public final FrameLayout container;
   public Disposable disposable;
   /**
    * Detach sets this back to true, together with clearing playingNotice.
    */
   public boolean idle = true;
   public Animator inAnimator;
   public NoticeListener listener;
   public NoticesBean.NoticeBean playingNotice;
   public CountDownTimer timer;
   public Animator outAnimator;

   static {
      DEFAULT_FLAG = 0;
   }

   public NoticePlayer(Context context, AttributeSet attrs) {
      super(context, attrs, 0);
      inflate(context, 2131492972, this);
      this.container = (FrameLayout)this.findViewById(2131296580);
      // The view starts GONE at runtime but stays visible in edit mode, so layout previews still
      // show it. No listener is set yet, so this change reports nothing.
      if (!this.isInEditMode()) {
         this.setVisibility(8);
      }

      this.setOnClickListener(new NoticeClickListener(this, 0));
   }

   @Override
   public final void onAttachedToWindow() {
      super.onAttachedToWindow();
      if (!this.isInEditMode()) {
         if (NoticeManager.instance == null) {
            NoticeManager.instance = new NoticeManager();
         }

         // The view is added to the manager's hosts before attach is called with it.
         NoticeManager manager = NoticeManager.instance;
         manager.hosts.add(this);
         manager.attach(this);
      }
   }

   @Override
   public final void onDetachedFromWindow() {
      super.onDetachedFromWindow();
      if (!this.isInEditMode()) {
         if (NoticeManager.instance == null) {
            NoticeManager.instance = new NoticeManager();
         }

         NoticeManager.instance.hosts.remove(this);
         Disposable current = this.disposable;
         if (current != null) {
            current.dispose();
            this.disposable = null;
         }

         Animator animator = this.inAnimator;
         if (animator != null) {
            animator.cancel();
            this.inAnimator = null;
         }

         CountDownTimer countDown = this.timer;
         if (countDown != null) {
            countDown.cancel();
            this.timer = null;
         }

         animator = this.outAnimator;
         if (animator != null) {
            animator.cancel();
            this.outAnimator = null;
         }

         // Removing every child view means the next showNotice finds an empty container and runs
         // no exit animation.
         this.container.removeAllViews();
         this.idle = true;
         this.playingNotice = null;
         this.setVisibility(8);
      }

   }

   @Override
   public NoticesBean.NoticeBean getPlayingNotice() {
      return this.playingNotice;
   }

   public void setListener(NoticeListener listener) {
      this.listener = listener;
   }

   @Override
   public void setVisibility(int visibility) {
      boolean changed;
      // The current visibility is compared before the super call, because after it the two values
      // would always be equal.
      if (this.getVisibility() != visibility) {
         changed = true;
      } else {
         changed = false;
      }

      super.setVisibility(visibility);
      if (changed) {
         NoticeListener current = this.listener;
         if (current != null) {
            // Only a HomeFragmentHolder can be used as the listener; any other NoticeListener
            // fails this cast.
            HomeFragmentHolder holder = (HomeFragmentHolder)current;
            holder.fragment.updateBannerVisibility();
         }
      }

   }

   public final void showNotice(NoticesBean.NoticeBean notice, DispatchRunnable callback) {
      // 0 is View.VISIBLE. Going from GONE to visible notifies the listener through setVisibility.
      this.setVisibility(0);
      FrameLayout container = this.container;
      if (container.getChildCount() > 0) {
         // Child 0 is the oldest view still in the container, because the new view is appended
         // after it.
         NoticeTextView current = (NoticeTextView)container.getChildAt(0);
         ExitAnimatorListener exitListener = new ExitAnimatorListener(current);
         Animator running = this.outAnimator;
         if (running != null) {
            // A running exit animation is cancelled before a new one starts, so only one exit
            // animator is held in outAnimator at a time.
            running.cancel();
            this.outAnimator = null;
         }

         // With a container 40 px tall, the old view moves from 0 to -40 while the new one moves
         // from 40 to 0.
         ObjectAnimator exitAnimator = ObjectAnimator.ofFloat(current, "translationY", new float[]{0.0F, (float)(-container.getHeight())});
         exitAnimator.setInterpolator(new LinearInterpolator());
         exitAnimator.setDuration(300L);
         exitAnimator.addListener(exitListener);
         exitAnimator.addListener(new AnimatorEndListener(this, 1));
         this.outAnimator = exitAnimator;
         exitAnimator.start();
      }

      NoticeTextView next = new NoticeTextView(this.getContext(), null, 0);
      next.setGravity(Gravity.CENTER_VERTICAL);
      next.setTextColor(-11908275);
      next.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0F);
      next.setSingleLine(true);
      next.setEllipsize(TextUtils.TruncateAt.END);
      // -1 is MATCH_PARENT in both directions, so the text fills the container.
      next.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
      next.setNotice(notice);
      container.addView(next);
      // The caller's callback is passed to EnterAnimatorListener together with this view.
      EnterAnimatorListener enterListener = new EnterAnimatorListener(this, callback);
      Animator running = this.inAnimator;
      if (running != null) {
         running.cancel();
         this.inAnimator = null;
      }

      ObjectAnimator enterAnimator = ObjectAnimator.ofFloat(next, "translationY", new float[]{(float)container.getHeight(), 0.0F});
      enterAnimator.setInterpolator(new LinearInterpolator());
      enterAnimator.setDuration(300L);
      enterAnimator.addListener(enterListener);
      enterAnimator.addListener(new AnimatorEndListener(this, 0));
      this.inAnimator = enterAnimator;
      enterAnimator.start();
   }
}
