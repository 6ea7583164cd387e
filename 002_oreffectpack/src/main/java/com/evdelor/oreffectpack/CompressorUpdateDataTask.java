package com.evdelor.oreffectpack;

import java.util.Objects;

/**
 * <code>CompressorUpdateDataTask</code> is a task that calls {@link CompressorPanel#updateData()} on its linked panel.
 */
final class CompressorUpdateDataTask implements Runnable {
    
    /**
     * Linked {@link CompressorPanel}; instantiated upon construction.
     */
    private CompressorPanel panel;
    
    /**
     * The <code>data</code> {@link CompressorPanel} is required for instantiation. We throw a
     * {@link NullPointerException} if data is <code>null</code>.
     */
    CompressorUpdateDataTask(CompressorPanel data) {
        // Fails at construction, not later when the task runs on its queue.
        Objects.requireNonNull(data);
        this.panel = data;
    }
    
    /**
     * Updates the data of the linked {@link CompressorPanel}.
     */
    @Override
    public final void run() {
        panel.updateData();
    }
}
