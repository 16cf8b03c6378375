/*
 * Stand-in for the Rendezvous Java library (com.tibco.tibrv), which no registry serves; see
 * TibrvTransport for what it does and does not rebuild.
 */
package com.tibco.tibrv;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class TibrvQueue
{
	private final BlockingQueue<Runnable> events=new LinkedBlockingQueue<Runnable>();
	private volatile boolean valid=true;

	public TibrvQueue() throws TibrvException
	{
	}
	void post(Runnable event)
	{
		if(valid)
			events.add(event);
	}
	Runnable take() throws InterruptedException
	{
		return events.take();
	}
	public void destroy()
	{
		valid=false;
		events.clear();
	}
}
