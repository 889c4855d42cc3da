package com.ralnoro.swing.login;

import com.ralnoro.svcs.cluster.client.SessionUtilityServiceInterface;
import com.ralnoro.svcs.config.client.ApplicationNotFoundException;
import com.ralnoro.svcs.config.client.ApplicationRegistration;
import com.ralnoro.svcs.config.client.ConfigurationServiceInterface;
import com.ralnoro.svcs.registry.client.ServiceRegistryInterface;
import com.ralnoro.svcs.remoting.aspects.RemoteInvocationInterceptor;
import com.ralnoro.svcs.remoting.client.SASClientHttpServiceProxy;
import com.ralnoro.svcs.remoting.client.SASClientTicketingProxy;
import com.ralnoro.text.Message;

import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.ResourceBundle;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.aop.framework.ProxyFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.remoting.httpinvoker.HttpInvokerRequestExecutor;
import org.springframework.remoting.httpinvoker.SimpleHttpInvokerRequestExecutor;

/**
 * Simple factory that creates ticketed service proxies sharing one transport layer.
 * 
 *
 */
public final class LoginProxyFactory
{
	private static final Logger logger = LogManager.getLogger(LoginProxyFactory.class);
	
	/** default instance **/
	private static final LoginProxyFactory instance = new LoginProxyFactory(LoginProxyFactory.class.getClassLoader());

	
	/** transport used to communicate with the server **/
	private final HttpInvokerRequestExecutor executor;
	
	/** bean class loader **/
	private final ClassLoader cl;
	
	/**
	 * Constructor
	 * 
	 * @param cl a class loader
	 */
	public LoginProxyFactory(ClassLoader cl)
	{
        // Each call loads this classpath context, including the shared default instance during
        // class initialisation. A failure there makes the class unusable.
        ClassPathXmlApplicationContext ctx = new ClassPathXmlApplicationContext("/com/ralnoro/swing/login/generic-aop-config.xml", LogonUtil.class);
        // The first interceptor bean is taken, so the config must define at least one. Otherwise
        // next() throws NoSuchElementException.
        RemoteInvocationInterceptor interceptor = ctx.getBeansOfType(RemoteInvocationInterceptor.class).values().iterator().next();
		
		this.cl = cl;

        SimpleHttpInvokerRequestExecutor ex = new SimpleHttpInvokerRequestExecutor();
        ex.setBeanClassLoader(cl);
        
        // The executor is wrapped in an AOP proxy so every request passes through the interceptor.
        ProxyFactory factory = new ProxyFactory(ex);
        factory.addInterface(HttpInvokerRequestExecutor.class);
        factory.addAdvice(interceptor);
        
        executor = (HttpInvokerRequestExecutor) factory.getProxy();
	}
	

	/**
	 * Constructor
	 * 
	 * @param executor transport layer factory
	 * @param cl a class loader
	 */
	public LoginProxyFactory(HttpInvokerRequestExecutor executor, ClassLoader cl)
	{
		this.cl = cl;
		this.executor = executor;
	}
	
	/**
	 * Constructor using an existing application context
	 */
	public LoginProxyFactory(ApplicationContext appctx, ClassLoader cl)
	{
		this.cl=cl;
		// Find the executor in the supplied appctx
		ApplicationContextProxyResourceHelper helper=new ApplicationContextProxyResourceHelper(appctx);
		// Unexpected names are allowed, so any executor bean is used when the expected name is
		// absent.
		executor=helper.findHttpInvokerRequestExecutor(true);
		if (executor==null) throw new IllegalArgumentException("Context is missing required elements");
		
		
	}
	
	
	/**
	 * Obtains a reference to the default/unique instance of this factory.
	 * 
	 * @return an instance
	 */
	public static LoginProxyFactory getDefaultInstance()
	{
		return instance;
	}

	
	/**
	 * Create new ticketed proxy for the shared service denoted by a URL.
	 * 
	 * @param serviceURL a {@code URL} pointing to a proxy defined within a shared service
	 * @param clazz the interface to proxy
	 * @return a ticketed proxy
	 */
	public <T> T newDirectServiceProxy(String serviceURL, Class<T> clazz)
	{
		SASClientTicketingProxy proxy = new SASClientTicketingProxy();

		proxy.setServiceUrl(serviceURL);
		proxy.setServiceInterface(clazz);
		proxy.setHttpInvokerRequestExecutor(executor);
		proxy.setBeanClassLoader(cl);

		// This must run after all setters, because it builds the proxy from the properties set
		// above.
		proxy.afterPropertiesSet();
		
		return (T )proxy.getObject();
		
	}
	
	
	/**
	 * Create new ticketed proxy that will perform discovery and routing tasks to connect to a shared service within the domain of the original environment.
	 * 
	 * @param registry the service-flavored version of the registry
	 * @param clazz the interface to proxy
	 * @return a ticketed proxy
	 */
	private <T> T newRegistryServiceProxy(ServiceRegistryInterface registry, Class<T> clazz)
	{
		SASClientHttpServiceProxy proxy = new SASClientHttpServiceProxy(registry, clazz);
		
		proxy.setHttpInvokerRequestExecutor(executor);
		proxy.setBeanClassLoader(cl);
		proxy.afterPropertiesSet();
		
		return (T )proxy.getObject();
	}
	
	
	public <T> T newDiscoveredServiceProxy(ServiceRegistryInterface registry, Class<T> clazz)
	{
		logger.info("Creating proxy for service interface: "+ clazz);
		// This returns null, not a proxy, when the registry has no service for the interface.
		if (registry.getServiceByInterface(clazz.getName()) == null)
		{
			logger.info("No visible service matches the given service interface");
			return null;
		}
		// A generic proxy is preferred. The ticketed registry proxy is only the fallback when that
		// returns null.
		T genProxy = com.ralnoro.svcs.commons.webservice.client.ProxyFactory.getProxy(clazz,registry);
		if (genProxy != null) {
			return genProxy;
		}
		return newRegistryServiceProxy(registry, clazz);
	}
	
	public SessionUtilityServiceInterface[] newSessionUtilityServiceRegistrationProxies(ConfigurationServiceInterface cfgSvc, String[] appNames, String[] urlExtensions)
	{
		// The result has the same length and order as appNames. A non-null urlExtensions must be
		// at least as long.
		SessionUtilityServiceInterface[] susProxy  = new SessionUtilityServiceInterface[appNames.length];
		for (int i = 0; i < appNames.length; i++) {
			String ext = "/remote/SessionUtilityService";
			if (urlExtensions != null && urlExtensions[i] != null) {
				ext = urlExtensions[i];
			}
			// Registrations are fetched again for each name, one call to the configuration service
			// per entry.
			List<ApplicationRegistration> registrations= cfgSvc.getRegistrations();
			ListIterator<ApplicationRegistration> iterator = registrations.listIterator();
			ApplicationRegistration foundRegistration = null;
			while (iterator.hasNext())
			{
				ApplicationRegistration appRegistration = iterator.next();
				// Matching is by the exact name. When several registrations have it, the last one in
				// the list wins.
				if (appRegistration.getName().equals(appNames[i])) {
					foundRegistration = appRegistration; 
				}
			}
			if (foundRegistration != null){
				// The external URL is joined directly to the extension, for example base +
				// "/remote/SessionUtilityService", so no separator is added.
				String susURL = foundRegistration.getExternalUrl() + ext;
				susProxy[i] = newDirectServiceProxy(susURL, SessionUtilityServiceInterface.class);
			}
			// Error, application not registered
			else {
				ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.swing.login.resources", Locale.getDefault());
				String template = rb.getString("application.not.found.fmt.txt");
				String msg = Message.format(template, appNames[i]);
				logger.error(msg);
				// One unregistered name aborts the whole call, and no partial array is returned.
				throw new ApplicationNotFoundException(msg);
			}
		}
		return susProxy;
	}
}
