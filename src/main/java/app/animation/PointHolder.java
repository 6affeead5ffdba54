/*
 * A TypedHolder whose stored value must be a keyframe List, which becomes a new
 * PointKeyframeAnimation on each createAnimation call.
 */
package app.animation;

import java.util.List;

import app.animation.keyframe.PointKeyframeAnimation;

import app.holder.TypedHolder;

public final class PointHolder extends TypedHolder {
   @Override
   public final PointKeyframeAnimation createAnimation() {
      return new PointKeyframeAnimation((List)this.value);
   }

   public PointHolder(Object value, int type) {
      super(value, type);
   }
}
