package app.clash.config;

/**
 * A listener kept in SpeedTestManager's groups list: the server list's view model (ProxyGroup)
 * registers while it lives, and the speed test writes each new delay into its lists.
 */
public interface GroupListener {
}
