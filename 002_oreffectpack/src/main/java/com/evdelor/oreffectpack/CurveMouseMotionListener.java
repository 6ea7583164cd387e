package com.evdelor.oreffectpack;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Objects;

/** The CurveMouseMotionListener class. This is the mouse event listener for the response curve panel. */
final class CurveMouseMotionListener extends MouseMotionAdapter {
	/** The ResponseCurvePanel that this CurveMouseMotionListener belongs to. */
	private ResponseCurvePanel curvePanel;

	/**
	 * Constructor.
	 *
	 * @param curvePanel The ResponseCurvePanel that this CurveMouseMotionListener belongs to.
	 */
	CurveMouseMotionListener(ResponseCurvePanel curvePanel) {
		super();

		this.curvePanel = Objects.requireNonNull(curvePanel);
	}

	/**
	 * When the mouse is moved, this callback updates the on-screen readout.
	 *
	 * @param mouseEvent The event passed to this callback.
	 */
	@Override
	public final void mouseMoved(MouseEvent mouseEvent) {
		// Positions are stored in this panel's coordinates; the readout fills this panel, so they
		// are used without conversion.
		curvePanel.owner.cursorReadout.cursorX = mouseEvent.getX();
		curvePanel.owner.cursorReadout.cursorY = mouseEvent.getY();

		// Only the readout repaints, so moving the mouse does not rebuild the curve's filters.
		curvePanel.owner.cursorReadout.repaint();
	}
}
