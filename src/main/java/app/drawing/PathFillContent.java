/*
 * Supplies a shape as an Android Path built from a ShapeKeyframeAnimation over the model's points,
 * cached until something reports a change. setContents takes type-1 ListenerGroups from the
 * earlier contents as trims and ModifierContent entries as shape modifiers. Both, like the shape
 * animation, call onValueChanged, which marks the path stale and invalidates the drawable. getPath
 * rebuilds only when the path is stale or fillContent.value is non-null.
 */
package app.drawing;

import android.graphics.Path;

import app.animation.AnimationListener;
import app.animation.ShapeKeyframeAnimation;
import app.async.ContentDrawable;
import app.async.PropertyKeys;
import app.drawing.layer.BaseLayer;
import app.drawing.model.PathModel;
import app.drawing.util.KeyPathResolver;
import app.drawing.util.PathMerger;
import app.model2.KeyPath;
import app.support2.ConfigStore;

import java.util.ArrayList;
import java.util.List;

public final class PathFillContent implements PathContent, AnimationListener, KeyPathElement {
   public final PathMerger trimPaths = new PathMerger(1);
   public boolean pathValid;
   public final String name;
   public final boolean hidden;
   public final ContentDrawable drawable;
   public final ShapeKeyframeAnimation fillContent;
   public final Path path = new Path();

   public PathFillContent(ContentDrawable drawable, BaseLayer layer, PathModel model) {
      this.name = model.name;
      this.hidden = model.hidden;
      this.drawable = drawable;
      this.fillContent = new ShapeKeyframeAnimation(model.shape.points);
      layer.addAnimation(this.fillContent);
      this.fillContent.addUpdateListener(this);
   }

   @Override
   public final void onValueChanged() {
      // The cache is marked stale before invalidating, so the redraw that follows rebuilds the
      // path.
      this.pathValid = false;
      this.drawable.invalidateSelf();
   }

   @Override
   public final void setContents(List contentsBefore, List contentsAfter) {
      // Stays null when no ModifierContent is found, so fillContent.modifiers becomes null rather
      // than an empty list.
      Object hiddens = null;

      for (int i = 0; i < contentsBefore.size(); i++) {
         Content content = (Content) contentsBefore.get(i);
         if (content instanceof ListenerGroup) {
            ListenerGroup listener = (ListenerGroup) content;
            // Only groups of type 1 become trims; other ListenerGroups are skipped.
            if (listener.type == 1) {
               this.trimPaths.paths.add(listener);
               listener.addListener(this);
            }
         } else if (content instanceof ModifierContent) {
            if (hiddens == null) {
               hiddens = new ArrayList();
            }

            ModifierContent modifier = (ModifierContent) content;
            modifier.animation.addUpdateListener(this);
            ((List) hiddens).add(modifier);
         }
      }

      this.fillContent.modifiers = (List<ModifierContent>) hiddens;
   }

   @Override
   public final void addValueCallback(ConfigStore callback, Object property) {
      // Only PROP_FILL is handled; other keys are ignored.
      if (property == PropertyKeys.PROP_FILL) {
         this.fillContent.setValueCallback(callback);
      }
   }

   @Override
   public final Path getPath() {
      if (this.pathValid && this.fillContent.value == null) {
         return this.path;
      } else {
         this.path.reset();
         // A hidden shape yields an empty path that is still marked valid, so later calls return
         // it without a rebuild.
         if (this.hidden) {
            this.pathValid = true;
            return this.path;
         } else {
            Path path = (Path)this.fillContent.getValue();
            // With no shape value yet, the reset empty path is returned without marking it valid,
            // so the next call tries again.
            if (path == null) {
               return this.path;
            } else {
               // Path.set copies the contents, so the fill type and trims change this object's
               // path, not the animation's value.
               this.path.set(path);
               this.path.setFillType(Path.FillType.EVEN_ODD);
               this.trimPaths.apply(this.path);
               this.pathValid = true;
               return this.path;
            }
         }
      }
   }

   @Override
   public final String getName() {
      return this.name;
   }

   @Override
   public final void resolveKeyPath(KeyPath keyPath, int depth, ArrayList accumulator, KeyPath currentPartialKeyPath) {
      KeyPathResolver.resolve(keyPath, depth, accumulator, currentPartialKeyPath, this);
   }
}
