// Stand-in for the maker's remoting library: server side. Around RemoteInvocationExecutor.invoke,
// it checks the service ticket that came with the invocation (an invalid one is refused) and makes
// the ticket's user known to the service for the call.
package com.ralnoro.svcs.remoting.aspects;

import java.util.function.Function;

import org.aopalliance.intercept.MethodInvocation;
import org.springframework.remoting.support.RemoteInvocation;

public class ServerRemoteInvocationInterceptor extends RemoteInvocationInterceptor {

    private static final ThreadLocal<String> CALLER = new ThreadLocal<String>();

    /** Maps a ticket to its user; throws for a ticket it doesn't accept. */
    private final Function<String, String> ticketValidator;

    public ServerRemoteInvocationInterceptor(Function<String, String> ticketValidator) {
        this.ticketValidator = ticketValidator;
    }

    /** The user of the ticket that came with the current call, or null for a call without one. */
    public static String getCaller() {
        return CALLER.get();
    }

    @Override
    public Object invoke(MethodInvocation mi) throws Throwable {
        RemoteInvocation invocation = findInvocation(mi);
        Object ticket = invocation == null ? null : invocation.getAttribute(TICKET_ATTRIBUTE);
        CALLER.set(ticket == null ? null : ticketValidator.apply(ticket.toString()));
        try {
            return mi.proceed();
        } finally {
            CALLER.remove();
        }
    }
}
