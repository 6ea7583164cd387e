/*
 * Wraps the panel's updateData in a Runnable, so a refresh of the compressor panel can be handed
 * to any code that takes one.
 */
package com.evdelor.oreffectpack;

import java.util.Objects;

final class CompressorUpdateTask 
            implements Runnable{
        private SideChainedCompressorPanel panel;
        
        CompressorUpdateTask(SideChainedCompressorPanel p){
            Objects.requireNonNull(p);
            this.panel = p;
        } 

        @Override
        public final void run() {
            this.panel.updateData();
        }
}
