/*
 * A suspend job that reports a failure back across a binder as a one-way transaction, using the
 * codes TransactionBinder handles. A CancellationException is sent as code 2, which cancels the
 * receiver. Any other exception is written into the shared parcel and sent as code 1. create
 * copies the binder, parcel and failure into a new job for each completion, and invoke builds that
 * copy and runs it at once.
 */
package app.binder;

import coroutines.ResumableContinuation;
import app.functions.BinaryFunction;
import app.jobs.TaskSource;
import app.suspend.SuspendLambda;

import android.os.IBinder;
import android.os.Parcel;

import java.util.concurrent.CancellationException;

import kotlin.Unit;

public final class TransactionJob extends SuspendLambda implements BinaryFunction {
	public final IBinder binder;
	public final Parcel data;
	public final Exception failure;
	@Override
	public final ResumableContinuation create(Object value, ResumableContinuation completion) {
		TransactionJob dup = new TransactionJob(failure, binder, data, completion);
		return dup;
	}
	@Override
	public final Object invoke(Object p0, Object p1) {
		return ((TransactionJob)create((TaskSource)p0, (ResumableContinuation)p1)).invokeSuspend(Unit.INSTANCE);
	}
	@Override
	public final Object invokeSuspend(Object value) {
		try {
			boolean result;
			com.bumptech.glide.c_2.H(value);
			Exception e = failure;
			boolean cancelled = e instanceof CancellationException;
			IBinder binder = this.binder;
			Parcel data = this.data;
			if (cancelled) {
				// Flag 1 is IBinder.FLAG_ONEWAY, so transact returns without filling a reply, and
				// null is passed for the reply parcel.
				result = binder.transact(2, data, (Parcel)null, 1);
			} else {
				// Parcel.writeException serializes only a fixed set of exception types, so the
				// failure is rewrapped as an IllegalArgumentException that keeps its message and
				// stack trace. It is written from offset 0 after this rewind.
				data.setDataPosition(0);
				IllegalArgumentException wrapped = new IllegalArgumentException(e.getMessage());
				StackTraceElement[] originalStack = e.getStackTrace();
				wrapped.setStackTrace(originalStack);
				Unit unit = Unit.INSTANCE;
				data.writeException(wrapped);
				result = binder.transact(1, data, (Parcel)null, 1);
			}
			return result;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}
	// transact() declares RemoteException; it is rethrown unchecked
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
	public TransactionJob(Exception failure, IBinder binder, Parcel data, ResumableContinuation completion) {
		super(2, completion);
		this.failure = failure;
		this.binder = binder;
		this.data = data;
	}
}
