/*
 * Stores a speed-test result on SpeedTestManager under the node name held in info. Kind 0 receives
 * the measured delay as a Long and records it; any other kind records -1 and ignores what it
 * receives.
 */
package app.clash.config; import io.reactivex.functions.Consumer;

public final class RouteResultConsumer implements Consumer {
    public final int resultKind;
    public final SpeedTestManager target;
    public final NamedList info;

    public RouteResultConsumer(SpeedTestManager target, NamedList info, int resultKind) {
        super();
        this.resultKind = resultKind;
        this.target = target;
        this.info = info;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.resultKind) {
            case 0: {
                Long delay = (Long) obj;
                this.target.setNodeDelay(delay, this.info.name);
                return;
            }
            default: {
                this.target.setNodeDelay(-1L, this.info.name);
                return;
            }
        }
    }
}
