/*
 * Keyboard action that shrinks the reverb room size by 1250. It uses the slider's position as the
 * starting point, clamps the result to 1..10001, passes it to the reverb and refreshes the reverb
 * panel.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Keyboard shortcut for the reverb settings.
 * will go from
 * 1 to 10001 in steps of 1
 * decrease the delay by 1250
 */
final class DecrementRoomSizeLargeAction extends AbstractAction {
    private ReverbSettingsPanel owner;

    DecrementRoomSizeLargeAction(final ReverbSettingsPanel panel) {
        super();
        Objects.requireNonNull(panel);
        owner = panel;
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        int currentDelay = owner.roomSizeSlider.getValue();
        currentDelay -= 1250;
        int maximumDelay = 10001;
        int minimumDelay = 1;
        // From 1000 the step gives -250, which clamps to 1, while from 10001 it gives 8751.
        currentDelay = (int) Math.min(maximumDelay, Math.max(currentDelay, minimumDelay));        
        owner.reverbPanel.reverb.setRoomSize(currentDelay, false);        
        owner.reverbPanel.updateData();
    }
}
