package com.ralnoro.report.render.pfs;

import com.ralnoro.io.util.FileCleanup;
import com.ralnoro.report.render.ReportRenderException;
import com.ralnoro.report.render.templating.TemplateManager;
import com.ralnoro.report.render.util.FileUtil;
import com.ralnoro.report.repository.OMRID;
import com.ralnoro.services.InitializationException;
import com.ralnoro.services.RemoteServiceInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.deployment.Environment;
import com.ralnoro.services.deployment.MetadataSourceFactory;
import com.ralnoro.services.deployment.MetadataSourceInterface;
import com.ralnoro.services.deployment.ServiceLoader;
import com.ralnoro.services.deployment.URLMetadataSource;
import com.ralnoro.services.discovery.DiscoveryService;
import com.ralnoro.services.discovery.ServiceNotAvailableException;
import com.ralnoro.services.discovery.ServiceTemplate;
import com.ralnoro.services.information.InformationServiceInterface;
import com.ralnoro.services.logging.LoggerInterface;
import com.ralnoro.services.logging.LoggingServiceInterface;
import com.ralnoro.services.security.login.LoginPropertyConstants;
import com.ralnoro.services.security.login.TrustedLoginModule;
import com.ralnoro.services.session.LockingException;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.session.SessionServiceInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.user.UserInitializationException;
import com.ralnoro.services.user.UserServiceInterface;
import com.ralnoro.util.ChainedException;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.security.auth.login.AppConfigurationEntry;
import javax.security.auth.login.Configuration;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.FileAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;

public class PfsFacade {
    private static final String DEFAULT_LOG_PATTERN = "%d %p %c %x - %m %n";
    private static final String DEFAULT_AUTOCONNECT = "true";
    private static final String OMI_PROTOCOL = "omi";
    private static final String DEFAULT_LOGGING_LEVEL = "WARN";
    private static final String DEFAULT_SOFTWARE_COMPONENT_NAME = "SASBIReportServices4.2 Local Services";
    private static final String BIP_CORE_SERVICES = "BIP Core Services";
    private static final String BIP_STOREDPROCESS_SERVICE = "BIP Stored Process Service";
    private static final LogConfigInterface DEFAULT_LOG_CONFIG = new LogConfig(null, DEFAULT_LOGGING_LEVEL);
    
    private static PfsFacade _pfsManager = new PfsFacade();
    private final TemplateManager _templateManager = new TemplateManager();
    private OmrInformation _omrInformation = null;
    private File _metadataFile = null;
    private String _metadataFileContents = null;
    private File _jaasConfigFile = null;
    private String _jaasConfigFileContents = null;
    private File _policyFile = null;
    private String _policyFileContents = null;
    private boolean _deployed = false;
    private MetadataSourceInterface _metadataSource = null;
    private boolean _fileBased = false;
   
    /**
     * PfsFacade is a singleton.  The constructor is private.  The singleton can be
     * obtained by calling getInstance().
     */
    private PfsFacade() { }
    
    public static PfsFacade getInstance() {
        return _pfsManager;
    }

    /**
     * Starts the Platform services for NORMAL (username/password)
     * authentication using a deployment file which is generated automatically.
     * 
     * Using this method will allow you to login with a username/password through the login() 
     * method.  If an exception is thrown by this method, the three "debug" files (deployment,
     * JAAS login config and policy) are output to the console to aid in debugging.
     * 
     * @param omrInformation
     * @param deploymentFileName
     * @throws PfsException
     */
    public synchronized void startPlatformServicesFileBased(final OmrInformation omrInformation, final String deploymentFileName) throws PfsException {
        startPlatformServicesFileBased(omrInformation, deploymentFileName, DEFAULT_LOG_CONFIG);
    }
    /**
     * Starts the Platform services for NORMAL (username/password)
     * authentication using a deployment file which is generated automatically.
     * 
     * Using this method will allow you to login with a username/password through the login() 
     * method.  If an exception is thrown by this method, the three "debug" files (deployment,
     * JAAS login config and policy) are output to the console to aid in debugging.
     *  
     * @param omrInformation
     * @param deploymentFileName
     * @param logConfig
     * @throws PfsException
     */
    public synchronized void startPlatformServicesFileBased(final OmrInformation omrInformation, final String deploymentFileName, final LogConfigInterface logConfig) throws PfsException {
        if (_deployed) {
            throw new IllegalStateException(RB.getStringResource("PfsFacade.alreadyDeployed.exception.txt"));
        }
    
        _omrInformation = omrInformation;
        
        try {
            createNormalJaasConfigFile();
            startPlatformServicesFileBased(deploymentFileName, logConfig);
        } catch (PfsException e) {
            System.out.println("Deployment file:");
            System.out.println(_metadataFile);
            System.out.println("JAAS Login Config:");
            System.out.println(_jaasConfigFile);
            System.out.println("Policy file:");
            System.out.println(_policyFileContents);
            throw e;
        }

        Configuration.getConfiguration().refresh();
    
    }
        
    /**
     * Starts the Platform services for TRUSTED (mid-tier) user authentication 
     * using a deployment file which is generated automatically.
     * 
     * @param omrInformation
     * @param deploymentTemplateFileName
     * @throws PfsException
     */
    public synchronized void startPlatformServicesTrustedFileBased(final OmrInformation omrInformation, final String deploymentTemplateFileName) throws PfsException {
        startPlatformServicesTrustedFileBased(omrInformation, deploymentTemplateFileName, DEFAULT_LOG_CONFIG);
    }
    
    /**
     * Starts the Platform services for TRUSTED (mid-tier) user authentication 
     * using a deployment file which is generated automatically.
     * 
     * @param omrInformation
     * @param deploymentTemplateFileName
     * @param logConfig
     * @throws PfsException
     */
    public synchronized void startPlatformServicesTrustedFileBased(final OmrInformation omrInformation, final String deploymentTemplateFileName, final LogConfigInterface logConfig) throws PfsException {
        if (_deployed) {
            throw new IllegalStateException(RB.getStringResource("PfsFacade.alreadyDeployed.exception.txt"));
        }
    
        _omrInformation = omrInformation;

        createTrustedJaasConfigFile(_omrInformation.getTrustedUserName(), _omrInformation.getTrustedPassword());
        
        startPlatformServicesFileBased(deploymentTemplateFileName, logConfig);
        
        Configuration.getConfiguration().refresh();
    }
    
    private void startPlatformServicesFileBased(String deploymentTemplateFileName, LogConfigInterface logConfig) throws PfsException {
        // enable the logger
        enableDefaultLogger(logConfig);
    
        // generate the policy file
        createPolicyFile();
        
        // generate the deployment file
        createDeploymentFile(deploymentTemplateFileName);
        
        // set the system properties
        setSystemProperties();
        
        // deploy the platform services
        _metadataSource = getMetadataSourceFileBased();
        try {
            ServiceLoader.deployServices(_metadataSource, DiscoveryService.defaultInstance());
        } catch (ServiceException e) {
            throw new PfsException(e, RB.getStringResource("PfsFacade.startPlatformServices.deploy.exception.txt"));
        }
        
        _deployed = true;
        _fileBased = true;
        secureInitReportRepository(_omrInformation);
    }
    
    /**
     * Starts the Platform services for NORMAL (username/password) user 
     * authentication using the PFS server-based approach.  This method 
     * assumes that the Platform services deployment file is registered in the 
     * metadata.
     * 
     * Using this method will allow you to login with a username/password through the login() 
     * method.
     *  
     * @param omrInformation
     * @throws PfsException
     */
    public synchronized void startPlatformServicesServerBased(final OmrInformation omrInformation) throws PfsException {
        if (_deployed) {
            throw new IllegalStateException(RB.getStringResource("PfsFacade.alreadyDeployed.exception.txt"));
        }

        _omrInformation = omrInformation;

        createNormalJaasConfigFile();

        startPlatformServicesServerBased(_omrInformation, null);
    }

    /**
     * Starts the Platform services for TRUSTED (mid-tier) user authentication 
     * using the PFS server-based approach.  This method assumes that the
     * Platform services deployment file is registered in the metadata.
     * 
     * @param omrInformation
     * @throws PfsException
     */
    public synchronized void startPlatformServicesTrustedServerBased(final OmrInformation omrInformation) throws PfsException {
        if (_deployed) {
            throw new IllegalStateException(RB.getStringResource("PfsFacade.alreadyDeployed.exception.txt"));
        }

        _omrInformation = omrInformation;

        createTrustedJaasConfigFile(_omrInformation.getOmrUserName(), _omrInformation.getOmrPassword());

        Map optionsMap = new HashMap(5);
        optionsMap.put("host", _omrInformation.getOmrHostName());
        optionsMap.put("port", _omrInformation.getOmrPort());
        optionsMap.put("repository", _omrInformation.getOmrRepositoryName());
        optionsMap.put("domain", getAuthDomain());
        optionsMap.put("debug", LoginPropertyConstants.PROPERTYVALUE_FALSE);
        optionsMap.put("trusteduser", _omrInformation.getOmrUserName());
        optionsMap.put("trustedpw", omrInformation.getOmrPassword());
        AppConfigurationEntry entry = new AppConfigurationEntry(TrustedLoginModule.class.getName(), AppConfigurationEntry.LoginModuleControlFlag.OPTIONAL, optionsMap);
        AppConfigurationEntry entries[] = {entry};
        Environment env = new Environment();
        env.setAppConfigurationEntry(entries);
        
        startPlatformServicesServerBased(omrInformation, env);
    }

    public synchronized void startPlatformServicesServerBased(final OmrInformation omrInformation, final Environment environment) throws PfsException {
        _omrInformation = omrInformation;

        // generate the policy file
        createPolicyFile();

        // set the system properties
        setSystemProperties();

        // deploy the platform services
        Properties prop = new Properties();
        prop.setProperty("omr_port", omrInformation.getOmrPort());
        prop.setProperty("omr_repository", omrInformation.getOmrRepositoryName());
        prop.setProperty("omr_user", omrInformation.getOmrUserName());
        prop.setProperty("omr_password", omrInformation.getOmrPassword());
        prop.setProperty("omr_host", omrInformation.getOmrHostName());
        prop.setProperty("software_component", DEFAULT_SOFTWARE_COMPONENT_NAME);

        try {
            if (environment == null) {
                _metadataSource = MetadataSourceFactory.newMetadataSource(prop);
                ServiceLoader.deployServices(_metadataSource, DiscoveryService.defaultInstance());
            } else {
                _metadataSource = MetadataSourceFactory.newMetadataSource(prop, environment);
                ServiceLoader.deployServices(_metadataSource, environment, DiscoveryService.defaultInstance());
            }
            
            _deployed = true;
            secureInitReportRepository(omrInformation);
        } catch (ServiceException e) {
            throw new PfsException(e, RB.getStringResource("PfsFacade.startPlatformServices.deploy.exception.txt"));
        }
    }
    
    private void secureInitReportRepository(OmrInformation omrInformation) throws PfsException {
        try {
            InformationServiceInterface infoService = (InformationServiceInterface) findService(InformationServiceInterface.class);
            OMRID.setInformationService(infoService);
            OMRID.setSecuredUser(getUserService(), 
                                 omrInformation.getTrustedUserName(),
                                 omrInformation.getTrustedPassword(),
                                 omrInformation.getTrustedDomain());
        } catch (Exception ignored) {
            // failures are ignored; the repository is left without a secured user
        }
    }

    @SuppressWarnings("unchecked")
    private void enableDefaultLogger(LogConfigInterface logConfig) {
        // Only enable the logger if there are not any existing appenders...
        Enumeration allAppenders = Logger.getRootLogger().getAllAppenders();
        if (!allAppenders.hasMoreElements()) {
            AppenderSkeleton appender = null;
            
            //
            // Set up an appender (console or file depending on configuration)
            //
            
            if (logConfig.getFileName() != null) {
                appender = new FileAppender();
                ((FileAppender) appender).setFile(logConfig.getFileName());
            } else {
                appender = new ConsoleAppender();
            }
            appender.setLayout(new PatternLayout(DEFAULT_LOG_PATTERN));
            appender.activateOptions();
            BasicConfigurator.configure(appender);
            Logger.getRootLogger().addAppender(appender);
            
            //
            // Update the logger's level to be at the level specified in the log config
            //
            
            Logger.getRootLogger().setLevel((logConfig.getLevel() == null) ? Level.toLevel("WARN") : Level.toLevel(logConfig.getLevel()));
        }
    }
    
    private void setSystemProperties() throws PfsException {
        try {
            if (_policyFile != null) System.setProperty("java.security.policy", _policyFile.getCanonicalPath());
            if (_jaasConfigFile != null) System.setProperty("java.security.auth.login.config", _jaasConfigFile.getCanonicalPath());
        } catch (IOException e) {
            throw new PfsException(e, RB.getStringResource("PfsFacade.setSystemProperties.exception.txt"));
        }
    }
    
    /**
     * Returns a SessionContextInterface for the authenticated user.  If no
     * domain is given, the authentication domain of the repository is used.
     * 
     * @param userId
     * @param password
     * @param domain
     * @return SessionContextInterface
     * @throws IllegalStateException, PfsException
     */
    public SessionContextInterface login(String userId, String password, String domain) throws PfsException {
        if (!_deployed) {
            throw new IllegalStateException(RB.getStringResource("PfsFacade.undeployed.exception.txt"));
        }

        // authenticate the user
        SessionContextInterface sessionContext = null;
        try {
            sessionContext = authenticateUser(userId, password, domain);
        } catch (PfsException e) {
            System.out.println("Deployment file:");
            System.out.println(_metadataFile);
            System.out.println("JAAS Login Config:");
            System.out.println(_jaasConfigFile);
            System.out.println("Policy file:");
            System.out.println(_policyFileContents);
            throw e;
        }

        return sessionContext;
    }
    
    /**
     * Logs out a user.  The session context interface is the object returned
     * by the login() method.
     * 
     * @param sessionContext
     * @throws IllegalStateException, PfsException
     */
    public void logout(SessionContextInterface sessionContext) throws PfsException {
        if (!_deployed) {
            throw new IllegalStateException(RB.getStringResource("PfsFacade.undeployed.exception.txt"));
        }

        try {
            sessionContext.destroy();
        } catch (RemoteException e) {
            throw new PfsException(e, RB.getStringResource("PfsFacade.logout.exception.txt"));
        } catch (IllegalStateException e) {
            throw new PfsException(e, RB.getStringResource("PfsFacade.logout.exception.txt"));
        } catch (LockingException e) {
            throw new PfsException(e, RB.getStringResource("PfsFacade.logout.exception.txt"));
        }
    }

    private SessionContextInterface getSessionContext(UserContextInterface userContext) throws PfsException {
        // obtain a session context
        final SessionServiceInterface sessionService = (SessionServiceInterface) findService(SessionServiceInterface.class);
        SessionContextInterface sessionContext = null;
        try {
            sessionContext = sessionService.newSessionContext(userContext);
            userContext.setSessionContext(sessionContext);
        } catch (InitializationException e) {
            throw new PfsException(e, RB.getStringResource("PfsFacade.getSessionContext.exception.txt"));
        } catch (RemoteException e) {
            throw new PfsException(e, RB.getStringResource("PfsFacade.getSessionContext.exception.txt"));
        }

        return sessionContext;
    }

    /**
     * Finds a service based on the interface class
     * 
     * @param clz
     * @return the service implementing the given interface
     * @throws IllegalStateException, PfsException
     */
    public RemoteServiceInterface findService(Class clz) throws PfsException {
        if (!_deployed) {
            throw new IllegalStateException(RB.getStringResource("PfsFacade.undeployed.exception.txt"));
        }

        RemoteServiceInterface service = null;
        try {
            service = DiscoveryService.defaultInstance().findService(new ServiceTemplate(new Class[] { clz }));
        } catch (ServiceNotAvailableException e) {
            throw new PfsException(e, MessageFormat.format(RB.getStringResource("PfsFacade.findService.exception.fmt.txt"), new String[] { clz.getName() }));
        } catch (InitializationException e) {
            throw new PfsException(e, MessageFormat.format(RB.getStringResource("PfsFacade.findService.exception.fmt.txt"), new String[] { clz.getName() }));
        } catch (RemoteException e) {
            throw new PfsException(e, MessageFormat.format(RB.getStringResource("PfsFacade.findService.exception.fmt.txt"), new String[] { clz.getName() }));
        } catch (ServiceException e) {
            throw new PfsException(e, MessageFormat.format(RB.getStringResource("PfsFacade.findService.exception.fmt.txt"), new String[] { clz.getName() }));
        }
        return service;
    }
    
    /*
     * Authenticates a user using the given userId, password and domain and
     * returns a new session context for that user.
     */
    private SessionContextInterface authenticateUser(String userId, String password, String domain) throws PfsException {
        final UserServiceInterface userService = getUserService();
        UserContextInterface userContext = null;

        try {
            userContext = userService.newUser(userId, password, (domain == null) ? getAuthDomain() : domain);
        } catch (UserInitializationException e) {
            Exception[] exceptions = e.getExceptions();

            for (int i = 0; i < exceptions.length; i++) {
                throw new PfsException(ChainedException.getRootException(exceptions[i]), RB.getStringResource("PfsFacade.autenticateUser.exception.txt"));
            }

            // With no failure listed, this causes the UserContext to be set in the SessionContext.
            userContext = e.getUser();
        } catch (RemoteException e) {
            throw new PfsException(e, RB.getStringResource("PfsFacade.autenticateUser.exception.txt"));
        } catch (ServiceException e) {
            throw new PfsException(e, RB.getStringResource("PfsFacade.autenticateUser.exception.txt"));
        }

        return getSessionContext(userContext);
    }    

    private UserServiceInterface getUserService() throws PfsException {
        return (UserServiceInterface) findService(UserServiceInterface.class);
    }

    /**
     * Cleans up.  You must call this method when you have finished using the
     * PfsFacade.  
     * 
     * @throws IllegalStateException
     */
    public synchronized void dispose() throws PfsException {
        if (!_deployed) {
            throw new IllegalStateException(RB.getStringResource("PfsFacade.undeployed.exception.txt"));
        }
        
        try {
            disposeTemporaryFile(_jaasConfigFile);
            disposeTemporaryFile(_policyFile);
            disposeTemporaryFile(_metadataFile);
            
            // dispose of discovery service (undeploy services)
            try {
                DiscoveryService.defaultInstance().destroy();
            } catch (ServiceException e) {
                throw new PfsException(e, RB.getStringResource("PfsFacade.dispose.destroyDiscoveryService.exception.txt"));
            } catch (RemoteException e) {
                throw new PfsException(e, RB.getStringResource("PfsFacade.dispose.destroyDiscoveryService.exception.txt"));
            }            
        } finally {
            _omrInformation = null;

            _jaasConfigFile = null;
            _jaasConfigFileContents = null;
            _policyFile = null;
            _policyFileContents = null;
            _metadataFile = null;
            _metadataFileContents = null;
            
            _deployed = false;
        }
    }
    
    private void disposeTemporaryFile(File file) {
        if (file != null) {
            if (!file.delete()) {
                // hail mary...otherwise there's nothing we can do...
                FileCleanup.getInstance().registerFileForDeletion(file);
                FileCleanup.getInstance().deleteNow(file);
            }
        }
    }
    
    private String getAuthDomain() {
        return new StringBuffer().append(_omrInformation.getOmrRepositoryName()).append(".").append(_omrInformation.getOmrHostName()).toString();
    }
        
    private URLMetadataSource getMetadataSourceFileBased() throws PfsException {
        // create URL metadata source
        URL metadataURL = getMetadataUrl(_metadataFile);
        
        // Add a set of service names that need to be deployed.
        Set deployableServices = new HashSet();
        deployableServices.add(BIP_CORE_SERVICES);
        deployableServices.add(BIP_STOREDPROCESS_SERVICE);
     
        URLMetadataSource metadataSource = null;
        try {
            metadataSource = new URLMetadataSource(metadataURL, DEFAULT_SOFTWARE_COMPONENT_NAME, deployableServices);
        } catch (InitializationException e) {
            throw new PfsException(e, RB.getStringResource("PfsFacade.getMetadataSourceFileBased.exception.txt"));
        }
        return metadataSource;
    }
    
    private URL getMetadataUrl(File metadataFile) throws PfsException {
        URL metadataURL = null;
        try {
            metadataURL = metadataFile.toURL();
        } catch (MalformedURLException e) {
            throw new PfsException(e, RB.getStringResource("PfsFacade.getMetadataUrl.exception.txt"));
        }
        return metadataURL;
    }
    
    private void createDeploymentFile(String deploymentTemplateFileName) throws PfsException {
        if (deploymentTemplateFileName == null || deploymentTemplateFileName.length() == 0) {
            throw new PfsException(RB.getStringResource("PfsFacade.createDeploymentFile.noTemplateFile.exception.txt"));
        }
        
        try {
            // create a temp file and fill it from the deployment template.
            _metadataFile = File.createTempFile("pfsDeployment.", ".xml");
            
            Map values = getOmrInformationValues();
            values.put("protocol", OMI_PROTOCOL);
            values.put("autoConnect", DEFAULT_AUTOCONNECT);
    
            
            Map deploymentValues = new HashMap();
            deploymentValues.put("host", new StringBuffer().append("omi://").append(_omrInformation.getOmrHostName()).append(":").append(_omrInformation.getOmrPort()).toString());
            deploymentValues.put("repositoryDefinition", _templateManager.substitute( PfsFacade.class.getResource("repositoryDefinition.xml"), values));
            deploymentValues.put("rootLoggingLevel", DEFAULT_LOGGING_LEVEL);
            
            _metadataFileContents = _templateManager.substitute(deploymentTemplateFileName, deploymentValues);
            
            FileUtil.writeFile(_metadataFile, _metadataFileContents);
        } catch (IOException e) {
            throw new PfsException(e, RB.getStringResource("PfsFacade.createDeploymentFile.exception.txt"));
        } catch (ReportRenderException e) {
            throw new PfsException(e, RB.getStringResource("PfsFacade.createDeploymentFile.exception.txt"));
        }
    }
    
    private Map getOmrInformationValues() {
        Map values = new HashMap();
        values.put("repositoryName", _omrInformation.getOmrRepositoryName());
        values.put("host", _omrInformation.getOmrHostName());
        values.put("port", _omrInformation.getOmrPort());
        values.put("username", _omrInformation.getOmrUserName());
        values.put("password", _omrInformation.getOmrPassword());
        values.put("domain", getAuthDomain());
        values.put("trustedUsername", _omrInformation.getTrustedUserName());
        values.put("trustedPassword", _omrInformation.getTrustedPassword());
        values.put("trustedDomain", _omrInformation.getTrustedDomain());

        return values;
    }

    private void createPolicyFile() throws PfsException {
        try {
            _policyFile = File.createTempFile("policy.", "");

            _policyFileContents = _templateManager.substitute(PfsFacade.class.getResource("policy.txt"), new HashMap());
            
            FileUtil.writeFile(_policyFile, _policyFileContents);
        } catch (IOException e) {
            throw new PfsException(e, RB.getStringResource("PfsFacade.createPolicyFile.exception.txt"));
        } catch (ReportRenderException e) {
            throw new PfsException(e, RB.getStringResource("PfsFacade.createPolicyFile.exception.txt"));
        }
    }
    
    private void createNormalJaasConfigFile() throws PfsException {
        try {
            _jaasConfigFile = File.createTempFile("normal.login.", ".config");

            Map jaasValues = getOmrInformationValues();
            
            // The Jaas file requires a back slash to be a double back slash.
            // We only want to do this if it is non-null.  If it is null, we
            // simply set down stub values.
            if (_omrInformation.getTrustedDomain() != null && _omrInformation.getTrustedUserName() != null) {
                jaasValues.put("trustedUsername", ((String) jaasValues.get("trustedUsername")).replace("\\", "\\\\"));
            } else {
                jaasValues.put("trustedUsername", "trustedUser");
                jaasValues.put("trustedPassword", "trustedPassword");
                jaasValues.put("trustedDomain", "DefaultAuth");
            }
            
            _jaasConfigFileContents = _templateManager.substitute(PfsFacade.class.getResource("normal.login.config.txt"), jaasValues);
            
            FileUtil.writeFile(_jaasConfigFile, _jaasConfigFileContents);
        } catch (IOException e) {
            throw new PfsException(e, RB.getStringResource("PfsFacade.createNormalJaasConfigFile.exception.txt"));
        } catch (ReportRenderException e) {
            throw new PfsException(e, RB.getStringResource("PfsFacade.createNormalJaasConfigFile.exception.txt"));
        }
    }
    
    private void createTrustedJaasConfigFile(String userName, String password) throws PfsException {
        try {
            _jaasConfigFile = File.createTempFile("trusted.login.", ".config");

            Map jaasValues = getOmrInformationValues();
            jaasValues.put("trustedUsername", userName.replace("\\", "\\\\"));
            jaasValues.put("trustedPassword", password);
            jaasValues.put("domain", _omrInformation.getTrustedDomain());
            
            _jaasConfigFileContents = _templateManager.substitute(PfsFacade.class.getResource("trusted.login.config.txt"), jaasValues);
            
            FileUtil.writeFile(_jaasConfigFile, _jaasConfigFileContents);
        } catch (IOException e) {
            throw new PfsException(e, RB.getStringResource("PfsFacade.createTrustedJaasConfigFile.exception.txt"));
        } catch (ReportRenderException e) {
            throw new PfsException(e, RB.getStringResource("PfsFacade.createTrustedJaasConfigFile.exception.txt"));
        }
    }
    
    /**
     * @return the deployed status of this PfsFacade.
     */
    public boolean isDeployed() {
        return _deployed;
    }

    /**
     * Enables the logger for the specified context and priority.
     * 
     * @param loggingContext
     * @param priority
     * @throws IllegalStateException
     */
    public void enableLogger(String loggingContext, int priority) throws PfsException {
        if (!_deployed) {
            throw new IllegalStateException(RB.getStringResource("PfsFacade.undeployed.exception.txt"));
        }

        LoggerInterface logger = getLogger(loggingContext);
        if (logger != null) {
            logger.setPriority(priority);
            com.ralnoro.report.render.Logger.setLogger(logger);
        }
    }
    
    /**
     * Returns a logger given a specified context.
     * 
     * @param loggingContext
     * @throws IllegalStateException
     * @return LoggerInterface
     */
    public LoggerInterface getLogger(String loggingContext) throws PfsException {
        if (!_deployed) {
            throw new IllegalStateException(RB.getStringResource("PfsFacade.undeployed.exception.txt"));
        }

        LoggerInterface logger = null;
        LoggingServiceInterface loggingService = (LoggingServiceInterface) findService(LoggingServiceInterface.class);
        try {
            logger = loggingService.getLogger(loggingContext);
        } catch (RemoteException e) {
            throw new PfsException(e, MessageFormat.format(RB.getStringResource("PfsFacade.getLogger.exception.fmt.txt"), new String[] { loggingContext }));
        }
        return logger;
    }
    
    /**
     * Configures the PFS logger of the specified context to log to the console.
     * 
     * Calling this method will set the PFS log level for the specified context.
     * 
     * @param loggingContext
     * @param priority
     */
    public void configureLoggingToConsole(String loggingContext, int priority) {
        configureLoggingToFile(loggingContext, priority, null);
    }
    
    /**
     * Configures the PFS logger of the specified context to log to the console.
     * 
     * @param loggingContext
     */
    public void configureLoggingToConsole(String loggingContext) {
        configureLoggingToFile(loggingContext, -1, null);
    }

    /**
     * Configures the PFS logger of the specified context to log to the given file.
     * 
     * @param loggingContext
     * @param logFileName
     */
    public void configureLoggingToFile(String loggingContext, String logFileName) {
        configureLoggingToFile(loggingContext, -1, logFileName);
    }
    
    /**
     * Configures the PFS logger of the specified context to log to the given file,
     * or to the console if no file name is given.  If a valid priority is specified,
     * the current log level is changed to reflect the new priority.
     * 
     * @param loggingContext
     * @param priority
     * @param logFileName
     */
    public void configureLoggingToFile(String loggingContext, int priority, String logFileName) {
        if (!_deployed) {
            throw new IllegalStateException(RB.getStringResource("PfsFacade.undeployed.exception.txt"));
        }

        try {
            LoggingServiceInterface loggingService = (LoggingServiceInterface) findService(LoggingServiceInterface.class);
            LoggerInterface logger = loggingService.getLogger(loggingContext);
            if (isValidPriority(priority)) {
                logger.setPriority(priority);
            }
            
            if (logFileName != null && logFileName.length() > 0) {
                try {
                    logger.addFileOutput(logFileName, DEFAULT_LOG_PATTERN);
                } catch (IOException e) { 
                    logger.addConsoleOutput("System.out", DEFAULT_LOG_PATTERN);
                    throw e;
                }
            } else {
                logger.addConsoleOutput("System.out", DEFAULT_LOG_PATTERN);
            }
        } catch (Exception e) {
            System.err.println(MessageFormat.format(RB.getStringResource("PfsFacade.configureLoggingToFile.unableToConfigureLoggerForContext.exception.fmt.txt"), loggingContext, e));
        }
    }
    
    /**
     * This method can be called to set up default output for any PFS logging context 
     * that begins with "com.ralnoro".
     * 
     * @throws IllegalStateException
     */
    public void setupDefaultLoggingConfig() {
        if (!_deployed) {
            throw new IllegalStateException(RB.getStringResource("PfsFacade.undeployed.exception.txt"));
        }

        // add console output at warning priority for all contexts under com.ralnoro
        configureLoggingToConsole("com.ralnoro", 30000);
    }
    
    // Valid priorities: 10000 (debug), 20000 (info), 30000 (warn), 40000 (error), 50000 (fatal)
    static public boolean isValidPriority(int priority) {
        boolean isValid = false;
        if (10000 == priority) {
            isValid = true;
        } else if (20000 == priority) {
            isValid = true;
        } else if (30000 == priority) {
            isValid = true;
        } else if (40000 == priority) {
            isValid = true;
        } else if (50000 == priority) {
            isValid = true;
        }
        return isValid;
    }
} // end of class
