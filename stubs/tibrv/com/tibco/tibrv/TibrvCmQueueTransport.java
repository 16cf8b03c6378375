/*
 * Stand-in for the Rendezvous Java library (com.tibco.tibrv), which no registry serves; see
 * TibrvTransport for what it does and does not rebuild.
 */
package com.tibco.tibrv;

/**
 * Rides on the rvd transport's service; the worker and scheduler settings take no part in delivery.
 */
public class TibrvCmQueueTransport extends TibrvCmTransport
{
	public TibrvCmQueueTransport(TibrvRvdTransport transport,String queueName,int workerWeight,int workerTasks,
			int schedulerWeight,double schedulerHeartbeat,double schedulerActivation)
	{
		super(transport,queueName,false,null,false);
	}
}
