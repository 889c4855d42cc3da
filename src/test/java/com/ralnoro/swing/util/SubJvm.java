/*
 * Starts a child JVM from the same Java installation with the running class path plus the given
 * JVM options and environment variables. It waits for the child, fails the test on timeout or
 * non-zero exit, and returns stdout and stderr merged.
 */
package com.ralnoro.swing.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** Runs a main class of the tests in a new JVM on the same class path; returns its output. */
public class SubJvm {

    public static String run(Class<?> main, Map<String, String> env, String... jvmArgs) throws Exception {
        StringBuilder cp = new StringBuilder(System.getProperty("java.class.path"));
        // Adds the URLs of each URLClassLoader in the context loader chain, so classes a test
        // runner loads outside java.class.path are found too; File(URI) accepts only file URLs.
        for (ClassLoader cl = Thread.currentThread().getContextClassLoader(); cl != null; cl = cl.getParent()) {
            if (cl instanceof URLClassLoader) {
                for (URL u : ((URLClassLoader) cl).getURLs()) {
                    cp.append(File.pathSeparator).append(new File(u.toURI()));
                }
            }
        }
        List<String> cmd = new ArrayList<>();
        cmd.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
        cmd.add("-cp");
        cmd.add(cp.toString());
        cmd.addAll(List.of(jvmArgs));
        cmd.add(main.getName());
        ProcessBuilder pb = new ProcessBuilder(cmd).redirectErrorStream(true);
        // The given variables override or extend the inherited environment, as with PATH in the
        // help tests.
        pb.environment().putAll(env);
        Process p = pb.start();
        assertTrue(p.waitFor(30, TimeUnit.SECONDS), "the JVM did not end");
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // The child's output becomes the failure message, so its stack trace shows in the report.
        assertEquals(0, p.exitValue(), out);
        return out;
    }
}
