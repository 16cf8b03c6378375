/*
 * Stand-in for the Rendezvous Java library (com.tibco.tibrv), which no registry serves; see
 * TibrvTransport for what it does and does not rebuild.
 */
package com.tibco.tibrv;

import java.util.LinkedHashMap;
import java.util.Map;

public class TibrvMsg
{
	private final Map<String,Object> fields=new LinkedHashMap<String,Object>();
	String sendSubject;

	public void add(String name,Object value)
	{
		fields.put(name,value);
	}
	public void setSendSubject(String subject)
	{
		sendSubject=subject;
	}
	public String toString()
	{
		return fields.toString();
	}
}
