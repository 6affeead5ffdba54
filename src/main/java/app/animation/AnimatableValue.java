/*
 * Contract for values that build keyframe animations, list their keyframes and report whether they
 * are static.
 */
package app.animation;

import java.util.List;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;

public interface AnimatableValue {
   BaseKeyframeAnimation createAnimation();

   List getKeyframes();

   boolean isStatic();
}
