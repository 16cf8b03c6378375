/*
 * Stand-in for the Rendezvous Java library (com.tibco.tibrv), which no registry serves; see
 * TibrvTransport for what it does and does not rebuild.
 */
package com.tibco.tibrv;

/**
 * A daemon thread of the given name that runs the queue's waiting messages through their
 * listeners' callbacks until destroyed.
 */
public class TibrvDispatcher
{
	private final Thread thread;

	public TibrvDispatcher(String name,final TibrvQueue queue)
	{
		thread=new Thread(new Runnable()
		{
			public void run()
			{
				try
				{
					while(!Thread.currentThread().isInterrupted())
						queue.take().run();
				}
				catch(InterruptedException e)
				{
					// destroyed while waiting
				}
			}
		},name);
		thread.setDaemon(true);
		thread.start();
	}
	public void destroy()
	{
		thread.interrupt();
	}
}
