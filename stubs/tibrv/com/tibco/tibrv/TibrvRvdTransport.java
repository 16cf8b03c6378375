/*
 * Stand-in for the Rendezvous Java library (com.tibco.tibrv), which no registry serves; see
 * TibrvTransport for what it does and does not rebuild.
 */
package com.tibco.tibrv;

/**
 * Stands for a connection to an rv daemon; network and daemon are kept as given.
 */
public class TibrvRvdTransport extends TibrvTransport
{
	private final String network;
	private final String daemon;

	public TibrvRvdTransport(String service,String network,String daemon)
	{
		super(service);
		this.network=network;
		this.daemon=daemon;
	}
	public String getService()
	{
		return service;
	}
	public String getNetwork()
	{
		return network;
	}
	public String getDaemon()
	{
		return daemon;
	}
}
