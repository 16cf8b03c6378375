/*
 * Checked exception the manager tests expect on a missing file or a repeated init, optionally
 * chained to a cause.
 */
package com.weldelin.framework.rv.exception;

public class ServiceInitialisationException extends Exception
{
	public ServiceInitialisationException(String message)
	{
		super(message);
	}
	public ServiceInitialisationException(String message,Throwable cause)
	{
		super(message,cause);
	}
}
