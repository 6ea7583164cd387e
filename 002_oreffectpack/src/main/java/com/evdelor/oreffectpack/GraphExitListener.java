/*
 * Hides the cursor readout when the mouse leaves the graph by moving its stored position to the
 * origin and repainting it.
 */
package com.evdelor.oreffectpack;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Objects;

final class GraphExitListener extends MouseAdapter {

    private EqualizerGraphPanel graph;

    GraphExitListener(
            final EqualizerGraphPanel panel) {
        super();
        this.graph = Objects.requireNonNull(panel);
    }

    @Override
    public final void mouseExited(
            final MouseEvent event) {
        // (0, 0) lies left of the left margin, which is always at least 5 pixels, so the readout's
        // bounds check draws nothing.
        this.graph.panel.cursorReadout.mouseX = 0;
        this.graph.panel.cursorReadout.mouseY = 0;
        this.graph.panel.cursorReadout.repaint();
    }

}
