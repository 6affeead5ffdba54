/*
 * Four shared factories, one for each executor qualifier, each look up their qualified Executor in
 * a component container and wrap it in an ExecutorScheduler. Because the kind field fixes which
 * lookup create performs, any new factory should use one of the kinds 0 to 3.
 */
package app.executors;

import io.reactivex.internal.schedulers.ExecutorScheduler;

import app.di.ComponentContainer;
import app.di.ComponentFactory;
import app.di.Dependency;

import app.qualifier.ComputeExecutorQualifier;
import app.qualifier.DefaultExecutorQualifier;
import app.qualifier.IoExecutorQualifier;
import app.qualifier.LightExecutorQualifier;

import java.util.concurrent.Executor;

public final class ExecutorProvider implements ComponentFactory {
   public static final ExecutorProvider LIGHT_EXECUTOR_PROVIDER = new ExecutorProvider(0);
   public static final ExecutorProvider IO_EXECUTOR_PROVIDER = new ExecutorProvider(1);
   public static final ExecutorProvider COMPUTE_EXECUTOR_PROVIDER = new ExecutorProvider(2);
   public static final ExecutorProvider DEFAULT_EXECUTOR_PROVIDER = new ExecutorProvider(3);
   /**
    * Maps 0 to light, 1 to io, 2 to compute, and 3 or any other value to the default qualifier,
    * and it is fixed at construction.
    */
   public final int kind;

   public ExecutorProvider(int kind) {
      this.kind = kind;
   }

   // kind selects which qualified executor gets wrapped
   @Override
   public final Object create(ComponentContainer container) {
      switch(this.kind) {
         case 0:
            Executor exec = (Executor) container.getQualified(new Dependency(LightExecutorQualifier.class, Executor.class));
            // Each create call builds a new scheduler around the executor it looks up, and the
            // false flag keeps the workers non-interruptible.
            return new ExecutorScheduler(exec, false);
         case 1:
            exec = (Executor) container.getQualified(new Dependency(IoExecutorQualifier.class, Executor.class));
            return new ExecutorScheduler(exec, false);
         case 2:
            exec = (Executor) container.getQualified(new Dependency(ComputeExecutorQualifier.class, Executor.class));
            return new ExecutorScheduler(exec, false);
         default:
            // Kind 3 and any unknown kind end up here.
            exec = (Executor) container.getQualified(new Dependency(DefaultExecutorQualifier.class, Executor.class));
            return new ExecutorScheduler(exec, false);
      }
   }
}
