/*
 * Builds three float keyframe animations from a TrimModel's start, end and offset and registers
 * them with the owning layer. It forwards each value change of any of them to the listeners added
 * through addListener. It draws nothing and ignores setContents; PathFillContent takes it as a
 * trim when its type is 1.
 */
package app.drawing;

import app.animation.AnimationListener;
import app.animation.FloatKeyframeAnimation;
import app.drawing.layer.BaseLayer;
import app.drawing.model.TrimModel;

import java.util.ArrayList;
import java.util.List;

public final class ListenerGroup implements Content, AnimationListener {
   public final boolean hidden;
   public final int type;
   public final FloatKeyframeAnimation first;
   public final FloatKeyframeAnimation second;
   public final FloatKeyframeAnimation third;
   public final ArrayList listeners = new ArrayList();

   public ListenerGroup(BaseLayer owner, TrimModel model) {
      model.getClass();
      this.hidden = model.hidden;
      this.type = model.type;
      this.first = model.start.createAnimation();
      this.second = model.end.createAnimation();
      this.third = model.offset.createAnimation();
      owner.addAnimation(this.first);
      owner.addAnimation(this.second);
      owner.addAnimation(this.third);
      this.first.addUpdateListener(this);
      this.second.addUpdateListener(this);
      this.third.addUpdateListener(this);
   }

   @Override
   public final void onValueChanged() {
      // The size is re-read on each pass, so a listener added during notification is also called.
      for (int i = 0; i < this.listeners.size(); i++) {
         ((AnimationListener)this.listeners.get(i)).onValueChanged();
      }

   }

   @Override
   public final void setContents(List contents, List modifiedContents) {
   }

   public final void addListener(AnimationListener listener) {
      this.listeners.add(listener);
   }
}
