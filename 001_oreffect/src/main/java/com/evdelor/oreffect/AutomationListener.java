package com.evdelor.oreffect;

/**
 * Told when an automation is switched on or off, or needs to be drawn again.
 */
public interface AutomationListener
{
	void automationActivated (AutomationEvent event);

	void automationRepaint (AutomationEvent event);
}
