package com.ralnoro.swing.login;

import com.ralnoro.svcs.config.client.ApplicationNotFoundException;
import com.ralnoro.svcs.config.client.ApplicationRegistration;
import com.ralnoro.svcs.config.client.ConfigurationServiceInterface;
import com.ralnoro.svcs.environment.Environment;
import com.ralnoro.svcs.registry.client.ServiceRegistryInterface;
import com.ralnoro.svcs.security.authentication.client.AuthenticationClient;
import com.ralnoro.swing.login.context.ServiceRegistryContextFactoryInterface;
import com.ralnoro.swing.login.context.SimpleServiceRegistryContextFactory;
import com.ralnoro.swing.login.session.LogonSessionHandler;
import com.ralnoro.swing.login.svcload.ServiceLoaderInterface;
import com.ralnoro.swing.login.svcload.ServiceRegistryServiceLoader;
import com.ralnoro.swing.login.svcload.SpringContextServiceLoader;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.EnumSet;
import java.util.Set;

import org.apache.log4j.Logger;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * The logon itself, and the helpers the managers and the dialog share.
 */
public final class LogonUtil
{
   private static final Logger logger = Logger.getLogger(LogonUtil.class);

   /** Placeholder name of the registry URL in the context configuration. */
   public static final String REGISTRY_URL_KEY = "com.ralnoro.swing.login.registry.url";

   /** Context configuration used when the manager has no context factory. */
   public static final String DEFAULT_CONTEXT_CONFIG = "/com/ralnoro/swing/login/registry-context.xml";

   /** Name under which the authentication service is registered with the configuration service. */
   public static final String AUTHENTICATION_APPLICATION = "Logon";

   private static String iwaLoginConfigurationPath = null;

   private LogonUtil()
   {
   }

   /**
    * Logs on with the services of a context the caller made; the package leaves the context to
    * the caller.
    */
   public static LogonPackage logon(ApplicationContext ctx, LogonSessionHandler handler, Class<?> refClass)
   {
      LogonPackage pkg = logon(null, ctx, new SpringContextServiceLoader(ctx), handler);
      pkg.setCloseApplicationContextOnDispose(false);
      return pkg;
   }

   public static LogonPackage logon(Environment env, LogonSessionHandler handler, ServiceRegistryContextFactoryInterface factory, Class<?> refClass)
   {
      return logon(env, env.getServiceRegistry(), handler, factory, refClass);
   }

   public static LogonPackage logon(String registryURL, LogonSessionHandler handler, ServiceRegistryContextFactoryInterface factory, Class<?> refClass)
   {
      return logon(null, registryURL, handler, factory, refClass);
   }

   /**
    * Makes the context for the registry (with the default configuration where no factory is
    * given), then logs on through the registry proxy it holds.
    */
   private static LogonPackage logon(Environment env, String registryURL, LogonSessionHandler handler, ServiceRegistryContextFactoryInterface factory, Class<?> refClass)
   {
      if (factory == null)
         factory = new SimpleServiceRegistryContextFactory(new String[] { DEFAULT_CONTEXT_CONFIG }, true, true, REGISTRY_URL_KEY, refClass, "$");
      ApplicationContext ctx = factory.newContext(registryURL);
      try
      {
         ServiceRegistryInterface registry = ctx.getBean(ServiceRegistryInterface.class);
         LoginProxyFactory proxyFactory = new LoginProxyFactory(ctx, refClass.getClassLoader());
         return logon(env, ctx, new ServiceRegistryServiceLoader(registry, proxyFactory), handler);
      }
      catch (RuntimeException ex)
      {
         if (ctx instanceof ConfigurableApplicationContext)
            ((ConfigurableApplicationContext) ctx).close();
         throw ex;
      }
   }

   private static LogonPackage logon(Environment env, ApplicationContext ctx, ServiceLoaderInterface loader, LogonSessionHandler handler)
   {
      handler.setServiceLoader(loader);
      AuthenticationClient client = handler.logon();
      LogonPackage.User user = (client.getUserId() == null) ? null : new LogonPackage.User(client.getUserId(), client.isPublicUser());
      logger.info("Logged on" + (user == null ? "" : " as " + user.name));
      return new LogonPackage(LogonStatus.OK, env, ctx, client, loader, handler, user);
   }

   /**
    * @return the site policy's value; false where it is unset or can't be read
    */
   public static boolean getPolicySetting(LogonPackage pkg, String policy)
   {
      try
      {
         return Boolean.TRUE.equals(getPolicySetting(pkg.serviceLoader.loadService(ConfigurationServiceInterface.class), policy));
      }
      catch (RuntimeException ex)
      {
         logger.warn("Unable to read policy " + policy, ex);
         return false;
      }
   }

   /**
    * @return the site policy's value, or null where the site doesn't set it
    */
   public static Boolean getPolicySetting(ConfigurationServiceInterface svc, String policy)
   {
      String value = svc.getPolicy(policy);
      return (value == null) ? null : Boolean.valueOf(value.trim());
   }

   /**
    * @return the base URL of the authentication service, from its registration with the
    *         configuration service
    */
   public static String getAuthenticationURL(ServiceLoaderInterface loader)
   {
      ConfigurationServiceInterface svc = loader.loadService(ConfigurationServiceInterface.class);
      if (svc == null)
         throw new IllegalStateException("No configuration service to locate the authentication service");
      for (ApplicationRegistration r : svc.getRegistrations())
      {
         if (AUTHENTICATION_APPLICATION.equals(r.getName()))
            return r.getExternalUrl();
      }
      throw new ApplicationNotFoundException("No application registered as " + AUTHENTICATION_APPLICATION);
   }

   /**
    * Asks the authentication service which ways of logging on it offers: its answer to a request
    * without credentials challenges with "Negotiate" for IWA and "Basic" for user id and password.
    */
   public static Set<AuthenticationMethod> negotiateSupportedAuthenticationMethods(String casUrl)
   {
      HttpResponse<Void> rsp;
      try
      {
         HttpClient client = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(10)).build();
         rsp = client.send(HttpRequest.newBuilder(URI.create(casUrl)).timeout(Duration.ofSeconds(10)).GET().build(), HttpResponse.BodyHandlers.discarding());
      }
      catch (IOException | InterruptedException ex)
      {
         if (ex instanceof InterruptedException)
            Thread.currentThread().interrupt();
         throw new IllegalStateException("Unable to reach the authentication service at " + casUrl, ex);
      }
      Set<AuthenticationMethod> methods = EnumSet.noneOf(AuthenticationMethod.class);
      for (String challenge : rsp.headers().allValues("WWW-Authenticate"))
      {
         String scheme = challenge.trim().split(" ")[0];
         if (scheme.equalsIgnoreCase("Negotiate"))
            methods.add(AuthenticationMethod.IWA);
         else if (scheme.equalsIgnoreCase("Basic"))
            methods.add(AuthenticationMethod.CREDENTIAL);
      }
      return methods;
   }

   public static void validateToken(LogonPackage pkg, String token)
   {
      pkg.sessionHandler.validateMFAToken(pkg.authenticationClient, token);
   }

   public static void resendToken(LogonPackage pkg)
   {
      pkg.sessionHandler.resendMFAToken(pkg.authenticationClient);
   }

   public static void registerDevice(LogonPackage pkg, String deviceName, String confirmationCode)
   {
      pkg.sessionHandler.registerDevice(pkg.authenticationClient, deviceName, confirmationCode);
   }

   /**
    * @return the path of a JAAS configuration (written once per JVM) that lets Kerberos use the
    *         user's ticket cache without prompting
    */
   public static synchronized String getIWALoginConfigurationPath()
   {
      if (iwaLoginConfigurationPath == null)
      {
         try
         {
            File f = File.createTempFile("iwa-login", ".conf");
            f.deleteOnExit();
            String entry = " {\n   com.sun.security.auth.module.Krb5LoginModule required useTicketCache=true doNotPrompt=true;\n};\n";
            Files.write(f.toPath(), ("com.sun.security.jgss.initiate" + entry + "com.sun.security.jgss.krb5.initiate" + entry).getBytes(StandardCharsets.UTF_8));
            iwaLoginConfigurationPath = f.getAbsolutePath();
         }
         catch (IOException ex)
         {
            throw new IllegalStateException("Unable to write the IWA login configuration", ex);
         }
      }
      return iwaLoginConfigurationPath;
   }

   /**
    * @return the index of the environment with the name, or -1
    */
   public static int indexOf(Environment[] environments, String name)
   {
      for (int i = 0; i < environments.length; i++)
      {
         if (environments[i].getName().equals(name))
            return i;
      }
      return -1;
   }
}
