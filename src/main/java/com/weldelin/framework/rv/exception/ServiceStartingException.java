/*
 * Checked exception for a service that fails to start, wrapping the underlying failure as its
 * cause.
 */
package com.weldelin.framework.rv.exception;

public class ServiceStartingException extends Exception
{
	public ServiceStartingException(String message)
	{
		super(message);
	}
	public ServiceStartingException(String message,Throwable cause)
	{
		super(message,cause);
	}
}
