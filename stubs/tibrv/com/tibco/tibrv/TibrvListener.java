/*
 * Stand-in for the Rendezvous Java library (com.tibco.tibrv), which no registry serves; see
 * TibrvTransport for what it does and does not rebuild.
 */
package com.tibco.tibrv;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TibrvListener
{
	/** Every valid listener in this process, which the transports deliver to. */
	static final List<TibrvListener> listeners=new CopyOnWriteArrayList<TibrvListener>();
	private final TibrvQueue queue;
	private final TibrvMsgCallback callback;
	final TibrvTransport transport;
	final String subject;
	private volatile boolean valid=true;

	public TibrvListener(TibrvQueue queue,TibrvMsgCallback callback,TibrvTransport transport,String subject,
			Object closure)
	{
		this.queue=queue;
		this.callback=callback;
		this.transport=transport;
		this.subject=subject;
		listeners.add(this);
	}
	void post(final TibrvMsg msg)
	{
		queue.post(new Runnable()
		{
			public void run()
			{
				if(valid)
					callback.onMsg(TibrvListener.this,msg);
			}
		});
	}
	public boolean isValid()
	{
		return valid;
	}
	public TibrvQueue getQueue()
	{
		return queue;
	}
	public void destroy()
	{
		valid=false;
		listeners.remove(this);
	}
}
