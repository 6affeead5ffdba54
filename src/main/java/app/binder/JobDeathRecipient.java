/*
 * Cancels the held job, with no cause, as soon as the watched binder dies.
 */
package app.binder;

import android.os.IBinder;

import app.jobs.JobHandle;
import app.jobs.PendingJob;

public final class JobDeathRecipient implements IBinder.DeathRecipient {

	@Override
	public final void binderDied() {
		job.cancel(null);
	}
	public final JobHandle job;
	public JobDeathRecipient(PendingJob job) {
		this.job = job;
	}
}
