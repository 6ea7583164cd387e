package com.evdelor.oreffectpack;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.Objects;

/**
 * <code>MeterLayout</code> positions the input meter, output meter and reduction display of a {@link MeterPanel},
 * side by side in one of two arrangements depending on {@link MeterPanel#enabled}.
 */
public final class MeterLayout implements LayoutManager {

    /**
     * Linked {@link MeterPanel}.
     */
    private MeterPanel meter;
    
    /**
     * The minimum width and height of the display.
     */
    private int minWidth, minHeight;
    
    /**
     * The preferred width and height of the display.
     */
    private int prefWidth, prefHeight;
    
    /**
     * A flag to indicate that the sizes have not been computed since the last layout request, and should be updated
     * before the next layout.
     */
    private boolean sizeStale;
    
    /**
     * <code>MeterLayout</code> provides the visual organization of the meters.
     * @param meter Linked {@link MeterPanel}; must not be <code>null</code>.
     */
    public MeterLayout(MeterPanel meter) {
        // Rejecting null here means the layout methods can read the panel's fields without
        // checking for null.
        Objects.requireNonNull(meter);
        this.meter = meter;
        minWidth = 0; minHeight = 0;
        prefWidth = 0; prefHeight = 0;
        // Starts stale so the first layoutContainer computes sizes even when no preferred size was
        // asked for first.
        sizeStale = true;
    }

    /**
     * No-op because the components are taken from the linked panel's fields, not registered by
     * name.
     */
    @Override
    public final void addLayoutComponent(String name, Component comp) {}

    @Override
    public final void removeLayoutComponent(Component comp) {}

    /**
     * Evaluates the current status of the linked {@link #meter} in order to set the {@link #minWidth},
     * {@link #minHeight}, {@link #prefWidth}, and {@link #prefHeight} values.
     */
    private void updateSizes() {
        // Horizontal: three rows at y 0–12, 16–28 and 30–45, so the height is 45.
        if (meter.enabled) {
            prefWidth = 130; prefHeight = 45; minWidth = 130; minHeight = 45;
        } else {
            // Vertical: the reduction display at x 30, 30 wide, ends at 60, so the width is 60.
            prefWidth = 60; prefHeight = 130; minWidth = 60; minHeight = 130;
        }
    }

    @Override
    public final Dimension preferredLayoutSize(Container parent) {
        Dimension dim = new Dimension(0, 0);
        
        // Always recomputed here, since enabled may have changed since the last query.
        updateSizes();
        
        final Insets insets = parent.getInsets();

        dim.width = prefWidth + insets.left + insets.right;
        dim.height = prefHeight + insets.top + insets.bottom;
        
        // Lets layoutContainer skip the recompute that has just been done.
        sizeStale = false;
        
        return dim;
    }

    @Override
    public final Dimension minimumLayoutSize(Container parent) {
        Dimension dim = new Dimension(0, 0);

        updateSizes();
        final Insets insets = parent.getInsets();
        dim.width = minWidth + insets.left + insets.right;
        dim.height = minHeight + insets.top + insets.bottom;
        
        sizeStale = false;

        return dim;
    }

    /**
     * Places the meters and the reduction display inside the container.
     */
    @Override
    public final void layoutContainer(Container parent) {
        Dimension dim = new Dimension(0, 0);

        // Make sure the sizes are current
        final Insets insets = parent.getInsets();
        if (sizeStale) updateSizes();
        
        if (meter.enabled) {
            dim.width = parent.getSize().width - (insets.left + insets.right);
            dim.height = parent.getSize().height - (insets.top + insets.bottom);
            // Bounds start at the origin and are not shifted by the insets; each row spans the
            // full inner width.
            meter.inputMeter.setBounds(0, 0, dim.width, 12);
            meter.outputMeter.setBounds(0, 16, dim.width, 12);
            meter.reductionDisplay.setBounds(0, 30, dim.width, 15);
        } else {
            dim.width = parent.getSize().width - (insets.left + insets.right);
            dim.height = parent.getSize().height - (insets.top + insets.bottom);
            // Bars start at 16 and are 26 shorter than the height, leaving 10 below. With a height
            // of 130 the bars run from 16 to 120, matching the tick positions in MeterScalePanel.
            meter.inputMeter.setBounds(0, 16, 12, dim.height - 26);
            meter.outputMeter.setBounds(16, 16, 12, dim.height - 26);
            meter.reductionDisplay.setBounds(30, 0, 30, dim.height);
        }
    }

}
