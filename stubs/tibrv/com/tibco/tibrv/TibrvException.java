/*
 * Stand-in for the Rendezvous Java library (com.tibco.tibrv), which no registry serves; see
 * TibrvTransport for what it does and does not rebuild.
 */
package com.tibco.tibrv;

public class TibrvException extends Exception
{
	public TibrvException(String message)
	{
		super(message);
	}
}
