// Stand-in for the maker's remoting library: advice around the HTTP invoker's transport that
// carries the caller's service ticket with each remote invocation.
package com.ralnoro.svcs.remoting.aspects;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.springframework.remoting.support.RemoteInvocation;

public abstract class RemoteInvocationInterceptor implements MethodInterceptor {

    /** Name of the RemoteInvocation attribute that carries the service ticket. */
    public static final String TICKET_ATTRIBUTE = "ticket";

    /** The RemoteInvocation among the intercepted call's arguments, or null. */
    protected static RemoteInvocation findInvocation(MethodInvocation mi) {
        for (Object arg : mi.getArguments())
            if (arg instanceof RemoteInvocation)
                return (RemoteInvocation) arg;
        return null;
    }
}
