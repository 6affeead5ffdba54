/*
 * Stroke content: maps the model's cap and join indices to Android Paint values and passes them to
 * BaseStrokeContent with the miter limit, opacity, width and dash settings. It animates the stroke
 * colour through a ColorAnimation registered with the layer. draw sets the paint colour, and the
 * colour filter when one is installed, before the base class draws. addValueCallback lets a
 * callback drive the colour or install a colour-filter animation.
 */
package app.drawing;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;

import app.animation.ColorAnimation;
import app.animation.ColorFilterAnimation;
import app.async.ContentDrawable;
import app.async.PropertyKeys;
import app.drawing.layer.BaseLayer;
import app.drawing.model.StrokeModel;
import app.drawing.util.DrawOptions;
import app.drawing.util.StrokeMapper;
import app.support2.ConfigStore;

import java.util.ArrayList;

public final class StrokeContent extends BaseStrokeContent {
   public final BaseLayer owner;
   public final String name;
   public final boolean hidden;
   public final ColorAnimation colorContent;
   public ColorFilterAnimation colorFilter;

   public StrokeContent(ContentDrawable drawable, BaseLayer layer, StrokeModel model) {
      // Cap index 0 gives BUTT, 1 gives ROUND and anything else SQUARE. Join index 0 gives MITER,
      // 1 ROUND, 2 BEVEL and anything else null.
      super(drawable,
              layer,
              StrokeMapper.mapIndex(model.cap) != 0 ? (StrokeMapper.mapIndex(model.cap) != 1 ? Paint.Cap.SQUARE : Paint.Cap.ROUND) : Paint.Cap.BUTT,
              StrokeMapper.mapIndex(model.join) == 0 ? Paint.Join.MITER : (StrokeMapper.mapIndex(model.join) == 1 ? Paint.Join.ROUND : (StrokeMapper.mapIndex(model.join) == 2 ? Paint.Join.BEVEL : null)),
              model.miterLimit,
              model.opacity,
              model.width,
              (ArrayList) model.dashPattern,
              model.dashOffset
      );
      this.owner = layer;
      this.name = model.name;
      this.hidden = model.hidden;
      ColorAnimation color = model.color.createAnimation();
      this.colorContent = color;
      color.addUpdateListener(this);
      layer.addAnimation(color);
   }

   @Override
   public final void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha, DrawOptions options) {
      // A hidden stroke skips everything, including the base class draw.
      if (!this.hidden) {
         // The colour is recomputed on each draw from the current colour value and progress.
         int color = this.colorContent.computeColor(this.colorContent.colorValue.getColorValue(), this.colorContent.getProgress());
         this.paint.setColor(color);
         if (this.colorFilter != null) {
            this.paint.setColorFilter((ColorFilter) this.colorFilter.getValue());
         }

         super.draw(canvas, parentMatrix, parentAlpha, options);
      }
   }

   @Override
   public final void addValueCallback(ConfigStore callback, Object property) {
      super.addValueCallback(callback, property);
      PointF position = PropertyKeys.PROP_POSITION;
      Integer alpha = 2;
      // The boxed key is matched by identity. Autoboxing caches Integer values from -128 to 127,
      // so this matches a property that is the cached Integer 2.
      if (property == alpha) {
         this.colorContent.setValueCallback(callback);
      } else if (property == PropertyKeys.PROP_FILTER) {
         // Any previous filter animation leaves the layer first, so replacing or clearing it never
         // leaves two registered. A null callback just clears it.
         if (this.colorFilter != null) {
            this.owner.removeAnimation(this.colorFilter);
         }

         if (callback == null) {
            this.colorFilter = null;
         } else {
            this.colorFilter = new ColorFilterAnimation(callback, null);
            this.colorFilter.addUpdateListener(this);
            this.owner.addAnimation(this.colorFilter);
         }
      }
   }

   @Override
   public final String getName() {
      return this.name;
   }
}
