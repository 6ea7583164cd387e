/*
 * Mouse motion listener that copies each pointer position over the response graph into the cursor
 * readout and repaints it. This makes the frequency and level text follow the pointer.
 */
package com.evdelor.oreffectpack;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Objects;

final class GraphMouseMotionHandler3 extends MouseMotionAdapter {
    private FrequencyResponsePanel graph;

    GraphMouseMotionHandler3(final FrequencyResponsePanel graph) {
        super();
        this.graph = Objects.requireNonNull(graph);
    }

    @Override
    public final void mouseMoved(final MouseEvent e) {
        graph.panel.cursorReadout.cursorX = e.getX();
        graph.panel.cursorReadout.cursorY = e.getY();

        graph.panel.cursorReadout.repaint();
    }
}
