/*
 * Holds nine animatable values plus a dirty flag, and the no-argument constructor leaves every
 * value null. As a ContentFactory it yields no drawable content, since createContent returns null
 * for any drawable, value source or layer, so the class works only as a carrier of these values.
 */
package app.animation;

import app.async.AsyncDrawable;
import app.async.ValueSource;

import app.content.ContentFactory;
import app.content.ContentLayer;

import app.drawing.Content;

import app.serverlist.TypedWrapper;

public final class AnimatableTextProperties implements ContentFactory {
   public final TypedWrapper data;
   public final AnimatableValue transform;
   public final PropertyValueFactory opacity;
   public final PointHolder rotation;
   public final PropertyValueFactory scale;
   public final PointHolder anchor;
   public final PointHolder position;
   public final PointHolder fill;
   public final PointHolder stroke;
   /**
    * Starts false in both constructors, and nothing in this class sets it again.
    */
   public boolean dirty;

   /**
    * Builds an empty instance, so anyone reading one of its fields must be ready for null.
    */
   public AnimatableTextProperties() {
      this(null, null, null, null, null, null, null, null, null);
   }

   public AnimatableTextProperties(TypedWrapper data, AnimatableValue transform, PropertyValueFactory opacity, PointHolder rotation, PropertyValueFactory scale, PointHolder anchor, PointHolder position, PointHolder fill, PointHolder stroke) {
      this.dirty = false;
      this.data = data;
      this.transform = transform;
      this.opacity = opacity;
      this.rotation = rotation;
      this.scale = scale;
      this.anchor = anchor;
      this.position = position;
      this.fill = fill;
      this.stroke = stroke;
   }

   @Override
   public final Content createContent(AsyncDrawable drawable, ValueSource valueSource, ContentLayer layer) {
      return null;
   }
}
