package com.evdelor.oreffectpack;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Objects;

/** The CurveMouseExitListener class. This is the mouse event listener for when the mouse leaves the response curve panel. */
final class CurveMouseExitListener extends MouseAdapter {
	/** The ResponseCurvePanel that this CurveMouseExitListener belongs to. */
	private ResponseCurvePanel curvePanel;

	/**
	 * Constructor.
	 *
	 * @param curvePanel The ResponseCurvePanel that this CurveMouseExitListener belongs to.
	 */
	CurveMouseExitListener(ResponseCurvePanel curvePanel) {
		super();

		this.curvePanel = Objects.requireNonNull(curvePanel);
	}

	/**
	 * When the mouse leaves this component, this callback updates the on-screen readout.
	 *
	 * @param mouseEvent The event passed to this callback.
	 */
	@Override
	public final void mouseExited(MouseEvent mouseEvent) {
		// (0, 0) is left of plotLeft, which is at least 5, and above the 16 px margin, so the
		// readout draws nothing.
		curvePanel.owner.cursorReadout.cursorX = 0;
		curvePanel.owner.cursorReadout.cursorY = 0;

		curvePanel.owner.cursorReadout.repaint();
	}
}
