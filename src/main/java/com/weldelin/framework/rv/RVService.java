/*
 * Defines what the manager needs from each configured RV service: set up from its own
 * configuration section, a life cycle of start and stop, access to a plain or certified transport,
 * and message listeners registered per subject.
 */
package com.weldelin.framework.rv;

import com.weldelin.framework.rv.exception.RVServiceException;
import com.weldelin.framework.rv.exception.ServiceInitialisationException;
import com.weldelin.framework.rv.exception.ServiceStartingException;
import com.weldelin.framework.rv.exception.TransportNotFoundException;
import com.weldelin.oms.cfg.ConfigManager;
import com.tibco.tibrv.TibrvCmTransport;
import com.tibco.tibrv.TibrvMsgCallback;
import com.tibco.tibrv.TibrvRvdTransport;

public interface RVService
{
	public void init(ConfigManager servicecfg)  throws ServiceInitialisationException;
	public void start() throws ServiceStartingException;
	public void stop() throws RVServiceException;
	public String getServiceName();
	public String getTransportType();
	public TibrvRvdTransport getTransport() throws TransportNotFoundException;
	public boolean isTransport();
	public TibrvCmTransport getCMTransport() throws TransportNotFoundException;
	public boolean isCMTransport();
	public String getQueueType();
	/**
	 * nodispatchers is the dispatcher count for the subject's callback; the demonstration above
	 * passes 2.
	 */
	public void addListener(String subject,TibrvMsgCallback callback,int nodispatchers)throws RVServiceException;
	public void stopListener(String subject) throws RVServiceException;
	public void stopAllListeners();
	/**
	 * Unlike start and stop, these are the calls the manager uses for one named service.
	 */
	public void startService() throws ServiceStartingException;
	public void stopService() throws RVServiceException;
	public boolean isStarted();
}
