/*
 * Holds a single process-wide registry of RV services built from an XML configuration file, and
 * drives their life cycle. init reads the configuration, opens the Tibrv library once and builds
 * one executer per configured service, keyed by service name. start then starts every service, and
 * stop stops them all and discards the registry, after which init may run again. getService,
 * startService and stopService work only while both the init and start flags are set.
 */
package com.weldelin.framework.rv;

import com.weldelin.framework.rv.exception.RVServiceException;
import com.weldelin.framework.rv.exception.ServiceInitialisationException;
import com.weldelin.framework.rv.exception.ServiceNotFoundException;
import com.weldelin.framework.rv.exception.ServiceStartingException;
import com.weldelin.oms.cfg.ConfigException;
import com.weldelin.oms.cfg.ConfigManager;
import com.tibco.tibrv.Tibrv;
import com.tibco.tibrv.TibrvListener;
import com.tibco.tibrv.TibrvMsg;
import com.tibco.tibrv.TibrvMsgCallback;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Element;

public class RVFrameworkManager
{
	/**
	 * Set at the start of init and reset on any init failure, so a failed init can be retried.
	 */
	private boolean initflag=false;
	private boolean startflag=false;
	private String configfile=null;
	/**
	 * Created eagerly when the class loads; the private constructor keeps this the only instance.
	 */
	private static RVFrameworkManager rvframeworkManager=new RVFrameworkManager();
	/**
	 * Built afresh by each init and set to null by a stop that completes; init must succeed before
	 * start or stop reads it.
	 */
	private Map<String,RVServiceExecuter> _serviceStore=null;
	private static final Log tracer = LogFactory.getLog(RVFrameworkManager.class);
	private RVFrameworkManager()
	{
		Version.frameworkVersion();
	}
	public static RVFrameworkManager getInstance()
	{
		return rvframeworkManager;
	}
	public void init(String configfile) throws ServiceInitialisationException,RVServiceException
	{
		if(initflag)
		{
			throw  new ServiceInitialisationException("Already all services initialised");
			
		}			
		else
		{
			// The flag is claimed before any work, so a second call fails fast even while the
			// first is still running.
			initflag=true;
		}
		_serviceStore=new HashMap<String,RVServiceExecuter>();
		this.configfile=configfile;
		// RV implementation (JAVA or NATIVE) is chosen from the configuration
		String rvimplementation= "NATIVE";
		ConfigManager manager=new ConfigManager();
		try
		{
			manager.init(configfile);
			rvimplementation= manager.getValue("/root/rvimplementation");
		}
		catch (ConfigException e)
		{
			tracer.error("Error while initializing config manager", e);
			initflag=false;
			throw new ServiceInitialisationException("RVFrameWorkManager Initialisation Error:",e);			
		}
		catch (Exception e)
		{			
			tracer.error("Error while initializing RVFramework", e);
			initflag=false;
			throw new ServiceInitialisationException("Error while initializing RVFramework",e);

		}
		try 
		{
			// Skips opening when the library is already open, so a re-init after stop does not
			// open it a second time.
			if(!Tibrv.isValid())
			{
				// Only a case-insensitive match on JAVA selects the branch logged as IMPL_JAVA;
				// null, empty or any other text selects the one logged as IMPL_NATIVE.
				if((rvimplementation!=null)&&(!rvimplementation.equals(""))&&(rvimplementation.equalsIgnoreCase("JAVA")))
				{
					tracer.debug("Setting IMPL_JAVA for Tibrv");
					Tibrv.open(1);
				}
				else
				{
					tracer.debug("Setting IMPL_NATIVE for Tibrv");
					Tibrv.open(2);
				}
		    }
		} 
		catch (Exception e) 
		{
			tracer.error("Exception in Tibrv.open:", e );
			initflag=false;
			throw new ServiceInitialisationException("Exception in Tibrv.open:",e);
		}		
		try
		{
			List servicelist=manager.getNodes("/root/service");
			String servicename="";
			for(int i=0;i<servicelist.size();i++)
			{
				// Each service element is wrapped as its own configuration, so paths such as
				// /service/servicename are read from that element alone.
				Element sub=(Element)servicelist.get(i);
				ConfigManager subcfg =new ConfigManager(sub);
				RVServiceExecuter service=new RVServiceExecuter();
				// The service is initialised before its name is read, so an init failure adds
				// nothing to the store for this element.
				service.init(subcfg);
				servicename=subcfg.getValue("/service/servicename");
				tracer.debug("SERVICE NAME ["+servicename+"]");
				// A repeated service name replaces the earlier executer, so two elements named,
				// say, oms leave only the second one.
				_serviceStore.put(servicename, service);
			}
		}
		catch(Exception e)
		{
			tracer.error("RVFrameWorkManager exception in initialising services",e);
			initflag=false;
			throw new RVServiceException("RVFrameWorkManager Error:",e);
		}
	}
	public void start() throws ServiceStartingException
	{
		if(startflag)
			 throw new ServiceStartingException("Already started all services.......");
		// Set before the loop; a start failure clears it again so start can be called once more.
		startflag=true;
		tracer.info("RVFrameWorkManager services starting..........");
		Iterator iterator=_serviceStore.values().iterator(); 
		RVService service=null;
		while (iterator.hasNext())
		{
			service=(RVService)iterator.next();
			// A retry after a failed start starts only the services not started yet.
			if(service.isStarted())
				continue;
			try
			{
				service.start();
			}
			catch(ServiceStartingException ex)
			{
				startflag=false;
				// Services started before the failure stay running, and the isStarted check above
				// skips them on the retry.
				throw ex;
			}
		}	
		tracer.debug("All RVFrameWorkManager services started..........");
		
	}
	public void stop() throws RVServiceException
	{
		try
		{
			tracer.info("RVFrameWorkManager services stopping..........");
			// Both flags are cleared before any service stops, so the accessors below refuse calls
			// from here on, even if a stop then fails.
			startflag =false;
			initflag=false;
			// stopping all services
			Iterator iterator=_serviceStore.values().iterator();
			 RVService service=null;
			 while (iterator.hasNext())
			 {
			     service=(RVService)iterator.next();
			     // The first failing stop ends the loop and is rethrown; the store is set to null
			     // only when every service stopped.
			     service.stop();
			 }
			 _serviceStore  =null;
			 tracer.debug("All RVFrameWorkManager services stopped successfully !!");
		}
		catch(RVServiceException ex)
		{
			tracer.error("RVServiceException while stopping RV Services ",ex);
			throw ex;
		}
	}
	public RVService getService(String serviceName) throws ServiceNotFoundException,ServiceInitialisationException
	{
		if(initflag&&startflag)
		{
			// Returns the same executer held in the store, not a copy.
			RVService service=_serviceStore.get(serviceName);
			if(service==null)
			{
				throw new ServiceNotFoundException("Specified service with the name ["+serviceName+"] couldn't allocate."); 
			}
			return service;
		}
		else
			throw new ServiceInitialisationException("Services not initialised,first initialise and start all services");
	}
	public void startService(String serviceName) throws ServiceInitialisationException,ServiceNotFoundException,ServiceStartingException
	{
		tracer.debug("Starting service <<<<<<<"+serviceName+">>>>>>");
		if(initflag&&startflag)
		{
			RVServiceExecuter service=_serviceStore.get(serviceName);
			if(service==null)
			{
				throw new ServiceNotFoundException("Specified service with the name ["+serviceName+"] couldn't allocate."); 
			}
			// Calls the executer's own start, the same call used by the all-services start above.
			service.start();
		}
		else
			throw new ServiceInitialisationException("Services not initialised,first initialise and start all services");
	}
	public void stopService(String serviceName) throws ServiceInitialisationException,ServiceNotFoundException,RVServiceException
	{
		if(initflag&&startflag)
		{
			RVService service=_serviceStore.get(serviceName);
			if(service==null)
			{
				throw new ServiceNotFoundException("Specified service with the name ["+serviceName+"] couldn't allocate."); 
			}
			try
			{
				// Calls stopService, not stop, so the service stays in the store and can be
				// started again through startService.
				service.stopService();
			}
			catch(RVServiceException ex)
			{
				throw ex;
			}
		}
		else
			throw new ServiceInitialisationException("Services not initialised,first initialise and start all services");
	}
	public boolean getInitStatus()
	{
		return initflag;
	}
	public boolean getStartStatus()
	{
		return startflag;
	}
	public static final void main(String args[]) throws Exception
	{
		// Demonstration run: uses a relative path, so it depends on the working directory.
		String configfile="./cfg/config.xml";
		RVFrameworkManager manager=RVFrameworkManager.getInstance();
		try
		{
		 
			manager.init(configfile);
			manager.start();
			tracer.debug("..............................................");
			RVService service=manager.getService("omsservice");
			tracer.debug("service [[[[[[[[ ["+service.getServiceName()+"]]]]]]]]]]");
			tracer.debug("..............................................");
			// The final argument is the dispatcher count passed with each listener; the two
			// subjects each get their own callback.
			service.addListener("TEST.RV1",new TibrvMsgCallback()
					 {
						public void onMsg(TibrvListener tibrvlistener, TibrvMsg tibrvmsg)
						{
							System.out.println("Received On Msg [2] "+tibrvmsg.toString());
						}
					  },2);
			service.addListener("TEST.RV",new TibrvMsgCallback()
			 		{
						public void onMsg(TibrvListener tibrvlistener, TibrvMsg tibrvmsg)
						{
							
							System.out.println("Received On Msg [1] "+tibrvmsg.toString());
						}
					},2);
			System.out.println("****************** Send Test message ************************");
			Thread.sleep(10000);
			// After the pause, only TEST.RV stops listening; TEST.RV1 keeps receiving, and TEST.RV
			// is then subscribed again.
			service.stopListener("TEST.RV");
			System.out.println("Stopped Service >>>>>>>>");
			Thread.sleep(10000);
			service.addListener("TEST.RV",new TibrvMsgCallback()
					 {
						public void onMsg(TibrvListener tibrvlistener, TibrvMsg tibrvmsg)
						{
	
							System.out.println("Received On Msg on Restarted [1] "+tibrvmsg.toString());
						}
					},2);
			tracer.debug("service [[[[[[[[ ["+service.getServiceName()+"]]]]]]]]]]");
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
}
