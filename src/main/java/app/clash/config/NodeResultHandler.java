package app.clash.config;

import io.reactivex.functions.Consumer;

/**
 * Records one node's speed test result in SpeedTestManager. Kind 0 takes the measured delay;
 * kind 1 takes a failure, which is stored as -1 (timed out).
 */
public final class NodeResultHandler implements Consumer<Object> {
    public final SpeedTestManager manager;
    public final NamedList node;
    public final int kind;

    public NodeResultHandler(SpeedTestManager manager, NamedList node, int kind) {
        this.manager = manager;
        this.node = node;
        this.kind = kind;
    }

    @Override
    public void accept(Object value) {
        if (kind == 0) {
            manager.setNodeDelay(((Number) value).longValue(), node.name);
        } else {
            manager.setNodeDelay(-1L, node.name);
        }
    }
}
