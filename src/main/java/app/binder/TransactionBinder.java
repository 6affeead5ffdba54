/*
 * A local binder that receives the outcome of a remote transaction and hands it to a waiting
 * continuation. Code 1 delivers data, code 2 cancels, and any other code goes to Binder's default
 * handling.
 */
package app.binder;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import app.jobs.CancellableContinuation;
import app.jobs.JsResultClickListener;

public final class TransactionBinder extends Binder {
	public final Parcel data;
	public final CancellableContinuation continuation;

	@Override
	public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		CancellableContinuation continuation = this.continuation;
		boolean result;
		switch (code) {
			case 1:
				// Copies dataAvail() bytes, starting at offset 0 of the incoming parcel, into the
				// stored parcel. It then rewinds the stored parcel so the waiting side reads from
				// the start before being resumed with true.
				int len = data.dataAvail();
				Parcel transactionData = this.data;
				transactionData.appendFrom(data, 0, len);
				transactionData.setDataPosition(0);
				continuation.resumeWith(Boolean.TRUE);
				result = true;
				break;
			case 2:
				continuation.cancel(null);
				result = true;
				break;
			default:
				result = super.onTransact(code, data, reply, flags);
				break;
		}
		return result;
	}
	public TransactionBinder(Parcel data, JsResultClickListener client) {
		super();
		this.data = data;
		this.continuation = client;
	}
}
