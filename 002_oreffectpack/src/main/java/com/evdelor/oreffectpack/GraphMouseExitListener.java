/*
 * When the pointer leaves the graph, this resets the readout's cursor to 0,0 and repaints it.
 * Because y 0 lies above the plotted band, the readout then draws nothing.
 */
package com.evdelor.oreffectpack;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Objects;

final class GraphMouseExitListener extends MouseAdapter {

    private MultitapDelayGraph owner;
    
    GraphMouseExitListener(MultitapDelayGraph owner) {
        super();
        this.owner = Objects.requireNonNull(owner);
    }
    
    @Override
    public final void mouseExited(MouseEvent evt) {
        owner.panel.presets.mouseX = 0;
        owner.panel.presets.mouseY = 0;
        owner.panel.presets.repaint();
    }

}
