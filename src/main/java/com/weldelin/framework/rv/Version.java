/*
 * Logs a banner with the framework version, either through frameworkVersion or when run as a
 * program through main.
 */
package com.weldelin.framework.rv;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Version {
	
	private static Log tracer =LogFactory.getLog(Version.class);
	
	/**
	 * The only value shown in the banner.
	 */
	private final static String VERSION="1.5";

	public static void frameworkVersion()
	{
		tracer.info("*************************************************************");
		tracer.info("*                RVFramework Version   "+VERSION+"                  *");
		tracer.info("*************************************************************");
	 
	}
	
	public final static void main(String []argu)
	{
		
		Version.frameworkVersion();
	}
	
	
}
