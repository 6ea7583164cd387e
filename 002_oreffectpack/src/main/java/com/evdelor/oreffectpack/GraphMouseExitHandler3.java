/*
 * Mouse listener that resets the cursor readout's coordinates to zero when the pointer leaves the
 * graph, then repaints it. A y of 0 lies in the readout's excluded top band, so the text vanishes.
 */
package com.evdelor.oreffectpack;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Objects;

final class GraphMouseExitHandler3 extends MouseAdapter {
    private FrequencyResponsePanel graph;

    GraphMouseExitHandler3(final FrequencyResponsePanel graph) {
        super();
        this.graph = Objects.requireNonNull(graph);
    }

    @Override
    public final void mouseExited(final MouseEvent e) {
        graph.panel.cursorReadout.cursorX = 0;
        graph.panel.cursorReadout.cursorY = 0;

        graph.panel.cursorReadout.repaint();
    }
}
