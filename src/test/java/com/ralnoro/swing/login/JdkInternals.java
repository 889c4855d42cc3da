package com.ralnoro.swing.login;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import sun.misc.Unsafe;

/**
 * Test access to JDK state that java.base doesn't open to reflection (read with Unsafe): a
 * keep-alive manager's timer task, run at once so a test needn't wait its period (minutes), and
 * this process's environment variables.
 */
public final class JdkInternals {

    private JdkInternals() {
    }

    private static Object read(Object o, Class<?> c, String field) throws Exception {
        Field uf = Unsafe.class.getDeclaredField("theUnsafe");
        uf.setAccessible(true);
        Unsafe u = (Unsafe) uf.get(null);
        return u.getObject(o, u.objectFieldOffset(c.getDeclaredField(field)));
    }

    public static void runTimerTaskNow(Object manager) throws Exception {
        Field tf = manager.getClass().getDeclaredField("timer");
        tf.setAccessible(true);
        Timer timer = (Timer) tf.get(manager);
        Object queue = read(timer, Timer.class, "queue");
        ((TimerTask[]) read(queue, queue.getClass(), "queue"))[1].run();
    }

    /** Sets (or, with null, removes) an environment variable as System.getenv sees it. */
    @SuppressWarnings("unchecked")
    public static void setenv(String name, String value) throws Exception {
        Map<String, String> env = System.getenv();
        Map<String, String> inner = (Map<String, String>) read(env, env.getClass(), "m");
        if (value == null)
            inner.remove(name);
        else
            inner.put(name, value);
    }
}
