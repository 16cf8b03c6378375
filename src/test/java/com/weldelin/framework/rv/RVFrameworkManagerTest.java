/*
 * Exercises RVFrameworkManager through its lifecycle: init from an XML file, start, getService,
 * listeners, and stop. Every test works on the object returned by getInstance. Init must come
 * before start, and start before getService. The callback pushes each delivered message into a
 * queue, which sendAndReceive polls with a timeout.
 */
package com.weldelin.framework.rv;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.weldelin.framework.rv.exception.RVServiceException;
import com.weldelin.framework.rv.exception.ServiceInitialisationException;
import com.weldelin.framework.rv.exception.ServiceNotFoundException;
import com.weldelin.framework.rv.exception.ServiceStartingException;
import com.weldelin.framework.rv.exception.TransportNotFoundException;
import com.tibco.tibrv.TibrvMsg;
import com.tibco.tibrv.TibrvMsgCallback;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.After;
import org.junit.Test;

public class RVFrameworkManagerTest
{
	private static final String DIR="src/test/resources/";
	/**
	 * A second init is refused, but stop clears the init status, so leaveManagerStopped lets each
	 * test begin with a fresh init.
	 */
	private final RVFrameworkManager manager=RVFrameworkManager.getInstance();
	/**
	 * A blocking queue, so sendAndReceive can wait a bounded time for a delivery that happens
	 * asynchronously.
	 */
	private final BlockingQueue<String> received=new LinkedBlockingQueue<String>();
	/**
	 * Stores the message's field-map text; a message whose only field is text=first is stored as
	 * {text=first}.
	 */
	private final TibrvMsgCallback callback=(listener,msg)->received.add(msg.toString());

	@After
	public void leaveManagerStopped()
	{
		// Any exception is swallowed, because stop throws after a failed start (as the last test
		// expects), and the only aim here is a reset.
		try
		{
			manager.stop();
		}
		catch(Exception e)
		{
			// already stopped, or a service never started
		}
	}

	/**
	 * Sends one message with a single text field on TEST.RV and returns the first queued delivery,
	 * or null if none comes within waitMillis. Each call expects at most one delivery.
	 */
	private String sendAndReceive(RVService service,String text,long waitMillis) throws Exception
	{
		TibrvMsg msg=new TibrvMsg();
		msg.add("text",text);
		msg.setSendSubject("TEST.RV");
		service.getTransport().send(msg);
		return received.poll(waitMillis,MILLISECONDS);
	}

	@Test
	public void versionBannerIsLogged()
	{
		Logger logger=Logger.getLogger(Version.class.getName());
		StringBuilder lines=new StringBuilder();
		Handler handler=new Handler()
		{
			public void publish(LogRecord record)
			{
				lines.append(record.getMessage());
			}
			public void flush()
			{
			}
			public void close()
			{
			}
		};
		logger.addHandler(handler);
		Version.main(new String[0]);
		logger.removeHandler(handler);
		// The message is the assertion text, and the regex allows one or more spaces before 1.5.
		// Records are joined with no separator, and . does not match a line break.
		assertTrue(lines.toString(),lines.toString().matches(".*RVFramework Version +1\\.5.*"));
	}

	@Test
	public void messagesReachTheCallbackUntilTheListenerStops() throws Exception
	{
		manager.init(DIR+"services.xml");
		manager.start();
		// Runs the same listen, stop and re-listen cycle on each of four services from
		// services.xml.
		for(String name:new String[] {"rvlocal","cmlocal","rvdist","cmdist"})
		{
			RVService service=manager.getService(name);
			service.addListener("TEST.RV",callback,2);
			assertEquals(name,"{text=first}",sendAndReceive(service,"first",5000));
			service.stopListener("TEST.RV");
			// A short wait is enough here, since a non-null result would mean the stopped listener
			// still delivered.
			assertNull(name,sendAndReceive(service,"stopped",300));
			service.addListener("TEST.RV",callback,1);
			assertEquals(name,"{text=again}",sendAndReceive(service,"again",5000));
			// Stopping a subject that has no listener is refused rather than ignored.
			assertThrows(RVServiceException.class,()->service.stopListener("TEST.NEVER"));
			service.stopAllListeners();
			assertNull(name,sendAndReceive(service,"all stopped",300));
		}
	}

	@Test
	public void subscriptionsAreRefused() throws Exception
	{
		manager.init(DIR+"services.xml");
		manager.start();
		RVService service=manager.getService("rvlocal");
		// An empty subject and a null callback are each refused. The 'other' service refuses even
		// a valid subject and callback.
		assertThrows(RVServiceException.class,()->service.addListener("",callback,1));
		assertThrows(RVServiceException.class,()->service.addListener("TEST.RV",null,1));
		RVService other=manager.getService("other");
		assertThrows(RVServiceException.class,()->other.addListener("TEST.RV",callback,1));
	}

	@Test
	public void lifeCycleAndItsRefusals() throws Exception
	{
		// The failed init leaves the manager uninitialised, since the next init succeeds.
		assertThrows(ServiceInitialisationException.class,()->manager.init(DIR+"missing.xml"));
		manager.init(DIR+"services.xml");
		assertThrows(ServiceInitialisationException.class,()->manager.init(DIR+"services.xml"));
		// Asking for a service before start fails as an initialisation error, not as a missing
		// service.
		assertThrows(ServiceInitialisationException.class,()->manager.getService("rvlocal"));
		manager.start();
		assertTrue(manager.getInitStatus()&&manager.getStartStatus());
		assertThrows(ServiceNotFoundException.class,()->manager.getService("unknown"));
		RVService service=manager.getService("cmlocal");
		assertTrue(service.isTransport()&&service.isCMTransport());
		manager.stopService("cmlocal");
		assertFalse(service.isStarted());
		// Once a service is stopped, both transport getters throw instead of returning null.
		assertThrows(TransportNotFoundException.class,service::getTransport);
		assertThrows(TransportNotFoundException.class,service::getCMTransport);
		manager.startService("cmlocal");
		assertTrue(service.isStarted()&&service.isCMTransport());
		manager.stop();
		// A full stop clears the manager's init and start status and each service's started flag.
		assertFalse(manager.getInitStatus()||manager.getStartStatus()||service.isStarted());
	}

	@Test
	public void cmServiceWithoutLedgerOrCmNameFailsToStart() throws Exception
	{
		// Each pair gives a config file and the exact message expected on the cause of the start
		// failure.
		String[][] cases= {{"noledger.xml","Ledger Name not found.."},{"nocmname.xml","CM Name not found.."}};
		for(String[] config:cases)
		{
			manager.init(DIR+config[0]);
			ServiceStartingException e=assertThrows(ServiceStartingException.class,manager::start);
			assertEquals(config[1],e.getCause().getMessage());
			assertFalse(manager.getStartStatus());
			// a retry starts again the services not yet started, here the failing one
			e=assertThrows(ServiceStartingException.class,manager::start);
			assertEquals(config[1],e.getCause().getMessage());
			// Stop throws here, yet the next iteration's init must succeed, so stop resets the
			// init status even when it fails.
			assertThrows(RVServiceException.class,manager::stop);
		}
	}
}
