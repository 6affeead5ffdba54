package app.dispatch3;

import app.util2.CommonUtils;

import android.content.Context;
import android.view.View;

import com.google.firebase.platforminfo.LibraryVersionComponent;

import app.core.AppContext;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

import io.reactivex.functions.Function;

import ui.invite.InvitePoster;

/**
 * One class, two roles over the same fields. As a factory, target is a library name and
 * versionProvider a Consumer. As a function, they are an InvitePoster and a View.
 */
public final class LibraryVersionFactory implements ComponentFactory, Function {
   public final Object target;
   public final Object versionProvider;

   public LibraryVersionFactory(Object libraryName, Object versionProvider) {
      this.target = libraryName;
      this.versionProvider = versionProvider;
   }

   @Override
   public Object apply(Object input) {
      Long tick = (Long) input;
      InvitePoster invitePoster = (InvitePoster) this.target;
      View contentView = (View) this.versionProvider;
      // Captures the view to a bitmap before removing it from its parent.
      invitePoster.posterBitmap = AppContext.captureView(contentView);
      CommonUtils.removeFromParent(contentView);
      return invitePoster.posterBitmap;
   }

   @Override
   public Object create(ComponentContainer container) {
      Context context = (Context) container.get(Context.class);
      // The version is read from the container's Context each time create runs.
      String version = ((LibraryVersionComponent.VersionExtractor) this.versionProvider).extract(context);
      return new LibraryVersion((String) this.target, version);
   }
}
