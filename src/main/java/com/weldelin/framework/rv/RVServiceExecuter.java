/*
 * Wraps a TIBCO Rendezvous service used in the order init, start, addListener, then stopListener
 * or stop. init copies configuration values into fields. start builds the rvd transport and,
 * depending on queue type and transport type, a CM queue transport and a CM transport. addListener
 * gives each subject a CM or plain listener that shares a per-subject queue drained by one or more
 * dispatchers. The three subject-keyed maps exist only between start and stop, and boolean flags
 * record which transports and listener kinds exist.
 */
package com.weldelin.framework.rv;

import com.weldelin.framework.rv.exception.RVServiceException;
import com.weldelin.framework.rv.exception.ServiceInitialisationException;
import com.weldelin.framework.rv.exception.ServiceStartingException;
import com.weldelin.framework.rv.exception.TransportNotFoundException;
import com.weldelin.oms.cfg.ConfigManager;
import com.tibco.tibrv.TibrvCmListener;
import com.tibco.tibrv.TibrvCmQueueTransport;
import com.tibco.tibrv.TibrvCmTransport;
import com.tibco.tibrv.TibrvDispatcher;
import com.tibco.tibrv.TibrvException;
import com.tibco.tibrv.TibrvListener;
import com.tibco.tibrv.TibrvMsgCallback;
import com.tibco.tibrv.TibrvQueue;
import com.tibco.tibrv.TibrvRvdTransport;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 
 * RVService implementation..
 */
public class RVServiceExecuter implements RVService  {
	
	private static final Log tracer = LogFactory.getLog(RVServiceExecuter.class);
	
	/**
	 * rvd service, network and daemon as read by init; start trims them before creating the
	 * transport.
	 */
	private  String _service="";
	private  String _network="";
	private  String _daemon="";
	private  TibrvRvdTransport _transport=null;
    /**
     * Created by start only for a DISTRIBUTED queue type; in that mode both CM and RV listeners
     * are bound to it.
     */
    private  TibrvCmQueueTransport cmQueueTransport; 


	/**
	 * Built on the rvd transport by start when the transport type is CM.
	 */
	private  TibrvCmTransport _cmtransport;
	/**
	 * True only when the rvd transport was valid at start; getTransport depends on it, so a CM
	 * transport is never built on an invalid rvd transport.
	 */
	private  boolean _istransport=false;
	private  boolean _iscmtransport=false;
	/**
	 * Set once a listener of that kind has been added; stopListener refuses to run while both are
	 * false.
	 */
	private  boolean _iscmlistner=false;
	private  boolean _isrvlistner=false;
	/**
	 * Guards start against a second call and stop against a service that is not running.
	 */
	private  boolean _isStarted=false;
	private  String _transport_type="";
	private  String _cmname="";
	private  String _serviceName="";
	private  String _ledgername="";

	/**
	 * Stays "no" unless init reads the CM settings; only "yes", in any case, turns on explicit
	 * confirmation.
	 */
	private  String _explicitconfirm="no";
	private  String _queuetype="";
	/**
	 * Kept for local queues; it prefixes dispatcher names and, in distributed mode, also names the
	 * CM queue.
	 */
	private  String _dis_servicename="localdis";
	
	/**
	 * Subject to listener; stopAllListeners walks its keys to find every subject to tear down.
	 */
	private Map _store=null;
	/**
	 * Subject to the queue shared by that subject's listener and dispatchers.
	 */
	private ConcurrentHashMap<String,TibrvQueue> queuemap=null;
	/**
	 * Subject to its dispatchers; whether an entry exists decides if addListener reuses the
	 * subject's queue or builds a new one.
	 */
	private ConcurrentHashMap<String, ArrayList<TibrvDispatcher>> dispatchermap=null;

   
    /** 
     * Reads the RV environment settings (service name, transport type, CM settings,
     * queue type and the rvd service/network/daemon) from the configuration.
     */   
  	public void init(ConfigManager manager) throws ServiceInitialisationException 
    {
    	// Any failure, including from the configuration lookups, is logged and rethrown as
    	// ServiceInitialisationException, leaving the fields read before it set.
    	try 
    	{
    	
			_serviceName = manager.getValue("/service/servicename");
			tracer.info("Initialising the RV service ["+_serviceName+"]");
			
			_transport_type=manager.getValue("/service/transport/transport_type");

			// CM settings are read only for a CM transport type; otherwise the CM name and ledger
			// stay empty and explicit confirm stays "no".
			if(_transport_type.equalsIgnoreCase("CM"))
			{
				_cmname=manager.getValue("/service/cmconfig/cmname");
				_ledgername=manager.getValue("/service/cmconfig/ledgername");

				_explicitconfirm=manager.getValue("/service/cmconfig/explicitconfirm");
			}

			_queuetype=manager.getValue("/service/queuetype");
			// Only a distributed queue reads its own service name; a local one keeps "localdis".
			if(_queuetype.equalsIgnoreCase("DISTRIBUTED"))
			{
				_dis_servicename=manager.getValue("/service/dist_servicename");
			}


			_daemon = manager.getValue("/service/transport/rvdaemon");
			_network = manager.getValue("/service/transport/rvnetwork");
			_service= manager.getValue("/service/transport/rvservice");

			tracer.debug("The service ["+_serviceName+"] initialised..");
			tracer.debug("************.................................************");
			

		} 
		catch (Exception e) 
		{
			tracer.error("The RV service ["+_serviceName+"] not initialised ",e);
			throw new ServiceInitialisationException("The service ["+_serviceName+"] not initialised:",e);
		}

	}
     /**    
     * Starts the RVService: creates the rvd transport and, depending on the
     * configuration, the CM queue transport and the CM transport.
     */   
    public void start()	throws ServiceStartingException  
    {
		  tracer.debug("The RV service ["+_serviceName+"] is starting..");
		  // A second start without stop is refused, so transports built by the first start are not
		  // replaced.
		  if(_isStarted)
			  throw new ServiceStartingException("The RV service ["+_serviceName+"] is already started");
          
          try{
        
              // Each start creates fresh maps for the listeners, queues and dispatchers it tracks.
              _store =new ConcurrentHashMap();   
              queuemap=new ConcurrentHashMap();
              dispatchermap=new ConcurrentHashMap();
        
        	  _transport = new TibrvRvdTransport(_service.trim(),_network.trim(),_daemon.trim());
        	  tracer.info("************RVService StartUp Details************");
        	  tracer.info("Service Name              :"+_serviceName);

        	  // An invalid transport is not rejected here; it only leaves _istransport false,
        	  // which makes getTransport throw, so a CM transport type fails below while an RV
        	  // type still starts.
        	  if(_transport.isValid()){
              _istransport=true;
        	  tracer.info("Transport validity        :"+_istransport);
          
        	  }
        	 tracer.info("Transport Service         :"+_transport.getService());
	         tracer.info("Transport Network         :"+_transport.getNetwork());
		     tracer.info("Transport Daemon          :"+_transport.getDaemon());
		     tracer.info("Transport Type            :"+_transport_type);
		     
		     if(_transport_type.equalsIgnoreCase("CM"))
		     {
		      tracer.info("Certified Message Name    :"+_cmname);
			  tracer.info("Ledger File Name          :"+_ledgername );
			  tracer.info("Explicit Confirm          :"+_explicitconfirm );
		     }

			 tracer.info("Queue Type                :"+_queuetype );
			 if(_queuetype.equalsIgnoreCase("DISTRIBUTED"))
		     {
		      tracer.info("Distributed Service Name  :"+_dis_servicename);
		      // The queue transport is named from the distributed service name plus "_QUEUE", e.g.
		      // "orders" gives "orders_QUEUE".
		      cmQueueTransport=new TibrvCmQueueTransport(_transport, _dis_servicename+"_QUEUE", 1,1,1,1.0, 3.5);
		        
		     }


             if(_transport_type.equalsIgnoreCase("CM")) 
             {
            	  tracer.info("Creating TibrvCmTransport...");
            	  
            	  // Both CM settings must be non-empty; the plain Exception thrown here reaches
            	  // the catch below and becomes a ServiceStartingException.
            	  if (_ledgername.equals(""))
            		  throw new Exception("Ledger Name not found..");
            	
            	  if (_cmname.equals(""))
                      throw new Exception("CM Name not found..");
            		  
                 // getTransport throws if the rvd transport was not valid, so that case also ends
                 // in the catch.
                 _cmtransport = new TibrvCmTransport(getTransport(),_cmname , 
      					true, _ledgername, true);

       		     _iscmtransport=true;

       		     tracer.info("Created TibrvCmTransport...");
             }
		 
		     // Set only after every transport was built, so any failure leaves the service
		     // unstarted and start may be called again.
		     _isStarted=true;
		     					         
		     tracer.info("The RV service ["+_serviceName+"] is started...");
    	  }// end try
    	  catch(Exception e)
    	  {
    	  
    		  tracer.error("Exception in starting the service "+_serviceName,e);
    		  // Transports created before the failure are destroyed, since stop() refuses a
    		  // service that is not started.
    		  if(cmQueueTransport!=null)
    			  cmQueueTransport.destroy();
    		  if(_transport!=null)
    			  _transport.destroy();
    		  _istransport=false;
        	  throw new ServiceStartingException("Exception in starting the service "+_serviceName,e);

    	  }
		  
	}
    /**   
     * This will stop the service gracefully after all listeners are stoped.
     * The service will stop only it is in started condition. otherwise it will 
     * through the exception.
     */
  	public void stop() throws RVServiceException 
  	  	{
  			try 
  			{
  				tracer.info("Stoping RV Service ["+_serviceName+"]");

  				// This exception, like any other in the block, is caught at the end and rethrown
  				// wrapped in a new RVServiceException.
  				if(!_isStarted)
  					throw new RVServiceException("RV Service ["+_serviceName+"]is not started");
  				
  				// Listeners, their queues and dispatchers are destroyed before the transports they
  				// were created on.
  				stopAllListeners();
  				// The CM queue transport and CM transport are destroyed by the same settings that
  				// created them, and the rvd transport last because both are built on it.
  				if(_queuetype.equalsIgnoreCase("DISTRIBUTED"))
  				{
  				 cmQueueTransport.destroy();
  				 tracer.info("Stopped CMQueueTransport for the RV service ["+_serviceName+"]");

  				}
  				
  				if(_transport_type.equalsIgnoreCase("CM"))
  	  			{  
  	  				_cmtransport.destroy();
  	  				
  	  				_iscmtransport=false;
  	  				tracer.info("Stopped CM Transport for the RV service ["+_serviceName+"]");
  	  			}
  	  			
  	  			_transport.destroy();
  	  			_istransport=false;	  			
  	  			

  	  			// With the maps gone, listener methods must not be called until the next start
  	  			// recreates them.
  	  			_store=null;
  	  			queuemap = null;		 		
  	  	        dispatchermap = null;
  	  	    	_cmtransport = null;			  			  			  			
  	  			_transport = null;
                // Cleared last, so a failure above leaves the service marked started and stop can
                // be called again.
                _isStarted=false;
                
                tracer.info("Stopped RV Transport for the RV service ["+_serviceName+"]");

  			} 
  			catch (Exception e) 
  			{
  				tracer.error("Exception in stoping the service "+_serviceName,e);
  				throw new RVServiceException("Exception in stoping the service "+_serviceName,e);
  			} 
  		}
     /**
     * This will find the number of listener instances and destroy all the instances
     * The dispatcher will also destroy.
     */  	
  	public void stopAllListeners() 
  	{
  		tracer.debug("Stoping all listeners for the RV service["+_serviceName+"]");

 			   
  		// Needs a started service, since _store is null otherwise; removing entries while
  		// iterating relies on the map being the ConcurrentHashMap made by start, whose iterators
  		// allow concurrent removal.
  		Iterator it = _store.keySet().iterator();
  		
		while(it.hasNext())
		{
			
			String subject=(String)it.next();

		// Each subject has its own try, so an error is logged and the loop moves on to the next
		// subject.
		try {
				
				TibrvListener listener=(TibrvListener)_store.get(subject);
				
			    // An already invalid listener is not destroyed again, but its subject is still
			    // removed and its dispatchers still destroyed.
			    if (listener.isValid()) 
			    {
			        // A failure destroying the queue is logged and does not stop the listener
			        // itself from being destroyed.
			        try 
			       {
					    listener.getQueue().destroy();
			       }
			       catch(Exception e)
			       {
			    	   tracer.error("Error while destroying queue",e);
			       }

					listener.destroy(); 
				}
			    
			     _store.remove(subject);

			    
			    ArrayList<TibrvDispatcher> dispatcherlist=dispatchermap.get(subject);
			    if(dispatcherlist==null)
			    {
			    	tracer.info("There is no dispatcher for the subject["+subject+"]");
			    }
			    else
			    {
			    	Iterator dispitr=dispatcherlist.iterator();
			    	while (dispitr.hasNext()) 
					{
						TibrvDispatcher dispatcher=(TibrvDispatcher)dispitr.next();
						
						dispatcher.destroy();	
			    	}
			    
			    dispatchermap.remove(subject);
			    }
			    

				
			} 
		catch (Exception e) 
			{			
			
			tracer.error("Error while stoping listner["+subject+"]",e);
			}
         }//while
		tracer.debug("Stopped all listeners for the RV service["+_serviceName+"]");

  }
  	
     /**
     * Get the TibrvRvdTransport
     */	
	public TibrvRvdTransport getTransport() throws TransportNotFoundException 
	{
		// Returns the transport only while start found it valid; after stop or a failed start
		// callers get TransportNotFoundException.
		if(_istransport)
			return _transport;
		else
			throw new TransportNotFoundException("TibrvTransport is not started...");
	}
     /**
     * identifies whether the transport is valid or not
     */	
    public boolean isTransport()
    {
    	return _istransport;
    }

     /**
     * Get the TibrvCmTransport
     */	
    public TibrvCmTransport getCMTransport() throws TransportNotFoundException 
	{
		// True only between a start with a CM transport type and the following stop.
		if(_iscmtransport)
			return _cmtransport;
		else			
			throw new TransportNotFoundException("TibrvCmTransport is not started...");
	}
     /**
     * isCMTransport identifies whether the CMTransport is valid or not
     */	   
    public boolean isCMTransport()
      {
    	return _iscmtransport;
      }
    
  	public String getServiceName() 
    {
		return _serviceName;
	}  	

  	/**
  	 * getTransportType gives the transport type which is defined in configuration file.
  	 * It will give either RV or CM.
  	 */
  	public String getTransportType() 
  	{
  		// Returns the configured string unchanged, so its case may vary; this class compares it
  		// ignoring case.
  		return _transport_type;
  	}

  	public String getQueueType()
  	{
  		return _queuetype;
  	}
  	
  	/**
	 * addListener method add the message Listener to the TibrvListener.The parameters are passed from the 
	 * client.Eventhough the CMTransport is used instead of TibrvTransport ,the same addListener interface
	 * is exposed.  
	 */
  	public void addListener(String subject,TibrvMsgCallback callback,int nodispatchers) throws RVServiceException
	{
  		
  		
  		
  		// Preconditions: the subject must be non-empty and the callback non-null.
  		if(subject.equals("")) 
			throw new RVServiceException("Message listen subject is empty");
		if(callback==null)
			throw new RVServiceException("Callback class is null");
		// Zero dispatchers becomes one, e.g. a count of 0 with a local queue creates only
		// "localdis_Dispatcher[0]"; a negative count is kept, so no dispatcher is created.
		if(nodispatchers==0)
			nodispatchers=1;
		
		// Any type other than CM or RV, ignoring case, is rejected before any queue or dispatcher
		// is made.
		if(_transport_type.equalsIgnoreCase("CM"))
		{
			
			addRVCMListner(subject,callback,nodispatchers);
			
		}
		else if(_transport_type.equalsIgnoreCase("RV"))
		{
			
			addRVListner(subject,callback,nodispatchers);
		}
		else
		{
			throw new RVServiceException("You have to specify either RV/CM transport type option in configuration file");
		}
  		  		
	}
  	
  	/**
  	 * Builds a CM listener for the subject, on the CM queue transport for a distributed queue or
  	 * on the CM transport for a local one, and adds nodispatchers dispatchers to the subject's
  	 * queue.
  	 */
  	private void addRVCMListner(String subject,TibrvMsgCallback callback,int nodispatchers)throws RVServiceException
	{
	   
  		      TibrvCmListener cmlistener=null;
	    
	          TibrvQueue queue =queuemap.get(subject);
	          TibrvDispatcher dispatcher =null;
	          ArrayList<TibrvDispatcher> dispatcherList =dispatchermap.get(subject);
	          // A missing dispatcher list marks a new subject, so a fresh queue and empty list are
	          // registered; for a known subject the queue and list are reused, more dispatchers
	          // are appended and the stored listener is replaced.
	          if(dispatcherList ==null)
	           {
	        	   try 
				   {
                     queue =new TibrvQueue();
					 queuemap.put(subject, queue);
					 dispatcherList=new ArrayList();
					 dispatchermap.put(subject,dispatcherList);
				   } 
	        	   catch (TibrvException ex) 
	        	   {
	        		   tracer.error("Exception in creating CM tibrv quqee",ex);
	        		   throw new RVServiceException("Exception in creating CM tibrv queue",ex);
	        	   }
	           }
	         // If the queue type is neither DISTRIBUTED nor LOCAL, no listener is made and nothing
	         // is thrown, though a new subject's queue and list stay registered.
	         if(_queuetype.equalsIgnoreCase("DISTRIBUTED"))
			 {
	      	   tracer.debug("Starts Distributed RVCMListner creation ...");
	   		
			   try 
			   {
				
		            cmlistener = new TibrvCmListener(queue,callback, 
		                    cmQueueTransport,subject, null);
		                if (_explicitconfirm.equalsIgnoreCase("yes"))
		                    cmlistener.setExplicitConfirm();
		                _store.put(subject,cmlistener);
		                 
		                
		                // Names join the service name and index, e.g. "orders" with two
		                // dispatchers gives "orders_Dispatcher[0]" and "orders_Dispatcher[1]";
		                // indexes restart at 0 on each call.
		                for (int i=0; i<nodispatchers; i++)
		               	{
		                 dispatcher = new TibrvDispatcher(_dis_servicename+"_" +
		                        "Dispatcher[" + i + "]",queue);
		                   dispatcherList.add(dispatcher);
		                 }
		                
			   } 
			   catch (Exception ex) 
			   {
				   tracer.error("Distributed RVCMListner creation error:",ex);
				   throw new RVServiceException("Distributed RVCMListner creation error:",ex);
			   }
			    	          
			   _iscmlistner=true;
			   tracer.info("Created Distributed RVCMLiners for the Subject ["+subject+"]" +
			   		",with No. of dispacthers "+nodispatchers);
			   tracer.debug("Successfully created Distributed RVCMListner ...");

	      }//Distributed
	        
	        
	      else if(_queuetype.equalsIgnoreCase("LOCAL"))
		  {
           tracer.debug("Starts Local RVCMListner creation  ...");

	    	try 
		   {
			  
			  // getCMTransport throws unless start built a CM transport; that error is wrapped in
			  // RVServiceException.
			  cmlistener = new TibrvCmListener(queue, callback, 
	                getCMTransport(), subject, null);
	            if (_explicitconfirm.equalsIgnoreCase("yes"))
	                cmlistener.setExplicitConfirm();
	            _store.put(subject,cmlistener);
	                
		   }
		   catch (Exception e) 
		   {
				tracer.error("Local RVCMListner creation error:",e);
				throw new RVServiceException("Local RVCMListner creation error:",e);
		 
		   }
		   
		   // Each dispatcher is created in its own try, so a failure ends the loop with the
		   // dispatchers made before it already in the list.
		   for (int i=0; i<nodispatchers; i++)
	       {
		   try 
		   {
				dispatcher = new TibrvDispatcher(_dis_servicename+"_" +
		                        "Dispatcher[" + i + "]",queue);
				     dispatcherList.add(dispatcher);
				
		   } 
		   catch (Exception ex) 
		   {
			   tracer.error("Local dispatcher creation error:",ex);
			   throw new RVServiceException("Local dispatcher creation error:",ex);
		   }
		   
	       }
		   
		   _iscmlistner=true;
		   
		   tracer.info("Created Local RVCMLiners for the Subject ["+subject+"]" +
			   		",with No. of dispacthers "+nodispatchers);
		   tracer.debug("Successully created Local cmlistner ...");
		   
		   }
		  
	      
	}
  	
  	/**
  	 * Same queue, dispatcher and map handling as the CM variant, for the RV transport type.
  	 */
  	private void addRVListner(String subject,TibrvMsgCallback callback,int nodispatchers) throws RVServiceException
  	{
		   
	  	TibrvListener listener=null;

	 TibrvQueue queue =queuemap.get(subject);
     TibrvDispatcher dispatcher =null;
     ArrayList<TibrvDispatcher> dispatcherList =dispatchermap.get(subject);
     if(dispatcherList ==null)
      {
   	   try 
		   {
    		  queue =new TibrvQueue();
			  queuemap.put(subject, queue);
			  dispatcherList=new ArrayList();
			  dispatchermap.put(subject,dispatcherList);
		   } 
   	   catch (TibrvException ex) 
   	   {
   		   tracer.error("Exception in creating tibrv quqee",ex);
   		   throw new RVServiceException("Exception in creating tibrv queue",ex);
   	   }
      }
     if(_queuetype.equalsIgnoreCase("DISTRIBUTED"))
	 {
  	   tracer.debug("Starts Distributed RVlistner creation ... subject ["+subject+"]");
  		
	   try 
	   {
		
           // Even for the RV type, distributed mode uses a CM listener on the CM queue transport,
           // which start creates for any distributed queue; explicit confirm is never set on this
           // path.
           listener = new TibrvCmListener(queue,callback, 
        		   			cmQueueTransport,subject, null);
		
           _store.put(subject,listener);
            
            
           for (int i=0; i<nodispatchers; i++)
          	{
            dispatcher = new TibrvDispatcher(_dis_servicename+"_" +
                   "Dispatcher[" + i + "]",queue);
              dispatcherList.add(dispatcher);
            }
           
	   } 
	   catch (Exception ex) 
	   {
		   tracer.error("Distributed RVlistner creation error:",ex);
		   throw new RVServiceException("Distributed RVlistner creation error:",ex);
	   }
	    	          
	   _isrvlistner=true;
	   tracer.info("Created Distributed RVLiners for the Subject ["+subject+"]" +
	   		",with No. of dispacthers "+nodispatchers);
	   tracer.debug("Successfully created Distributed RVlistner ...");

 }
        
        
else if(_queuetype.equalsIgnoreCase("LOCAL"))
	  {
   tracer.debug("Starts Local RVlistner creation ....");

	    	try 
		   {
			  
			  // A local RV listener uses the plain rvd transport; getTransport throws if start
			  // found it invalid.
			  listener = new TibrvListener(queue, callback, 
	                getTransport(), subject, null);
	            
	            _store.put(subject,listener);
	                
		   }
		   catch (Exception ex) 
		   {
				tracer.error("Local RVListner creation error:",ex);
				throw new RVServiceException("Local RVListner creation error:",ex);
		 
		   }
		   
		   for (int i=0; i<nodispatchers; i++)
	       {
		   try 
		   {
				dispatcher = new TibrvDispatcher(_dis_servicename+"_" +
		                        "Dispatcher[" + i + "]",queue);
				     dispatcherList.add(dispatcher);
				
		   } 
		   catch (Exception ex) 
		   {
			   tracer.error("Local dispatcher creation error:",ex);
			   throw new RVServiceException("Local dispatcher creation error:",ex);
		   }
		   
	       }
		   
		   _isrvlistner=true;
		   
		   tracer.info("Created RVLiners for the Subject ["+subject+"]" +
			   		",with No. of dispacthers "+nodispatchers);
		   tracer.debug("Successfully created Local RVlistner ....");
		   
		   }

  	}
	 /**
     * This will stop the listener for the perticular subject.
     * First destroy dispatcher and destroy listener also,
     */
	public void stopListener(String subject) throws RVServiceException
	{
		tracer.debug("Stoping listener for the subject ["+subject+"]");


          // Refused until a listener of either kind has been added to this instance.
          if(!(_iscmlistner|_isrvlistner)) 
             throw new RVServiceException("Listeners not created yet...");

          
	     ArrayList<TibrvDispatcher> dispatcherlist=dispatchermap.get(subject);
	     // A subject without a dispatcher list is unknown and rejected before anything is
	     // destroyed.
	     if(dispatcherlist==null)
	     {
	    	 throw new RVServiceException("There is no dispatcher for the subject["+subject+"]");
	     }
	     else
	     {

	       // Removing the list first means a later addListener for this subject treats it as new
	       // and builds a fresh queue.
	       dispatchermap.remove(subject);
	    	Iterator it=dispatcherlist.iterator();
	         while (it.hasNext())
	         {
	        	 TibrvDispatcher dispatcher=(TibrvDispatcher)it.next();
	        	 dispatcher.destroy();
	          }   
		  // The listener can be absent, e.g. when addListener matched no queue type branch, hence
		  // the null check.
		  TibrvListener listener=(TibrvListener)_store.get(subject);
		  
		  if (listener!=null && listener.isValid()) 
		  {
		    try 
		    {
				// The queue is destroyed before the listener, as in stopAllListeners.
				listener.getQueue().destroy();
		    }
		    catch(Exception e)
		    {
		    	tracer.error("Error while destroying queue",e);
		    }
		    listener.destroy(); 
		   }
		  
		  _store.remove(subject);
	     }
		  tracer.debug("Stopped listener for ["+subject+"]");
	} 
	
	 /**
     * Starts the service by calling start(), which recreates all the dependent objects.
     */
	public void startService()throws ServiceStartingException{
		
		tracer.info("Starting RV Service ["+this.getServiceName()+"]");
        this.start();

	}

	 /**
     * Stops the service by calling stop(); fails if the service is not started.
     */
	public void stopService() throws RVServiceException
	{
		tracer.info("Stoping RV Service ["+this.getServiceName()+"]");

		// Checked here too, so this case throws an unwrapped RVServiceException, whereas stop
		// would wrap its own.
		if(!_isStarted)
				throw new RVServiceException("RV Service ["+_serviceName+"] is not started");
		
		this.stop();
        
	}
	
	 /**
     * This will teel it service is started or not.
     */	
	public boolean isStarted() 
	{
		// True from a successful start until stop completes.
		return _isStarted;
	}

	
}
