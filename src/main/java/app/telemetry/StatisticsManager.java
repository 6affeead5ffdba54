/*
 * Holds one shared instance and a Disposable; disposing periodicTask stops the running periodic
 * job.
 */
package app.telemetry;

import io.reactivex.disposables.Disposable;

/**
 * The statistics of the background (VPN service) process, created once by VPNBackgroundProvider;
 * periodicTask is its running periodic job, cleared when that job ends.
 */
public final class StatisticsManager {
    public static StatisticsManager instance;
    public Disposable periodicTask;
}
