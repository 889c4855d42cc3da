package com.ralnoro.swing.login.negotiate;

import com.ralnoro.svcs.registry.client.RegisteredService;
import com.ralnoro.svcs.registry.client.ServiceRegistryInterface;
import com.ralnoro.swing.login.LoginProxyFactory;

import java.util.Map;
import java.util.TreeSet;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * An environment negotiator that enforces the provided criteria that is applied to a service registry.
 * The criteria can be the presence of a specific combination of registered service names and/or service 
 * interfaces, depending on which constructor is used to initialize this class.
 */
public class SimpleValidatingNegotiator extends ValidatingNegotiator {

	private static final Logger logger = LogManager.getLogger(SimpleValidatingNegotiator.class);

	private String[] names;
	private String[] interfaces;		
	
	/**
	 * Initializes an instance of <code>SimpleValidatingNegotiator</code> that uses the default login 
	 * proxy factory and has a criterion of a set of services that must be seen in the target service registry.
	 * @param names - an array of the logical names of the services that must exist
	 */
	public SimpleValidatingNegotiator(String[] names) {
		// The cast passes a null array rather than a one-element array holding null, so no
		// interface criterion is set.
		this(null, names, (Class[])null);
	}
	
	/**
	 * Initializes an instance of <code>SimpleValidatingNegotiator</code> that uses the default login 
	 * proxy factory and has a criterion of a set of services that must be seen in the target service registry.
	 * @param interfaces - the service interfaces that must exist in the target service registry.
	 */
	public SimpleValidatingNegotiator(Class<?>... interfaces) {
		// Names are null here, so only the interfaces are checked.
		this(null, null, interfaces);
	}	
	
	/**
	 * Initializes an instance of <code>SimpleValidatingNegotiator</code> that uses the default login 
	 * proxy factory and has a criterion of a set of services that must be seen in the target service registry.
	 * @param names - an array of the logical names of the services that must exist
	 * @param interfaces - the service interfaces that must exist in the target service registry.
	 */
	public SimpleValidatingNegotiator(String[] names, Class<?>... interfaces) {
		this(null, names, interfaces);
	}
	
	/**
	 * Initializes an instance of <code>SimpleValidatingNegotiator</code>.
	 * @param factory - a login proxy factory to use to test-access the target service registry
	 * @param names - an array of the logical names of the services that must exist
	 */
	public SimpleValidatingNegotiator(LoginProxyFactory factory, String[] names) {
		this(factory, names, (Class[])null);
	}
	
	/**
	 * Initializes an instance of <code>SimpleValidatingNegotiator</code>.
	 * @param factory - a login proxy factory to use to test-access the target service registry
	 * @param interfaces - the service interfaces that must exist in the target service registry.
	 */
	public SimpleValidatingNegotiator(LoginProxyFactory factory, Class<?>... interfaces) {
		this(factory, null, interfaces);
	}	

	/**
	 * Initializes an instance of <code>SimpleValidatingNegotiator</code>.
	 * @param factory - a login proxy factory to use to test-access the target service registry
	 * @param names - an array of the logical names of the services that must exist
	 * @param interfaces - the service interfaces that must exist in the target service registry.
	 */
	public SimpleValidatingNegotiator(LoginProxyFactory factory, String[] names, Class<?>... interfaces) {
		super(factory);

		this.names = names;
		
		if (interfaces == null) {
			this.interfaces = null;			
		}
		else {
			// Interfaces are stored by class name so they can be compared with the interface name
			// strings the registry reports. A null element would throw a NullPointerException
			// here.
			this.interfaces = new String[interfaces.length];
			for (int i=0; i < interfaces.length; i++) {
				this.interfaces[i] = interfaces[i].getName();	
			}			
		}
	}	
	
	/**
	 * Validation determines if the service registry has the combination of registered services with the given names
	 * and the presence of registered services with the given service interfaces.
	 */
	@Override
	protected boolean validate(ServiceRegistryInterface registry) throws Exception {

		// Every name and every interface must be matched by some registered service, though not by
		// the same one. If no criteria were given, the result is always true.
		Map<String,RegisteredService> services = registry.getAllServices();
		
		// use ordered sets to make it easier when debugging
        TreeSet<String> nameSet = new TreeSet<String>();

        // Duplicate names collapse in the set, so a name listed twice needs only one matching
        // service.
        if (names != null) {
            for (String n : names) {
                nameSet.add(n);
            }            
        }
        
        TreeSet<String> interfaceSet = new TreeSet<String>();

        if (interfaces != null) {
            for (String interfaceName : interfaces) {
                interfaceSet.add(interfaceName);
            }            
        }

        // Anything still left in a set after this loop is missing from the registry.
        for (RegisteredService svc: services.values()) {
        	nameSet.remove(svc.getName());
        	interfaceSet.remove(svc.getServiceInterface());
        }

        // Both sets are checked before returning, so each group of missing entries gets logged.
        boolean valid = true;
        
        if (!nameSet.isEmpty()) {
        	valid = false;
			if (logger.isDebugEnabled()) {
				logger.debug("Missing service names:");
				for (String n: nameSet) {
					logger.debug("   "+n);
				}
			}
        }
        
        if (!interfaceSet.isEmpty()) {
        	valid = false;
			if (logger.isDebugEnabled()) {
				logger.debug("Missing service classes:");
				for (String n: interfaceSet) {
					logger.debug("   "+n);
				}
			}
        }
        
		return valid;
	}

}
