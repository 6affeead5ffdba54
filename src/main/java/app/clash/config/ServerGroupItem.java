/*
 * An immutable holder set once by its constructor. nodes is the raw list passed in, holding
 * ServerNode values, and is kept by reference.
 */
package app.clash.config;

import java.util.List;

/**
 * One filter tab of a server group (id 1 is the tab of every node) with its nodes
 * ({@link ServerNode}).
 */
public final class ServerGroupItem {
    public final long id;
    public final String name;
    public final List nodes;

    public ServerGroupItem(long id, String name, List nodes) {
        this.id = id;
        this.name = name;
        this.nodes = nodes;
    }
}
