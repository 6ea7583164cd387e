/*
 * As the pointer moves over the graph, this copies its position into the readout's mouseX and
 * mouseY. It then repaints the readout so that the time and level text follow the cursor.
 */
package com.evdelor.oreffectpack;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Objects;

final class GraphMouseMotionListener extends MouseMotionAdapter {

    private MultitapDelayGraph owner;
    
    GraphMouseMotionListener(MultitapDelayGraph owner) {
        super();
        this.owner = Objects.requireNonNull(owner);
    }
    
    @Override
    public final void mouseMoved (MouseEvent evt) {
        owner.panel.presets.mouseX = evt.getX();
        owner.panel.presets.mouseY = evt.getY();
        owner.panel.presets.repaint();
    }

}
