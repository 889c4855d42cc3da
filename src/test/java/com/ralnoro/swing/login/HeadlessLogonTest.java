/*
 * Tests the headless logon managers against a local MidTierServer, started fresh for each test
 * with credential and IWA authentication and a Kiosk configuration that allows public users.
 * Direct logons reach a named environment through a discovery delegate, and registry logons go
 * through a service registry URL or a context factory. Context logons reuse a caller's Spring
 * context and its HTTP executor. Each logon returns a LogonPackage holding a status, user, service
 * loader and keep-alive managers, which each test disposes. The static AuthenticationClientHolder
 * is cleared before and after each test so no client carries over between tests.
 */
package com.ralnoro.swing.login;

import static com.ralnoro.swing.login.LogonStatus.*;
import static org.junit.jupiter.api.Assertions.*;

import com.ralnoro.midtier.MidTierServer;
import com.ralnoro.security.sspi.SSPIAuthException;
import com.ralnoro.svcs.cluster.client.SessionUtilityServiceInterface;
import com.ralnoro.svcs.config.client.ApplicationNotFoundException;
import com.ralnoro.svcs.config.client.ConfigurationServiceInterface;
import com.ralnoro.svcs.registry.client.ServiceRegistryInterface;
import com.ralnoro.svcs.remoting.client.SASClientTicketingProxy;
import com.ralnoro.svcs.security.authentication.client.AuthenticationClientHolder;
import com.ralnoro.swing.login.context.SimpleServiceRegistryContextFactory;
import com.ralnoro.swing.login.publicuser.ConfiguredPublicUserPolicy;
import com.ralnoro.swing.login.session.BasicLogonSessionHandler;
import com.ralnoro.swing.login.svcload.SpringContextServiceLoader;
import com.ralnoro.text.Message;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.ResourceBundle;
import java.util.concurrent.atomic.AtomicInteger;

import org.aopalliance.intercept.MethodInterceptor;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.aop.framework.ProxyFactory;
import org.springframework.context.support.GenericApplicationContext;
import org.springframework.remoting.httpinvoker.HttpInvokerRequestExecutor;
import org.springframework.remoting.httpinvoker.SimpleHttpInvokerRequestExecutor;

class HeadlessLogonTest {

    private MidTierServer midTier;

    @BeforeEach
    void start() throws Exception {
        midTier = MidTierFixture.start("auth.methods=CREDENTIAL,IWA", "config.Kiosk.App.PublicIdAllowed=true");
        AuthenticationClientHolder.set(null);
    }

    @AfterEach
    void stop() {
        AuthenticationClientHolder.set(null);
        midTier.stop();
    }

    /**
     * The discovery delegate ignores its input and returns only this mid-tier's environment URL,
     * so the environment name decides between Local and ENVIRONMENT_NOT_FOUND.
     */
    private DirectEnvironmentLogonManager direct() throws Exception {
        URL url = new URL(midTier.getEnvironmentURL());
        DirectEnvironmentLogonManager m = new DirectEnvironmentLogonManager();
        m.setDiscoveryDelegate(list -> new ArrayList<URL>(Arrays.asList(url)));
        return m;
    }

    @Test
    void directLogonToANamedEnvironmentAndItsServiceLoader() throws Exception {
        LogonPackage pkg = direct().fireLogon("Local", "demo", "demo");
        assertEquals(OK, pkg.status);
        assertEquals("demo", pkg.user.name);
        ConfigurationServiceInterface cfg = pkg.serviceLoader.loadService(ConfigurationServiceInterface.class);
        assertEquals("true", cfg.getPolicy("Policy.AllowServiceKeepAlives"));
        // A service type with no registration gives null rather than an exception.
        assertNull(pkg.serviceLoader.loadService(Runnable.class));
        pkg.dispose();

        // A wrong password and an unknown environment come back as statuses, not exceptions.
        assertEquals(AUTHENTICATION_FAILED, direct().fireLogon("Local", "demo", "wrong").status);
        assertEquals(ENVIRONMENT_NOT_FOUND, direct().fireLogon("Elsewhere", "demo", "demo").status);
    }

    @Test
    void disposeStopsTheKeepAliveManagers() throws Exception {
        DirectEnvironmentLogonManager m = direct();
        // With periods of 1, both keep-alive managers are active right after logon, and dispose
        // must stop both.
        m.setAuthenticationKeepAlivePeriod(1);
        m.setStatefulServiceKeepAlivePeriod(1);
        m.addStatefulServiceKeepAliveTarget("Report Viewer");
        LogonPackage pkg = m.fireLogon("Local", "demo", "demo");
        assertTrue(pkg.susKeepAliveManager.isActive());
        assertTrue(pkg.authKeepAliveManager.isActive());
        pkg.dispose();
        assertFalse(pkg.susKeepAliveManager.isActive());
        assertFalse(pkg.authKeepAliveManager.isActive());
    }

    /** Bean definitions (properties format) whose registry proxy names the mid-tier, whatever URL the logon was given. */
    private File contextConfig() throws Exception {
        File f = File.createTempFile("registry-context", ".properties");
        // Removed when the JVM exits, since more than one test writes such a file.
        f.deleteOnExit();
        // Spring's properties bean format: (class) sets a bean's type and (ref) wires the executor
        // bean into the registry proxy.
        Files.write(f.toPath(), Arrays.asList(
            "executor.(class)=" + SimpleHttpInvokerRequestExecutor.class.getName(),
            "registry.(class)=" + SASClientTicketingProxy.class.getName(),
            "registry.serviceUrl=" + midTier.getRegistryURL(),
            "registry.serviceInterface=" + ServiceRegistryInterface.class.getName(),
            "registry.httpInvokerRequestExecutor(ref)=executor"));
        return f;
    }

    @Test
    void registryLogonWithAndWithoutAContextFactory() throws Exception {
        LogonPackage pkg = new ServiceRegistryLogonManager(midTier.getRegistryURL()).fireLogon("demo", "demo");
        assertEquals(OK, pkg.status);
        pkg.dispose();

        // Nothing listens on port 1, so this logon succeeds only because the context factory's
        // definitions point the registry proxy at the mid-tier.
        ServiceRegistryLogonManager m = new ServiceRegistryLogonManager("http://127.0.0.1:1/remote/ServiceRegistry");
        m.setContextFactory(new SimpleServiceRegistryContextFactory(new String[] { contextConfig().getPath() }, false, false,
            LogonUtil.REGISTRY_URL_KEY, getClass(), "$"));
        pkg = m.fireLogon("demo", "demo");
        assertEquals(OK, pkg.status);
        pkg.dispose();
    }

    @Test
    void registryManagerTakesTheContextFactoryConfigurationFromItsSetting() throws Exception {
        // The setting is read when the class loads, so the login classes are loaded afresh for this test.
        ClassLoader parent = getClass().getClassLoader();
        // Defines the com.ralnoro.swing.login classes itself from their class files and hands
        // every other name to the parent, so ServiceRegistryLogonManager initialises again and
        // reads the property set below.
        ClassLoader fresh = new ClassLoader(parent) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                if (!name.startsWith("com.ralnoro.swing.login."))
                    return super.loadClass(name, resolve);
                // Locking per class name and checking findLoadedClass first keeps defineClass from
                // running twice for one name, which would throw LinkageError.
                synchronized (getClassLoadingLock(name)) {
                    Class<?> c = findLoadedClass(name);
                    if (c == null) {
                        try (InputStream in = parent.getResourceAsStream(name.replace('.', '/') + ".class")) {
                            byte[] b = in.readAllBytes();
                            c = defineClass(name, b, 0, b.length);
                        } catch (IOException ex) {
                            throw new ClassNotFoundException(name, ex);
                        }
                    }
                    return c;
                }
            }
        };
        // Set before loadClass and cleared in finally, so other tests see no context factory
        // configuration.
        System.setProperty("sas.jcl.debug.context.factory.config.path", contextConfig().getPath());
        try {
            Class<?> c = fresh.loadClass(ServiceRegistryLogonManager.class.getName());
            // The class comes from another loader, so it is reached by reflection. The status is
            // compared as a string because that loader's LogonStatus is a different class.
            Object m = c.getConstructor(String.class).newInstance("http://127.0.0.1:1/remote/ServiceRegistry");
            Object pkg = c.getMethod("fireLogon", String.class, String.class).invoke(m, "demo", "demo");
            assertEquals("OK", pkg.getClass().getField("status").get(pkg).toString());
            pkg.getClass().getMethod("dispose").invoke(pkg);
        } finally {
            System.clearProperty("sas.jcl.debug.context.factory.config.path");
        }
    }

    @Test
    void logonInsideACallersContextUsesItsExecutor() throws Exception {
        AtomicInteger calls = new AtomicInteger();
        // A Spring AOP proxy around a plain executor counts every call, which shows whether logon
        // and keep-alive requests go through this executor.
        ProxyFactory pf = new ProxyFactory(new SimpleHttpInvokerRequestExecutor());
        pf.addInterface(HttpInvokerRequestExecutor.class);
        pf.addAdvice((MethodInterceptor) mi -> {
            calls.incrementAndGet();
            return mi.proceed();
        });
        HttpInvokerRequestExecutor executor = (HttpInvokerRequestExecutor) pf.getProxy();
        GenericApplicationContext ctx = new GenericApplicationContext();
        // The counting executor is registered under this bean name, and the configuration proxy is
        // wired to the same executor.
        ctx.registerBean("com.ralnoro.svcs.http.executor.client", HttpInvokerRequestExecutor.class, () -> executor);
        ctx.registerBean("configuration", SASClientTicketingProxy.class, () -> {
            SASClientTicketingProxy p = new SASClientTicketingProxy();
            p.setServiceUrl(midTier.getBaseURL() + "/remote/ConfigurationService");
            p.setServiceInterface(ConfigurationServiceInterface.class);
            p.setHttpInvokerRequestExecutor(executor);
            return p;
        });
        ctx.refresh();

        assertNotNull(new SpringContextServiceLoader(ctx).loadService(ConfigurationServiceInterface.class).getRegistrations());
        assertNull(new SpringContextServiceLoader(ctx).loadService(Runnable.class));

        ApplicationContextLogonManager m = new ApplicationContextLogonManager(ctx);
        m.setStatefulServiceKeepAlivePeriod(1);
        m.addStatefulServiceKeepAliveTarget("Report Viewer");
        int before = calls.get();
        LogonPackage pkg = m.fireLogon("demo", "demo");
        assertEquals(OK, pkg.status);
        assertTrue(calls.get() > before);
        before = calls.get();
        // Runs the keep-alive timer task at once instead of waiting a period. That gives exactly
        // one Report Viewer session check, sent through the counting executor.
        JdkInternals.runTimerTaskNow(pkg.susKeepAliveManager);
        assertEquals(1, midTier.getSessionChecks("Report Viewer"));
        assertTrue(calls.get() > before);
        // The caller's context must stay active after disposal, both for fireLogon here and for
        // LogonUtil.logon below.
        pkg.dispose();
        assertTrue(ctx.isActive());
        LogonUtil.logon(ctx, new BasicLogonSessionHandler("demo", "demo"), getClass()).dispose();
        assertTrue(ctx.isActive(), "a package from the caller's context leaves it open");
        ctx.close();
    }

    @Test
    void failedLogonInsideACallersContextLeavesItOpen() throws Exception {
        GenericApplicationContext ctx = new GenericApplicationContext();
        ctx.registerBean("configuration", SASClientTicketingProxy.class, () -> {
            SASClientTicketingProxy p = new SASClientTicketingProxy();
            p.setServiceUrl(midTier.getBaseURL() + "/remote/ConfigurationService");
            p.setServiceInterface(ConfigurationServiceInterface.class);
            return p;
        });
        ctx.refresh();
        // With no executor bean registered, a wrong password still comes back as
        // AUTHENTICATION_FAILED, and disposing the package leaves the caller's context open.
        LogonPackage pkg = new ApplicationContextLogonManager(ctx).fireLogon("demo", "wrong");
        assertEquals(AUTHENTICATION_FAILED, pkg.status);
        pkg.dispose();
        assertTrue(ctx.isActive());
        ctx.close();
    }

    @Test
    void publicUserPolicyFollowsTheConfiguration() throws Exception {
        // guest logs on as a public user. The policy allows this only for Kiosk, whose public id
        // setting the mid-tier starts with true.
        LogonPackage pkg = direct().fireLogon("Local", "guest", "guest");
        assertTrue(pkg.user.isPublic);
        assertFalse(new ConfiguredPublicUserPolicy("Report Viewer").isPublicUserAllowed(pkg));
        assertFalse(new ConfiguredPublicUserPolicy("No Such Config").isPublicUserAllowed(pkg));
        assertTrue(new ConfiguredPublicUserPolicy("Kiosk").isPublicUserAllowed(pkg));
        pkg.dispose();
        // After dispose the policy refuses even for Kiosk.
        assertFalse(new ConfiguredPublicUserPolicy("Kiosk").isPublicUserAllowed(pkg));
    }

    @Test
    void directAndSessionUtilityProxies() throws Exception {
        LogonPackage pkg = direct().fireLogon("Local", "demo", "demo");
        // The direct proxy gets its ticket through the client in the holder, and the registry call
        // issues exactly one new ticket.
        AuthenticationClientHolder.set(pkg.authenticationClient);
        LoginProxyFactory factory = LoginProxyFactory.getDefaultInstance();
        int tickets = midTier.getAuthentication().getTicketsIssued();
        ServiceRegistryInterface registry = factory.newDirectServiceProxy(midTier.getRegistryURL(), ServiceRegistryInterface.class);
        assertNotNull(registry.getServiceByInterface(ConfigurationServiceInterface.class.getName()));
        assertEquals(tickets + 1, midTier.getAuthentication().getTicketsIssued());

        ConfigurationServiceInterface cfg = pkg.serviceLoader.loadService(ConfigurationServiceInterface.class);
        // One proxy is made per application name. Any unknown name makes the whole call throw
        // ApplicationNotFoundException with the bundle's formatted message.
        SessionUtilityServiceInterface[] sus = factory.newSessionUtilityServiceRegistrationProxies(cfg, new String[] { "Report Viewer" }, null);
        assertEquals(1, sus.length);
        sus[0].sessionCheck();
        assertEquals(1, midTier.getSessionChecks("Report Viewer"));
        ApplicationNotFoundException ex = assertThrows(ApplicationNotFoundException.class,
            () -> factory.newSessionUtilityServiceRegistrationProxies(cfg, new String[] { "Report Viewer", "Nowhere" }, null));
        String template = ResourceBundle.getBundle("com.ralnoro.swing.login.resources").getString("application.not.found.fmt.txt");
        assertEquals(Message.format(template, "Nowhere"), ex.getMessage());
        pkg.dispose();
    }

    @Test
    void keepAliveTargetsMatchTheApplicationNameExactly() throws Exception {
        midTier.stop();
        // One application name is a prefix of the other, and only the exact name gets the session
        // check.
        midTier = MidTierFixture.start("app.Stored Process=/storedprocess", "app.Stored Process Server=/storedprocessserver");
        DirectEnvironmentLogonManager m = direct();
        m.setStatefulServiceKeepAlivePeriod(1);
        m.addStatefulServiceKeepAliveTarget("Stored Process");
        LogonPackage pkg = m.fireLogon("Local", "demo", "demo");
        JdkInternals.runTimerTaskNow(pkg.susKeepAliveManager);
        assertEquals(1, midTier.getSessionChecks("Stored Process"));
        assertEquals(0, midTier.getSessionChecks("Stored Process Server"));
        pkg.dispose();
    }

    @Test
    void iwaLogonReportsTheSspiRefusal() throws Exception {
        // The JAAS config property is cleared before and after, so the IWA logon must supply its
        // own. The second assertion checks that the logon removes the property again.
        System.clearProperty("java.security.auth.login.config");
        try {
            IllegalStateException ex = assertThrows(IllegalStateException.class,
                () -> direct().fireLogon("Local", new BasicLogonSessionHandler()));
            Throwable t = ex;
            // The cause chain is searched at any depth for the SSPI refusal.
            while (t != null && !(t instanceof SSPIAuthException))
                t = t.getCause();
            assertNotNull(t, "SSPI refusal in the cause chain");
            assertNull(System.getProperty("java.security.auth.login.config"), "the generated JAAS config is not left behind");
        } finally {
            System.clearProperty("java.security.auth.login.config");
        }
    }
}
