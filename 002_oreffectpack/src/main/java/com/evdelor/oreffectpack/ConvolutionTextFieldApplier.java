package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.lang.reflect.InvocationTargetException;
import java.util.Objects;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Applies the text of a text field to that field's effect.
 */
final class ConvolutionTextFieldApplier implements Runnable 
{
	/**
	 * The text field.
	 */
	private JTextField textField;
	
	/**
	 * The convolution panel whose effect is being set.
	 */
	private ConvolutionPanel panel;
	
	/**
	 * Creates a new Applier.
	 * 
	 * @param panel		The Convolution panel whose effect is being set
	 * @param field		The JTextField to read from
	 */
	ConvolutionTextFieldApplier(final ConvolutionPanel panel, final JTextField field) 
	{
		this.textField = field;
		this.panel = Objects.requireNonNull(panel);
	}
	
	@Override
	public final void run() 
	{
		// While later runs are still queued, this one only decrements the count, so only the last
		// run applies the text. Every path decrements exactly once.
		if (panel.pendingUpdates > 1) 
		{
			panel.pendingUpdates--;
			return;
		}
		
		final float V;
		
		try 
		{
			V = Float.parseFloat(Round.nonnumber(textField.getText()));
		} 
		catch (final NumberFormatException nfe)
		{
			// Text that cannot be parsed applies nothing and puts focus back on the field.
			SwingUtilities.invokeLater(new Runnable()
			{
				@Override
				public void run()
				{
					textField.grabFocus();
				}
			});
			panel.pendingUpdates--;
			
			return;
		}
		
		panel.suppressUpdates = true;
		
		if (textField == panel.gainField)
		{
			// This is the same -20 to 20 dB range as the slider actions; other values leave the
			// effect unchanged.
			if (V >= -20 && V <= 20) 
			{
				panel.effect.setGainDb(V, false);
				
				final Runnable CONVOLUTIONPANEL_UPDATE_THREAD = new ConvolutionUpdateTask(panel);
				
				try 
				{
					// invokeAndWait throws on the event dispatch thread, so run() must be called
					// from another thread.
					SwingUtilities.invokeAndWait(CONVOLUTIONPANEL_UPDATE_THREAD);
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		}
		
		panel.suppressUpdates = false;
		panel.pendingUpdates--;
	}
}
