// Stand-in for the Clash core's DomainStats model: traffic to one server of one app.
package com.github.kr328.clash.core.model;

import kotlinx.serialization.MissingFieldException;

/** Upload/download totals to one server and port, and when they last changed. */
public final class DomainStats {
    public final String server;
    public final int port;
    public final long uploadTotal;
    public final long downloadTotal;
    public final String lastUpdate;

    public DomainStats(String server, int port, long uploadTotal, long downloadTotal, String lastUpdate) {
        this.server = server;
        this.port = port;
        this.uploadTotal = uploadTotal;
        this.downloadTotal = downloadTotal;
        this.lastUpdate = lastUpdate;
    }

    /** Used by the app's serializer: {@code seen} has bit i set for each field read. */
    public DomainStats(int seen, String server, int port, long uploadTotal, long downloadTotal, String lastUpdate) {
        this(server, port, uploadTotal, downloadTotal, lastUpdate);
        if ((seen & 31) != 31) {
            throw new MissingFieldException("server, port, uploadTotal, downloadTotal, lastUpdate",
                    "com.github.kr328.clash.core.model.DomainStats");
        }
    }
}
