package app.animation;

import java.util.List;

import app.animation.keyframe.Animation;

/**
 * getKeyframes may throw when values are not held as one list.
 */
public interface AnimatableValue {
   Animation createAnimation();

   List getKeyframes();

   boolean isStatic();
}
