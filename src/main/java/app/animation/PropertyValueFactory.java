/*
 * Stores a keyframe list under holder type 6 and, on each createAnimation call, picks the
 * animation class and its mode from kind2.
 */
package app.animation;

import java.util.List;

import app.animation.keyframe.Animation;
import app.animation.keyframe.FloatKeyframeAnimation;
import app.animation.keyframe.ShapeKeyframeAnimation;
import app.animation.keyframe.TextKeyframeAnimation;

import app.holder.TypedHolder;

public final class PropertyValueFactory extends TypedHolder {
   /**
    * Selects the result: 0 and 2 give float modes 0 and 1, while 1, 3 and 4 give shape modes 0, 1
    * and 2, and 5 gives text.
    */
   public final int kind2;

   public PropertyValueFactory(int animType, List keyframes) {
      super(keyframes, 6);
      this.kind2 = animType;
   }

   @Override
   public final Animation createAnimation() {
      switch(this.kind2) {
         case 0:
            return new FloatKeyframeAnimation(0, (List)this.value);
         case 1:
            return new ShapeKeyframeAnimation(0, (List)this.value);
         case 2:
            return new FloatKeyframeAnimation(1, (List)this.value);
         case 3:
            return new ShapeKeyframeAnimation(1, (List)this.value);
         case 4:
            return new ShapeKeyframeAnimation(2, (List)this.value);
         case 5:
            return new TextKeyframeAnimation((List)this.value);
         default:
            // Any other kind, negatives included, falls back to float mode 2.
            return new FloatKeyframeAnimation(2, (List)this.value);
      }
   }
}
