/*
 * Keyboard action that grows the reverb room size by one. It starts from the room size slider,
 * clamps the result to 1..10001, passes the whole number to the reverb and then refreshes the
 * reverb panel.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Keyboard shortcut for the reverb settings.
 * will go from
 * 1 to 10001 in steps of 1
 * increase the delay by 1
 */
final class IncrementRoomSizeAction extends AbstractAction {
    private ReverbSettingsPanel owner;

    IncrementRoomSizeAction(final ReverbSettingsPanel panel) {
        super();
        Objects.requireNonNull(panel);
        owner = panel;
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        int currentDelay = owner.roomSizeSlider.getValue();
        currentDelay += 1;
        int maximumDelay = 10001;
        int minimumDelay = 1;
        // At 10001 the step gives 10002, which clamps back to 10001, so repeated presses stop at
        // the ceiling.
        currentDelay = (int) Math.min(maximumDelay, Math.max(currentDelay, minimumDelay));        
        owner.reverbPanel.reverb.setRoomSize(currentDelay, false);        
        owner.reverbPanel.updateData();
    }
}
