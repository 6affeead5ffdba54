/*
 * Mutable fields that LogUtil reads on every call, so a change applies from the next line on. By
 * default logging is on, and file output, thread names and stacks are off.
 */
package app.base;

/**
 * Settings of LogUtil: on/off, the lowest priority written, thread name and stack in each line,
 * and the folder of the log files (file output is off unless set).
 */
public final class LogConfig {
    public boolean enabled = true;
    public boolean fileOutput = false;
    public boolean showThread = false;
    public boolean showStack = false;
    public int level = 2;
    public String logDir = "";
}
