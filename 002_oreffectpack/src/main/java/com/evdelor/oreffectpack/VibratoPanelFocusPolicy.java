package com.evdelor.oreffectpack;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * Keyboard order of a VibratoPanel: the enabled check box, then the primary column's rate, depth,
 * ratio and level, each field before its slider, then the secondary column's, wrapping round at
 * both ends.
 */
class VibratoPanelFocusPolicy extends ContainerOrderFocusTraversalPolicy {

    private List<Component> order;

    VibratoPanelFocusPolicy(VibratoPanel panel) {
        super();
        Objects.requireNonNull(panel);
        this.order = Arrays.asList(panel.enabledCheckBox,
                panel.primaryRateField, panel.primaryRateSlider, panel.primaryDepthField, panel.primaryDepthSlider,
                panel.primaryRatioField, panel.primaryRatioSlider, panel.primaryLevelField, panel.primaryLevelSlider,
                panel.secondaryRateField, panel.secondaryRateSlider, panel.secondaryDepthField, panel.secondaryDepthSlider,
                panel.secondaryRatioField, panel.secondaryRatioSlider, panel.secondaryLevelField, panel.secondaryLevelSlider);
    }

    public Component getDefaultComponent(Container container) {
        return order.get(0);
    }

    public Component getFirstComponent(Container container) {
        return order.get(0);
    }

    public Component getLastComponent(Container container) {
        return order.get(order.size() - 1);
    }

    /**
     * A component outside the order goes to the first one.
     */
    public Component getComponentAfter(Container container, Component component) {
        int index = order.indexOf(component);
        return order.get((index + 1) % order.size());
    }

    /**
     * A component outside the order goes to the last one.
     */
    public Component getComponentBefore(Container container, Component component) {
        int index = order.indexOf(component);
        return order.get(((index < 0 ? 0 : index) + order.size() - 1) % order.size());
    }
}
