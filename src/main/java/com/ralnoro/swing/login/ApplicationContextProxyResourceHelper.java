package com.ralnoro.swing.login;

import com.ralnoro.svcs.remoting.aspects.ClientRemoteInvocationInterceptor;
import com.ralnoro.svcs.remoting.aspects.RemoteInvocationInterceptor;
import com.ralnoro.svcs.remoting.aspects.ServerRemoteInvocationInterceptor;

import java.util.Map;

import org.apache.http.client.HttpClient;
import org.springframework.context.ApplicationContext;
import org.springframework.remoting.httpinvoker.HttpInvokerRequestExecutor;

/**
 * An application-context-driven facade that isolates the caller from specific knowledge of the bean names and types
 * involved in remoting. Absent elements are reported as {@code null}.
 */
public class ApplicationContextProxyResourceHelper
{
	/** the context **/
	private final ApplicationContext ctx;
	
	/**
	 * Constructor
	 * 
	 * @param ctx the Spring application context
	 */
	public ApplicationContextProxyResourceHelper(ApplicationContext ctx)
	{
		this.ctx = ctx;
	}
	
	/**
	 * Gets the named instance of a given type.
	 * 
	 * @param clazz	the class representing the type
	 * @param expectedName the name of the expected instance or {@code null} if none is expected
	 * @param allowUnexpectedName indicates whether the name of the instance must match the expected value
	 * 
	 * @return the requested instance or {@code null} if one is not found or may represent the only instance in the case when the application context contains entries with unknown keys.
	 */
	public <T> T findElement(Class<T> clazz, String expectedName, boolean allowUnexpectedName)
	{
		T obj = null;
		
		// The map holds every bean of the type, subtypes included, keyed by bean name. An empty
		// map means there is nothing to return.
		Map<String, T> map = ctx.getBeansOfType(clazz);

		if (map.isEmpty())
		{
			return null;
		}
		
		// if an expected name exists, check if there is an instance matching the name
		if (expectedName != null)
		{
			// An exact bean-name match wins over any other bean of the type.
			obj = map.get(expectedName);
			
			// if we didn't find an object and we are not allowed to deal with unexpected names, return null
			if (obj == null && !allowUnexpectedName)
			{
				return null;
			}
		}
		
		// At this point, we know that we will be returning an object
		if (obj == null)
		{
			// This is reached with no expected name, or with a missed name when unexpected names
			// are allowed. When several beans exist, the map's iteration order decides which one
			// is returned.
			obj = map.values().iterator().next();
		}
		return obj;
	}
	
	/**
	 * Gets the HTTP transport factory.
	 * 
	 * @return a transport factory
	 */
	public HttpInvokerRequestExecutor findHttpInvokerRequestExecutor(boolean allowUnexpectedName)
	{
		return findElement(HttpInvokerRequestExecutor.class, "com.ralnoro.svcs.http.executor.client", allowUnexpectedName);
	}
	
	/**
	 * Gets the configured HTTP client.
	 * 
	 * @return a HTTP client
	 */
	public HttpClient findHttpClient(boolean allowUnexpectedName)
	{
		return findElement(HttpClient.class, "com.ralnoro.svcs.httpClient", allowUnexpectedName);
	}
	
	/**
	 * Gets the remote invocation interceptor.
	 * 
	 * @return a remote invocation interceptor
	 */
	public RemoteInvocationInterceptor findRemoteInvocationInterceptor(boolean allowUnexpectedName)
	{
		return findElement(RemoteInvocationInterceptor.class, "remoteInterceptor", allowUnexpectedName);
	}

	/**
	 * Gets the client-side form of RemoteInvocationInterceptor
	 */
	public ClientRemoteInvocationInterceptor findClientRemoteInvocationInterceptor(boolean allowUnexpectedName)
	{
		// This uses the same bean name as the base interceptor lookup. The name matches only if
		// that bean also implements the client-side subtype.
		return findElement(ClientRemoteInvocationInterceptor.class, "remoteInterceptor", allowUnexpectedName);
	}
		
	/**
	 * Gets the server-side form of RemoteInvocationInterceptor
	 */
	public ServerRemoteInvocationInterceptor findServerRemoteInvocationInterceptor(boolean allowUnexpectedName)
	{
		// As with the client form, the shared name matches only if the bean implements the
		// server-side subtype.
		return findElement(ServerRemoteInvocationInterceptor.class, "remoteInterceptor", allowUnexpectedName);
	}
}
