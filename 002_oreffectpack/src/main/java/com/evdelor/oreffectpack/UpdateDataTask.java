/*
 * Wraps the bouncing-echo panel's updateData call in a Runnable so it can be handed to code that
 * runs tasks later; the panel must not be null.
 */
package com.evdelor.oreffectpack;

import java.util.Objects;

final class UpdateDataTask implements Runnable {
    private BouncingEchoPanel panel;
    
    UpdateDataTask(BouncingEchoPanel panel) {
        super();
        Objects.requireNonNull(panel);
        this.panel = panel;
    }
    
    public final void run() {
        
        panel.updateData();
        
    }
    
}
