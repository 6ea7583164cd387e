/*
 * Keeps the cursor readout's stored mouse position in step with pointer movement over the graph
 * and repaints it so the frequency and gain text follows the cursor.
 */
package com.evdelor.oreffectpack;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Objects;

final class GraphMotionListener extends MouseMotionAdapter {

    private EqualizerGraphPanel graph;

    GraphMotionListener(
            final EqualizerGraphPanel panel) {
        super();
        this.graph = Objects.requireNonNull(panel);
    }

    @Override
    public final void mouseMoved(
            final MouseEvent event) {
        // The coordinates come from the graph's own events and are used unchanged, since the
        // readout fills the graph and shares its origin.
        this.graph.panel.cursorReadout.mouseX = event.getX();
        this.graph.panel.cursorReadout.mouseY = event.getY();
        this.graph.panel.cursorReadout.repaint();
    }

}
