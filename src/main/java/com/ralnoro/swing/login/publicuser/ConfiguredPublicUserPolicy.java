package com.ralnoro.swing.login.publicuser;

import com.ralnoro.svcs.config.client.ApplicationNotFoundException;
import com.ralnoro.svcs.config.client.ConfigurationServiceInterface;
import com.ralnoro.swing.login.LogonPackage;
import com.ralnoro.swing.login.LogonStatus;

import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * This class provides the logic for allowing a public login for a given application if so specified.
 * Utilizes the Configuration Service to load a given configuration and make the determination
 * based on a particular property.
 */
public class ConfiguredPublicUserPolicy implements PublicUserPolicy {

	private static final Logger logger = LogManager.getLogger(ConfiguredPublicUserPolicy.class);

	private String configName;	
	
	/**
	 * Instantiates an instance that uses the passed configuration name for
	 * the purpose of determining a public identity allowance.
	 * 
	 * @param configName - configuration name to use for policy checks
	 */
	public ConfiguredPublicUserPolicy(String configName) {
		this.configName = configName;		
	}
	
	@Override
	public boolean isPublicUserAllowed(LogonPackage pkg) {
		// The package state is checked before serviceLoader is used. Any doubt resolves to
		// disallowing public logins.
		if (pkg.isDisposed() || pkg.status != LogonStatus.OK) {
			logger.warn("Provided package is in an invalid state -- defaulting to disallow public logins");
			return false;
		}
		
		try {
			ConfigurationServiceInterface svc = pkg.serviceLoader.loadService(ConfigurationServiceInterface.class);
			if (svc == null) {
				// This exception is caught below and turned into a false result.
				throw new IllegalStateException("No Configuration Service proxy available");
			}
			Properties settings = svc.getSettings(configName);
			// Boolean.valueOf accepts "true" in any letter case. A missing property or any other
			// value gives false.
			return Boolean.valueOf(settings.getProperty("App.PublicIdAllowed", "false"));			
		} 
		catch (ApplicationNotFoundException ex) {
			// This handler must stay ahead of the generic Exception handler, or a missing
			// configuration would be logged as an error.
			logger.warn("Configuration ["+configName+"] not found -- defaulting to disallow public logins");
			return false;	
		}
		catch (Exception ex) {
			logger.warn("Unable to perform policy check due to error -- defaulting to disallow public logins", ex);
			return false;
		}
	}
}
