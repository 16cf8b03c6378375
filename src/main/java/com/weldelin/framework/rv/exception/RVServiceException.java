/*
 * Checked exception for a failed service operation, with an optional underlying cause.
 */
package com.weldelin.framework.rv.exception;

public class RVServiceException extends Exception
{
	public RVServiceException(String message)
	{
		super(message);
	}
	public RVServiceException(String message,Throwable cause)
	{
		super(message,cause);
	}
}
