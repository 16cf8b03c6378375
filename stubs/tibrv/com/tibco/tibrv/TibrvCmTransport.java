/*
 * Stand-in for the Rendezvous Java library (com.tibco.tibrv), which no registry serves; see
 * TibrvTransport for what it does and does not rebuild.
 */
package com.tibco.tibrv;

/**
 * Rides on the rvd transport's service; the CM name and ledger settings take no part in delivery.
 */
public class TibrvCmTransport extends TibrvTransport
{
	public TibrvCmTransport(TibrvRvdTransport transport,String cmName,boolean requestOld,String ledgerName,
			boolean syncLedger)
	{
		super(transport.getService());
	}
}
