// Stand-in for the maker's authentication client: holds the current AuthenticationClient, either
// for the whole JVM (MODE_GLOBAL), per thread (MODE_THREADLOCAL) or per thread and its children
// (MODE_INHERITABLETHREADLOCAL).
package com.ralnoro.svcs.security.authentication.client;

public final class AuthenticationClientHolder {

    private static volatile String strategy = "MODE_GLOBAL";
    private static volatile AuthenticationClient global;
    private static final ThreadLocal<AuthenticationClient> LOCAL = new ThreadLocal<AuthenticationClient>();
    private static final ThreadLocal<AuthenticationClient> INHERITED = new InheritableThreadLocal<AuthenticationClient>();

    private AuthenticationClientHolder() {
    }

    public static void setStrategyName(String name) {
        if (!"MODE_GLOBAL".equals(name) && !"MODE_THREADLOCAL".equals(name) && !"MODE_INHERITABLETHREADLOCAL".equals(name))
            throw new IllegalArgumentException("Unknown holder strategy: " + name);
        strategy = name;
    }

    public static void set(AuthenticationClient client) {
        if ("MODE_GLOBAL".equals(strategy))
            global = client;
        else if ("MODE_THREADLOCAL".equals(strategy))
            LOCAL.set(client);
        else
            INHERITED.set(client);
    }

    public static AuthenticationClient get() {
        if ("MODE_GLOBAL".equals(strategy))
            return global;
        return "MODE_THREADLOCAL".equals(strategy) ? LOCAL.get() : INHERITED.get();
    }
}
