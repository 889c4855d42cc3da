// Stand-in for the mid-tier server: one small HTTP server on loopback. It serves the
// environment-definition XML at /environment.xml (one environment whose service registry is on
// this server) and exports services with Spring's HTTP invoker at /remote/<name>: the service
// registry, the configuration service (policies, application registrations and configurations
// from the data file), the clone service, the content services (navigation, folder, authorization,
// object types: one in-memory repository, see svcs.content.server.ContentRepository), the workspace file,
// utilities and language services (a directory, see svcs.workspace.server.WorkspaceFileSystem), and the session utility of each registered application
// (at <application path>/remote/SessionUtilityService). The authentication service is at /Logon.
// Settings: system property midtier.port (0, the default, takes any free port) and midtier.data
// (a data file; the default is midtier.properties beside this class).
// More services: server.addService(name, interface, implementation) exports and registers one.
package com.ralnoro.midtier;

import com.ralnoro.svcs.authentication.client.CloneFailureException;
import com.ralnoro.svcs.authentication.client.CloneService;
import com.ralnoro.svcs.cluster.client.SessionUtilityServiceInterface;
import com.ralnoro.svcs.config.client.ApplicationNotFoundException;
import com.ralnoro.svcs.config.client.ApplicationRegistration;
import com.ralnoro.svcs.config.client.ConfigurationServiceInterface;
import com.ralnoro.svcs.registry.client.RegisteredService;
import com.ralnoro.svcs.registry.client.ServiceRegistryInterface;
import com.ralnoro.svcs.remoting.aspects.ServerRemoteInvocationInterceptor;
import com.ralnoro.svcs.security.authentication.client.AuthenticationServiceInterface;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.springframework.aop.framework.ProxyFactory;
import org.springframework.remoting.httpinvoker.SimpleHttpInvokerServiceExporter;
import org.springframework.remoting.support.DefaultRemoteInvocationExecutor;
import org.springframework.remoting.support.RemoteInvocationExecutor;

@SuppressWarnings("deprecation")
public class MidTierServer {

    /** Path of the authentication service, registered with the configuration service as "Logon". */
    public static final String AUTHENTICATION_PATH = "/Logon";

    private final HttpServer server;
    private final String base;
    private final Properties data;
    private final AuthenticationService authentication;
    private final Map<String, RegisteredService> registry = new LinkedHashMap<String, RegisteredService>();
    private final Map<String, AtomicInteger> sessionChecks = new ConcurrentHashMap<String, AtomicInteger>();

    public MidTierServer(int port, Properties data) throws IOException {
        this.data = data;
        // The server listens on the loopback address only, so only clients on this machine reach
        // it.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "mid-tier");
            t.setDaemon(true);
            return t;
        }));
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        authentication = new AuthenticationService(data);

        server.createContext("/environment.xml", this::environmentXml);
        // Every request under /Logon that is not a call to the exported authentication service
        // gets a 401 challenge. The JDK server picks the context with the longest matching path
        // prefix, so the longer path exported next takes the service calls.
        server.createContext(AUTHENTICATION_PATH, this::challenge);
        export(AUTHENTICATION_PATH + AuthenticationServiceInterface.PATH, AuthenticationServiceInterface.class, authentication);
        addService("ServiceRegistry", ServiceRegistryInterface.class, new Registry());
        addService("ConfigurationService", ConfigurationServiceInterface.class, new Configuration());
        addService("CloneService", CloneService.class, new Clone());
        com.ralnoro.svcs.content.server.ContentRepository content = new com.ralnoro.svcs.content.server.ContentRepository();
        addService("NavigationService", com.ralnoro.svcs.content.navigation.client.NavigationService.class, content);
        addService("FolderService", com.ralnoro.svcs.content.folder.client.FolderService.class, content);
        addService("AuthorizationService", com.ralnoro.svcs.content.authorization.client.AuthorizationService.class, content);
        addService("ObjectTypeService", com.ralnoro.svcs.content.objecttype.client.ObjectTypeService.class, content);
        addService("ObjectTypeUIService", com.ralnoro.svcs.content.objecttype.client.ObjectTypeUIService.class, content);
        com.ralnoro.svcs.workspace.server.WorkspaceFileSystem workspace = new com.ralnoro.svcs.workspace.server.WorkspaceFileSystem();
        addService("WorkspaceFileService", com.ralnoro.svcs.workspace.client.FileServiceInterface.class, workspace);
        addService("WorkspaceUtilitiesService", com.ralnoro.svcs.workspace.client.UtilitiesServiceInterface.class, workspace);
        addService("WorkspaceLanguageService", com.ralnoro.svcs.workspace.client.LanguageServiceInterface.class, workspace);
        for (ApplicationRegistration r : registrations()) {
            if (!r.getName().equals("Logon"))
                export(r.getExternalUrl().substring(base.length()) + "/remote/SessionUtilityService",
                    SessionUtilityServiceInterface.class, new SessionUtility(r.getName()));
        }
    }

    /** Starts a server on the port and with the data file of the settings. */
    public static MidTierServer start() throws IOException {
        Properties data = new Properties();
        String file = System.getProperty("midtier.data");
        try (InputStream in = file != null ? new FileInputStream(file) : MidTierServer.class.getResourceAsStream("midtier.properties")) {
            data.load(in);
        }
        return start(Integer.getInteger("midtier.port", 0), data);
    }

    public static MidTierServer start(int port, Properties data) throws IOException {
        MidTierServer s = new MidTierServer(port, data);
        s.server.start();
        return s;
    }

    public static void main(String[] args) throws IOException {
        MidTierServer s = start();
        System.out.println("Mid-tier stand-in running; environment definitions at " + s.getEnvironmentURL());
    }

    public void stop() {
        server.stop(0);
    }

    public String getBaseURL() {
        return base;
    }

    public String getEnvironmentURL() {
        return base + "/environment.xml";
    }

    public String getRegistryURL() {
        return base + "/remote/ServiceRegistry";
    }

    public AuthenticationService getAuthentication() {
        return authentication;
    }

    /** How many keep-alive pings the registered application has had. */
    public int getSessionChecks(String application) {
        AtomicInteger n = sessionChecks.get(application);
        return n == null ? 0 : n.get();
    }

    /** Exports a service at /remote/&lt;name&gt; and registers it with the service registry. */
    public synchronized <T> void addService(String name, Class<T> serviceInterface, T service) {
        String path = "/remote/" + name;
        export(path, serviceInterface, service);
        registry.put(name, new RegisteredService(name, serviceInterface.getName(), base + path));
    }

    /** Exports with the HTTP invoker; a service ticket sent with a call must be valid. */
    private void export(String path, Class<?> serviceInterface, Object service) {
        SimpleHttpInvokerServiceExporter exporter = new SimpleHttpInvokerServiceExporter();
        exporter.setService(service);
        exporter.setServiceInterface(serviceInterface);
        ProxyFactory pf = new ProxyFactory(new DefaultRemoteInvocationExecutor());
        pf.addInterface(RemoteInvocationExecutor.class);
        pf.addAdvice(new ServerRemoteInvocationInterceptor(authentication::validateTicket));
        exporter.setRemoteInvocationExecutor((RemoteInvocationExecutor) pf.getProxy());
        exporter.afterPropertiesSet();
        server.createContext(path, exporter);
    }

    private List<ApplicationRegistration> registrations() {
        List<ApplicationRegistration> list = new ArrayList<ApplicationRegistration>();
        list.add(new ApplicationRegistration("Logon", base + AUTHENTICATION_PATH));
        for (String key : data.stringPropertyNames())
            if (key.startsWith("app."))
                list.add(new ApplicationRegistration(key.substring(4), base + data.getProperty(key)));
        return list;
    }

    private void environmentXml(HttpExchange ex) throws IOException {
        // Settings that are missing give fixed defaults, and the document always names exactly one
        // environment, marked as the default.
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<environments>\n"
            + "  <environment name=\"" + escape(data.getProperty("environment.name", "Local")) + "\" default=\"true\""
            + " platformVersion=\"" + escape(data.getProperty("environment.platformVersion", "9.4")) + "\">\n"
            + "    <serviceRegistry>" + escape(getRegistryURL()) + "</serviceRegistry>\n"
            + "    <description>" + escape(data.getProperty("environment.description", "")) + "</description>\n"
            + "  </environment>\n</environments>\n";
        send(ex, 200, xml);
    }

    /** A request without credentials is challenged with the ways of logging on of auth.methods. */
    private void challenge(HttpExchange ex) throws IOException {
        String methods = data.getProperty("auth.methods", "CREDENTIAL");
        if (methods.contains("IWA"))
            ex.getResponseHeaders().add("WWW-Authenticate", "Negotiate");
        if (methods.contains("CREDENTIAL"))
            ex.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"Logon\"");
        send(ex, 401, "Authentication required");
    }

    private static void send(HttpExchange ex, int code, String body) throws IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(code, b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }

    private class Registry implements ServiceRegistryInterface {
        @Override
        public RegisteredService getServiceByInterface(String interfaceName) {
            synchronized (MidTierServer.this) {
                for (RegisteredService s : registry.values())
                    if (s.getServiceInterface().equals(interfaceName))
                        return s;
                return null;
            }
        }

        @Override
        public Map<String, RegisteredService> getAllServices() {
            synchronized (MidTierServer.this) {
                return new LinkedHashMap<String, RegisteredService>(registry);
            }
        }
    }

    private class Configuration implements ConfigurationServiceInterface {
        @Override
        public List<ApplicationRegistration> getRegistrations() {
            return registrations();
        }

        @Override
        public Properties getSettings(String configName) {
            Properties p = new Properties();
            String prefix = "config." + configName + ".";
            for (String key : data.stringPropertyNames())
                if (key.startsWith(prefix))
                    p.setProperty(key.substring(prefix.length()), data.getProperty(key));
            if (p.isEmpty())
                throw new ApplicationNotFoundException("No configuration named " + configName);
            return p;
        }

        @Override
        public String getPolicy(String policyName) {
            return data.getProperty("policy." + policyName);
        }
    }

    private class Clone implements CloneService {
        @Override
        public String cloneCurrentSession() throws CloneFailureException {
            String user = ServerRemoteInvocationInterceptor.getCaller();
            if (user == null)
                throw new CloneFailureException("No session came with the call");
            // The clone is a fresh session for the caller that never waits for a multi-factor
            // token, even when the user's own logon needed one.
            return authentication.newSession(user, false);
        }
    }

    private class SessionUtility implements SessionUtilityServiceInterface {
        private final String application;

        SessionUtility(String application) {
            this.application = application;
        }

        @Override
        public void sessionCheck() {
            // This only counts the ping for the application; no session state is kept or extended
            // here.
            sessionChecks.computeIfAbsent(application, k -> new AtomicInteger()).incrementAndGet();
        }
    }
}
