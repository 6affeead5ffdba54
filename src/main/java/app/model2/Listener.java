/*
 * Declares two callbacks an implementer must supply: a batch one and a single-event one.
 */
package app.model2;

import common.ConfigStore;

import java.util.ArrayList;

public interface Listener {
    void onBatch(BatchItem batchItem, int size, ArrayList groups, BatchItem index);
    void onEvent(ConfigStore config, Object entry);
}
