/*
 * Combines two separately animated coordinates into one path value: createAnimation builds one
 * animation from each PointHolder and pairs them in a SplitDimensionAnimation, and the value
 * counts as static only when both holders report isFinished.
 */
package app.animation;

import java.util.List;

import app.animation.keyframe.Animation;
import app.animation.keyframe.SplitDimensionAnimation;

public final class AnimatableSplitDimensionPathValue implements AnimatableValue {
   public final PointHolder xDimension;
   public final PointHolder yDimension;

   public AnimatableSplitDimensionPathValue(PointHolder xDimension, PointHolder yDimension) {
      this.xDimension = xDimension;
      this.yDimension = yDimension;
   }

   @Override
   public final Animation createAnimation() {
      return new SplitDimensionAnimation(this.xDimension.createAnimation(), this.yDimension.createAnimation());
   }

   @Override
   public final List getKeyframes() {
      // Callers must use createAnimation instead, because any call here throws.
      throw new UnsupportedOperationException("Cannot call getKeyframes on AnimatableSplitDimensionPathValue.");
   }

   @Override
   public final boolean isStatic() {
      return this.xDimension.isFinished() && this.yDimension.isFinished();
   }
}
