package com.evdelor.oreffectpack;

import java.util.Objects;

/**
 * This lets panel.updateData() be passed wherever a Runnable is expected.
 */
final class UpdateDataTask3 implements Runnable {
    private NotchFilterPanel panel;

    UpdateDataTask3(final NotchFilterPanel panel) {
        this.panel = Objects.requireNonNull(panel);
    }

    @Override
    public final void run() {
        panel.updateData();
    }
}
