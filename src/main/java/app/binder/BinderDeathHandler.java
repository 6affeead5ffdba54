/*
 * Reacts to a remote binder's death in one of two ways picked by kind. Kind 0 fails a waiting
 * CancellableContinuation with a DeadObjectException. Every other kind tears down a
 * ConnectionClient: it notifies and drops the client's error listeners, then resets the client
 * under its lock. The target is cast according to kind, so each constructor call must pair a
 * target with the kind that matches its type.
 */
package app.binder;

import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.RemoteException;

import app.connection.ConnectionClient;
import app.connection.ErrorListener;
import app.jobs.CancellableContinuation;
import app.outcome.Failure;
import util.ExceptionFactory;

import java.util.ArrayList;

public final class BinderDeathHandler implements IBinder.DeathRecipient {
	public final int kind;
	public final Object target;
	@Override
	public final void binderDied() {
		// Case 0 resumes the continuation with a Failure instead of throwing, so the suspended
		// caller receives the DeadObjectException as its result.
		switch (kind) {
			case 0:
				DeadObjectException exception = new DeadObjectException();
				Failure failure = new Failure(exception);
				((CancellableContinuation)target).resumeWith(failure);
				break;
			default:
				ConnectionClient client = (ConnectionClient)target;
				client.logger.log("reportBinderDeath");
				ExceptionFactory.verify(client.binderRef.get());
				client.logger.log("%s : Binder has died.", client.name);
				// Each listener gets its own RemoteException whose message is the client name
				// followed by " : Binder has died.". The list is cleared afterwards, so a later
				// call finds no listeners left.
				for (ErrorListener listener : (ArrayList<ErrorListener>)client.listeners) {
					String name = String.valueOf(client.name);
					listener.onError(new RemoteException(name.concat(" : Binder has died.")));
				}
				client.listeners.clear();
				// reset runs while holding client.lock, so it cannot overlap other code that
				// synchronizes on the same lock.
				synchronized (client.lock) {
					client.reset();
					break;
				}
		}
	}
	public BinderDeathHandler(Object target, int kind) {
		this.kind = kind;
		this.target = target;
	}
}
