/*
 * Checked exception that wraps a failure to read the configuration file.
 */
package com.weldelin.oms.cfg;

public class ConfigException extends Exception
{
	public ConfigException(String message,Throwable cause)
	{
		super(message,cause);
	}
}
