/*
 * Checked exception with a message only, raised for an unknown service name.
 */
package com.weldelin.framework.rv.exception;

public class ServiceNotFoundException extends Exception
{
	public ServiceNotFoundException(String message)
	{
		super(message);
	}
}
