package com.ralnoro.swing.login;

import java.net.URL;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Superclass for helper classes that support COMMON_* constants.
 * 
 *
 */
public abstract class LogonConstants
{
	private static final Logger logger = LogManager.getLogger(LogonConstants.class);
		
	/** logon splash image **/
	public static final URL COMMON_LOGON_SPLASH_STANDARD = LogonConstants.class.getResource("/com/ralnoro/swing/login/images/COMMON_LogOn_standard.png");
	
	/** logon splash image, wide version **/
	public static final URL COMMON_LOGON_SPLASH_WIDE = LogonConstants.class.getResource("/com/ralnoro/swing/login/images/COMMON_LogOn_wide.png");
	
	/** information dialog icon **/
	public static final URL JIT_HELP_ICON = LogonConstants.class.getResource("/com/ralnoro/swing/login/images/MessageInform_16.gif");
	
	/** warning dialog icon **/
	public static final URL WARNING_ICON = LogonConstants.class.getResource("/com/ralnoro/swing/login/images/MessageWarning_16.gif");
	
	/** icon used to indicate no icon but preserve vertical spacing **/
	public static final URL BLANK_ICON = LogonConstants.class.getResource("/com/ralnoro/swing/login/images/Blank.gif");
	
	/** platform version supported by this component **/
	public static final String PLATFORM_VERSION = "9.4";	
	
	/** Indicates whether IWA is available based on the environment, not the result of the last login attempt. {@code true} on Windows but may be overridden by setting the property "sas.jcl.debug.disable.iwa" to "{@code true}". **/
	public static final boolean IWA_AVAILABLE;
	/**
	 * This block relies on the logger declared above already being initialised. Moving it below
	 * this block would leave logger null here.
	 */
	static
	{
		// The match on "Windows" in os.name is case-sensitive.
		boolean mswindows = (System.getProperty("os.name").contains("Windows"));
		
		if (mswindows)
		{
			logger.info("Windows OS detected -- assuming IWA is available");
		}
		else
		{
			logger.info("Non-Windows OS detected -- assuming IWA is not available");
		}
		
		// This is true only when the property equals "true", ignoring case. An unset property
		// leaves IWA detection as is.
		boolean ignoreIWA = Boolean.getBoolean("sas.jcl.debug.disable.iwa");
		
		if (ignoreIWA)
		{
			logger.info("Overriding normal IWA detection; forcing not-available response");
		}
		
		// This is fixed once at class load, so later changes to either property have no effect.
		IWA_AVAILABLE = mswindows && !ignoreIWA;
	}
}
