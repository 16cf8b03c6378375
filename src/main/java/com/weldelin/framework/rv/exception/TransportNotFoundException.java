/*
 * Checked exception with a message only, raised when a stopped service's transport is requested.
 */
package com.weldelin.framework.rv.exception;

public class TransportNotFoundException extends Exception
{
	public TransportNotFoundException(String message)
	{
		super(message);
	}
}
