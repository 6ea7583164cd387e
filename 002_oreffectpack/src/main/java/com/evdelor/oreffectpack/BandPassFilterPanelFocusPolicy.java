package com.evdelor.oreffectpack;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;
import java.util.Objects;

class BandPassFilterPanelFocusPolicy extends ContainerOrderFocusTraversalPolicy{

   
   // needed to use inner class
    private BandPassFilterPanel panel;
   
   /**
    * Constructor to create focus traversal policy for BandPassFilterPanel
    *
    *@param panel Reference to the BandPassFilterPanel for which this traversal
    *			    policy is used.
    */
   BandPassFilterPanelFocusPolicy(BandPassFilterPanel panel)
   {
        super();
        // Fails at construction with NullPointerException instead of on the first focus change.
        Objects.requireNonNull(panel);
        this.panel = panel;
   }
   
   /**
    * Determin and return the default Component for keyboard access
    * within the BandPassFilterPanel.
    *
    *@param container The Container holding components.
    *@return The Component having default keyboard focus.
    */
    public Component getDefaultComponent(Container container) {
        // Keyboard focus enters the panel at the slope list, which is also the first component.
        return this.panel.slopeCombo;
    }

   /**
    * Determine and return the last Component for keyboard access
    * within the BandPassFilterPanel.
    *
    *@param container The Container holding components.
    *@return The last Component having keyboard focus.
    */
	public Component getLastComponent(Container container) {
        // The last component is the high cutoff slider, the end of the forward cycle in
        // getComponentAfter.
        return this.panel.highCutControl.getSlider();
    }

   /**
    * Determine and return the first Component for keyboard access
    * within the BandPassFilterPanel.
    *
    *@param container The Container holding components.
    *@return The first Component having keyboard focus.
    */
    public Component getFirstComponent(Container container)
    {
        return this.panel.slopeCombo;
    }
    
   /**
    * Determine and return the previous component for keyboard access
    * within the BandPassFilterPanel.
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
        if( aComponent == this.panel.highCutControl.getSlider() )
        {
            return this.panel.highCutControl.getField();
        }
        if( aComponent == this.panel.highCutControl.getField() )
        {
            return this.panel.lowCutControl.getSlider();
        }
        if( aComponent == this.panel.lowCutControl.getSlider() )
        {
            return this.panel.lowCutControl.getField();
        }
        if( aComponent == this.panel.lowCutControl.getField() )
        {
            return this.panel.enabledCheckBox;
        }
        if( aComponent == this.panel.enabledCheckBox )
        {
            return this.panel.slopeCombo;
        }
        if( aComponent == this.panel.slopeCombo )
        {
            return this.panel.highCutControl.getSlider();
        }
        
        // Any component outside the cycle moves back to the checkbox.
        return  this.panel.enabledCheckBox;
    }

   /**
    * Determin and return the next component for keyboard access
    * within the BandPassFilterPanel.
    *
    *@param container The Container holding components.
    *@param aComponent The Component to determine what is after it
    *			in the traversal order.
    *@return The next Component in focus traversal order.
    */
    public Component getComponentAfter(Container container, Component aComponent)
    {
        // Forward cycle: slope list, checkbox, low field, low slider, high field, high slider,
        // then back to the slope list.
        if( aComponent == this.panel.slopeCombo )
        {
            return this.panel.enabledCheckBox;
        }
        if( aComponent == this.panel.enabledCheckBox )
        {
            return this.panel.lowCutControl.getField();
        }
        if( aComponent == this.panel.lowCutControl.getField() )
        {
            return this.panel.lowCutControl.getSlider();
        }
        if( aComponent == this.panel.lowCutControl.getSlider() )
        {
            return this.panel.highCutControl.getField();
        }
        if( aComponent == this.panel.highCutControl.getField() )
        {
            return this.panel.highCutControl.getSlider();
        }
        if( aComponent == this.panel.highCutControl.getSlider() )
        {
            return this.panel.slopeCombo;
        }
        
        // Any component outside the cycle moves forward to the slope list.
        return this.panel.slopeCombo;
    }
    
}
