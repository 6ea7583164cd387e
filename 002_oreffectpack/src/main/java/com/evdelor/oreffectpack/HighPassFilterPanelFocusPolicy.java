package com.evdelor.oreffectpack;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;
import java.util.Objects;

class HighPassFilterPanelFocusPolicy extends ContainerOrderFocusTraversalPolicy{

   
   // needed to use inner class
    private HighPassFilterPanel panel;
   
   /**
    * Constructor to create focus traversal policy for HighPassFilterPanel
    *
    *@param panel Reference to the HighPassFilterPanel for which this traversal
    *			    policy is used.
    */
   HighPassFilterPanelFocusPolicy(HighPassFilterPanel panel)
   {
        super();
        Objects.requireNonNull(panel);
        this.panel = panel;
   }
   
   /**
    * Determin and return the default Component for keyboard access
    * within the HighPassFilterPanel.
    *
    *@param container The Container holding components.
    *@return The Component having default keyboard focus.
    */
    public Component getDefaultComponent(Container container) {
        // Keyboard focus enters the panel at the order list, which is also the first component.
        return this.panel.orderCombo;
    }

   /**
    * Determine and return the last Component for keyboard access
    * within the HighPassFilterPanel.
    *
    *@param container The Container holding components.
    *@return The last Component having keyboard focus.
    */
	public Component getLastComponent(Container container) {
        return this.panel.frequencySlider;
    }

   /**
    * Determine and return the first Component for keyboard access
    * within the HighPassFilterPanel.
    *
    *@param container The Container holding components.
    *@return The first Component having keyboard focus.
    */
    public Component getFirstComponent(Container container)
    {
        return this.panel.orderCombo;
    }
    
   /**
    * Determine and return the previous component for keyboard access
    * within the HighPassFilterPanel.
    *
    *@param container The Container holding components.
    *@param aComponent The Component to determine what is before it
    *			in the traversal order.
    *@return The previous Component in focus traversal order.
    */
    public Component getComponentBefore(Container container,
                                               Component aComponent)
    {
        // Each branch steps one place back along the forward cycle.
        if( aComponent == this.panel.frequencySlider )
        {
            return this.panel.frequencyField;
        }
        if( aComponent == this.panel.frequencyField )
        {
            return this.panel.orderCombo;
        }
        
        // The order list, or any component outside the cycle, moves back to the slider.
        return this.panel.frequencySlider;
    }

   /**
    * Determin and return the next component for keyboard access
    * within the HighPassFilterPanel.
    *
    *@param container The Container holding components.
    *@param aComponent The Component to determine what is after it
    *			in the traversal order.
    *@return The next Component in focus traversal order.
    */
    public Component getComponentAfter(Container container, Component aComponent)
    {
        // Forward cycle: order list, frequency field, frequency slider, then back to the list.
        if( aComponent == this.panel.orderCombo )
        {
            return this.panel.frequencyField;
        }
        if( aComponent == this.panel.frequencyField )
        {
            return this.panel.frequencySlider;
        }
        
        // The slider, or any component outside the cycle, moves forward to the order list.
        return this.panel.orderCombo;
    }
    
}
