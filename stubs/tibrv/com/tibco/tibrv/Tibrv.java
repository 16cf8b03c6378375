/*
 * Stand-in for the Rendezvous Java library (com.tibco.tibrv), which no registry serves; see
 * TibrvTransport for what it does and does not rebuild.
 */
package com.tibco.tibrv;

/**
 * The RV environment; both implementation numbers open the same in-process message bus.
 */
public class Tibrv
{
	private static volatile boolean valid=false;

	public static void open(int implementation)
	{
		valid=true;
	}
	public static boolean isValid()
	{
		return valid;
	}
}
