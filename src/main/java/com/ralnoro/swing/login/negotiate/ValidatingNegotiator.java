package com.ralnoro.swing.login.negotiate;

import com.ralnoro.svcs.environment.Environment;
import com.ralnoro.svcs.environment.EnvironmentManager;
import com.ralnoro.svcs.environment.xml.XmlEnvironmentManager;
import com.ralnoro.svcs.registry.client.ServiceRegistryInterface;
import com.ralnoro.swing.login.LoginProxyFactory;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * An environment negotiator that performs basic validation on environment instances through their
 * service registries.
 * <p>
 * Environments with an incompatible platform version are rejected.  For the remaining ones, a basic
 * service is requested from the registry; if this access fails, validation fails.  This class is meant
 * to be sub-classed to apply additional checks.
 * <p>
 * The default implementation of the {@link #validate(ServiceRegistryInterface)} method applies no
 * further filtering.
 */
public class ValidatingNegotiator implements EnvironmentNegotiatorInterface {

	private static final Logger logger = LogManager.getLogger(ValidatingNegotiator.class);

	/**
	 * The comparison is an exact string match, so "9.4.1" or " 9.4" is rejected.
	 */
	private static final String ASSOCIATED_PLATFORM_VERSION = "9.4";  // platform version an environment must report
	
	private final LoginProxyFactory factory;

	/**
	 * Initializes an instance of <code>ValidatingNegotiator</code> that uses the
	 * default login proxy factory.
	 */
	public ValidatingNegotiator() {
		this(null);
	}
	
	/**
	 * Initializes an instance of <code>ValidatingNegotiator</code>.
	 * The given login proxy factory will be used later to create service
	 * proxies for negotiation.
	 * <p>
	 * When <code>null</code> is given, the default login proxy factory is used.
	 * 
	 * @param factory - the login proxy factory to use in this instance
	 */
	public ValidatingNegotiator(LoginProxyFactory factory) {
        this.factory = (factory == null) ? LoginProxyFactory.getDefaultInstance() : factory;
	}	
	
	/**
	 * Implements {@link EnvironmentNegotiatorInterface#getEnvironments(URL, List)}.
	 * Applies specialized validation/filtering rules to the members of the environment groups in the
	 * target environment hierarchy.
	 */
	@Override
	public List<Environment> getEnvironments(URL url, List<Environment> list) {

		// When a list is given, accepted environments are appended to it and that same list is
		// returned.
		if (list == null) {
			list = new ArrayList<Environment>();
		}

		logger.debug("Negotiating with environment manager...");

		// This call sits outside the per-environment try block. A null url or a manager failure
		// ends negotiation by throwing.
		EnvironmentManager mgr = new XmlEnvironmentManager(url.toString());
		Map<String,Environment> map = mgr.getEnvironments();
		
		for (Environment e: map.values()) {
			logger.debug("Validating member environment "+e.getName()+"...");
			try {				
				// A null platform version throws here. The Throwable handler below then drops the
				// environment.
				if (!e.getPlatformVersion().equals(ASSOCIATED_PLATFORM_VERSION)) {
					if (logger.isDebugEnabled()) {
						logger.debug("Incompatible platform version: "+e.getPlatformVersion());
						logger.debug("  ...failed");
					}
					// skip environments of a different platform version
					continue;
				}				
				
				ServiceRegistryInterface registry = factory.newDirectServiceProxy(e.getServiceRegistry(), ServiceRegistryInterface.class);
								
				boolean proxyUsable = true;
				
		        // This probe is a cheap request that shows the proxy can reach the registry before
		        // subclass checks run.
		        try {
		        	registry.getServiceByInterface(ServiceRegistryInterface.class.getName());
				} catch (Exception ex) {
					logger.debug("Basic registry access attempt failed - proxy was not usable", ex);
					proxyUsable = false;
				}

				// Short-circuit: validate is never called on an unusable proxy.
				if (proxyUsable && validate(registry)) {
		        	logger.debug("  ...passed");
					list.add(e);
				}
				else {
					logger.debug("  ...failed");
				}				
			} 
			catch (Throwable t) {
				// Any failure, including Errors, excludes only this environment, and the loop goes
				// on to the next one.
				logger.debug("  ...exception occurred", t);						
			}
		}
		
		return list;
	}
	

	/**
	 * Does not apply any additional filtering.
	 * @param registry - the service registry service from the environment in question
	 *                   <p>
	 *                   Default implementation does nothing.
	 * @return Always returns true.
	 */
	protected boolean validate(ServiceRegistryInterface registry) throws Exception {
		return true;
	}	
	
	/**
	 * Used for testing -- do not use publicly.
	 */
	public final boolean validateTarget(ServiceRegistryInterface registry) throws Exception {
		// Because this is final, tests always reach the subclass's validate through the same entry
		// point.
		return validate(registry);
	}
}
