/*
 * Runnable that calls the panel's updateData when run, so the refresh can be handed to any API
 * taking a Runnable.
 */
package com.evdelor.oreffectpack;

import java.util.Objects;

final class NotchFilterUpdateDataTask implements Runnable {
    private NotchFilterPanel panel;

    NotchFilterUpdateDataTask(final NotchFilterPanel panel) {
        this.panel = Objects.requireNonNull(panel);
    }

    @Override
    public final void run() {
        panel.updateData();
    }
}
