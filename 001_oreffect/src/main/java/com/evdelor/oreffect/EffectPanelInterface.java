package com.evdelor.oreffect;

/**
 * The panel that edits an effect.
 */
public interface EffectPanelInterface
{
	void setEffect (EffectInterface effect);

	void updateData();

	void enableControls (boolean enable);
}
