// Stand-in for the maker's client holders library: holds the client application name, either for
// the whole JVM (MODE_GLOBAL), per thread (MODE_THREADLOCAL) or per thread and its children
// (MODE_INHERITABLETHREADLOCAL).
package com.ralnoro.framework.commons.holders;

public final class ClientApplicationNameHolder {

    private static volatile String strategy = "MODE_GLOBAL";
    private static volatile String global;
    private static final ThreadLocal<String> LOCAL = new ThreadLocal<String>();
    private static final ThreadLocal<String> INHERITED = new InheritableThreadLocal<String>();

    private ClientApplicationNameHolder() {
    }

    public static void setStrategyName(String name) {
        if (!"MODE_GLOBAL".equals(name) && !"MODE_THREADLOCAL".equals(name) && !"MODE_INHERITABLETHREADLOCAL".equals(name))
            throw new IllegalArgumentException("Unknown holder strategy: " + name);
        strategy = name;
    }

    public static void set(String name) {
        if ("MODE_GLOBAL".equals(strategy))
            global = name;
        else if ("MODE_THREADLOCAL".equals(strategy))
            LOCAL.set(name);
        else
            INHERITED.set(name);
    }

    public static String get() {
        if ("MODE_GLOBAL".equals(strategy))
            return global;
        return "MODE_THREADLOCAL".equals(strategy) ? LOCAL.get() : INHERITED.get();
    }
}
