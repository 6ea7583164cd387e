package com.evdelor.oreffect;

/**
 * An effect whose parameters can follow automation curves.
 */
public interface AutomationOwnerInterface
{
	int getNumAutomations();

	Automation getAutomation (int index);
}
