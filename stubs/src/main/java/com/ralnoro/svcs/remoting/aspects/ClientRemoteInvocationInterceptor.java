// Stand-in for the maker's remoting library: client side. Around HttpInvokerRequestExecutor
// .executeRequest, it asks the authentication client in AuthenticationClientHolder (if any) for a
// service ticket for the service URL and adds it to the invocation.
package com.ralnoro.svcs.remoting.aspects;

import com.ralnoro.svcs.security.authentication.client.AuthenticationClient;
import com.ralnoro.svcs.security.authentication.client.AuthenticationClientHolder;

import org.aopalliance.intercept.MethodInvocation;
import org.springframework.remoting.httpinvoker.HttpInvokerClientConfiguration;
import org.springframework.remoting.support.RemoteInvocation;

public class ClientRemoteInvocationInterceptor extends RemoteInvocationInterceptor {

    @Override
    public Object invoke(MethodInvocation mi) throws Throwable {
        RemoteInvocation invocation = findInvocation(mi);
        AuthenticationClient client = AuthenticationClientHolder.get();
        if (invocation != null && client != null && mi.getArguments()[0] instanceof HttpInvokerClientConfiguration) {
            String service = ((HttpInvokerClientConfiguration) mi.getArguments()[0]).getServiceUrl();
            invocation.addAttribute(TICKET_ATTRIBUTE, client.acquireTicket(service));
        }
        return mi.proceed();
    }
}
