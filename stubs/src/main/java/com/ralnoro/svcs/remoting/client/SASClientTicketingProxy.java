// Stand-in for the maker's remoting library: an HTTP invoker proxy to a service at a known URL.
// The service ticket is added by the RemoteInvocationInterceptor around its request executor.
package com.ralnoro.svcs.remoting.client;

import org.springframework.remoting.httpinvoker.HttpInvokerProxyFactoryBean;

public class SASClientTicketingProxy extends HttpInvokerProxyFactoryBean {
}
