/*
 * Stand-in for the Rendezvous Java library (com.tibco.tibrv) and its daemon, which no registry
 * serves, written from this project's calls. Messages travel inside this process only: a message
 * sent on any transport reaches, through its queue and a dispatcher, every valid listener on the
 * same subject among the valid transports with the same rv service value. Subject wildcards,
 * certified delivery (ledger files, confirmations) and the distributed queue's scheduling between
 * processes are not rebuilt.
 */
package com.tibco.tibrv;

public abstract class TibrvTransport
{
	final String service;
	private volatile boolean valid=true;

	TibrvTransport(String service)
	{
		this.service=service;
	}
	public void send(TibrvMsg msg) throws TibrvException
	{
		if(!valid)
			throw new TibrvException("Transport is destroyed");
		for(TibrvListener listener:TibrvListener.listeners)
		{
			if(listener.transport.isValid()&&listener.transport.service.equals(service)
					&&listener.subject.equals(msg.sendSubject))
				listener.post(msg);
		}
	}
	public boolean isValid()
	{
		return valid;
	}
	public void destroy()
	{
		valid=false;
	}
}
