/*
 * Stand-in for the Rendezvous Java library (com.tibco.tibrv), which no registry serves; see
 * TibrvTransport for what it does and does not rebuild.
 */
package com.tibco.tibrv;

public class TibrvCmListener extends TibrvListener
{
	public TibrvCmListener(TibrvQueue queue,TibrvMsgCallback callback,TibrvCmTransport transport,String subject,
			Object closure)
	{
		super(queue,callback,transport,subject,closure);
	}
	/** Confirmations are not rebuilt, so explicit confirmation changes nothing here. */
	public void setExplicitConfirm()
	{
	}
}
