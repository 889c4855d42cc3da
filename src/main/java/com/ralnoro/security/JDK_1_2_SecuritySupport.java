/*
 * Runs resource lookups, image loading, reflection, bean introspection, host name lookup, socket
 * accept and thread creation inside AccessController.doPrivileged, so each permission check stops
 * at this class's protection domain instead of walking up to the callers. Every method wraps one
 * call in an anonymous PrivilegedAction or PrivilegedExceptionAction. Where the call throws
 * checked exceptions, the method catches PrivilegedActionException and rethrows the wrapped cause
 * cast back to its declared type. Thread creation goes through doThreadPrivileged, which builds a
 * context adding a domain with modifyThreadGroup and modifyThread to the caller's context.
 */
package com.ralnoro.security;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.codepolicy.SubjectToChange;
import com.ralnoro.visuals.image.ImageException;
import com.ralnoro.visuals.image.ImageProvider;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.AccessControlContext;
import java.security.AccessController;
import java.security.CodeSource;
import java.security.Permissions;
import java.security.PrivilegedAction;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.security.ProtectionDomain;
import java.security.cert.Certificate;

/**
 * Wrapper to hide JDK 1.2 specific security constructs.<p>
 *
 * This class executes various operations inside privileged blocks
 * of the AccessController. <p>
 *
 * @see com.ralnoro.security.SecuritySupport
 */
@SASScope("ALL")
@SubjectToChange
class JDK_1_2_SecuritySupport extends SecuritySupport {

    /**
     * Loads an image in a privileged block.
     *
     * @param src Either a String (URL), InputStream, or URL
     */
    public Image getImage( final Object src ) throws IOException, 
	    ImageException {
        // PrivilegedExceptionAction is used because ImageProvider can throw the checked
        // IOException and ImageException; doPrivileged hands them back wrapped in
        // PrivilegedActionException, which the catch below unwraps.
        try {
            return (Image) AccessController.doPrivileged(
                    new PrivilegedExceptionAction( ) {
                        public Object run( ) throws IOException, 
                		ImageException {
                            
                            ImageProvider imgProvider = null;
                            
                            // The provider is chosen by the runtime type of src. Any other type,
                            // for example a File, leaves imgProvider null, so the method returns
                            // null rather than failing.
                            if ( src instanceof URL ) {
                                imgProvider = new ImageProvider( (URL)src ); 
                            } else if ( src instanceof InputStream ) {
                                imgProvider = 
                                    new ImageProvider( (InputStream)src );
                            } else if ( src instanceof String ) {
                                imgProvider = new ImageProvider( (String)src );
                            }
                            
                            if ( imgProvider != null ) {
                                return imgProvider.getImage( );
                            } else {
                            	return null;
                            }
                        }
                    }
                    );
        } catch ( PrivilegedActionException pae ) {
            // The wrapped cause is rethrown as itself when it is an IOException or ImageException;
            // any other checked cause is swallowed and the caller receives null, the same result
            // as an unsupported source type.
            if ( pae.getException( ) instanceof IOException ) {
                throw (IOException) pae.getException( );
            } else if ( pae.getException( ) instanceof ImageException ) {
                throw (ImageException) pae.getException( );
            } else {    // any other exception
		        return null;		// Nothing is raised
	        }
        }
    }
    
    /**
     * A class.getResourceAsStream replacement that runs in a privileged block.
     *
     * @param aClass The class used to look up the resource.
     * @param resourceName The name of the resource that is to be fetched.
     * @see java.lang.Class#getResourceAsStream( String )
     */
    public InputStream getResourceAsStream( final Class aClass, 
	    final String resourceName ) {
        // The resource lookup runs with this class's permissions, so a caller whose own domain
        // lacks read access can still fetch the stream. Like Class.getResourceAsStream, it gives
        // null when the resource is absent.
        return (InputStream) AccessController.doPrivileged(
                new PrivilegedAction( ) {
                    public Object run( ) {  
                	return aClass.getResourceAsStream( resourceName );
                    }
                }
                );
    }

    /**
     * A class.getResource replacement.
     */
    public URL getResource( final Class aClass, 
	    final String resourceName ) {
        // Same privileged lookup as getResourceAsStream, but returns the resource URL, or null
        // when aClass cannot locate resourceName.
        return (URL) AccessController.doPrivileged(
                new PrivilegedAction( ) {
                    public Object run( ) {
                    	return aClass.getResource( resourceName );
            }
                }
                );
    }

    /**
     * Creates a <tt>Thread</tt> in a privileged block.<p>
     *
     * @return The created thread. It is constructed in an AccessControlContext
     * that is combined with a domain holding the following permissions: <p>
     *
     * 1) modifyThreadGroup <br>
     * 2) modifyThread <br>
     */
    public Thread createThread( final Runnable p ) {
        // The Thread constructor runs under the combined context from doThreadPrivileged, whose
        // extra domain supplies the thread-group permissions the constructor may check.
        return (Thread) doThreadPrivileged(
                new PrivilegedAction( ) {
                    public Object run( ) {
                	return new Thread( p );
            }
                }
                );
    }
    
    public Object doThreadPrivileged( PrivilegedAction p ) { 

        // A CodeSource with no location and no certificates gives a domain that is not tied to any
        // code origin. Its only permissions are the two added below.
        CodeSource codeSource = 
            new CodeSource( (URL) null, (Certificate[]) null );

        Permissions newPermissions = new Permissions( );

        newPermissions.add( new RuntimePermission( "modifyThreadGroup" ) );
        newPermissions.add( new RuntimePermission( "modifyThread" ) );
        
        ProtectionDomain protectionDomain =
            new ProtectionDomain( codeSource, newPermissions );
        
        // The domain goes into a final array so the anonymous action below can capture it and hand
        // it to the combiner.
        final ProtectionDomain[] domains = {protectionDomain};
        
        // The caller's current context is the base, so the combined context extends the caller's
        // domains instead of replacing them. If no combined context can be built, acc itself is
        // used.
        final AccessControlContext acc = AccessController.getContext( );
        AccessControlContext combined = acc;

        try {
            acc.checkPermission( 
                    new java.lang.RuntimePermission( "modifyThreadGroup" ) );
        } catch ( Exception e ) {
            // fall thru
        }

        try {
            // This probes for java.security.DomainCombiner. Where the class is missing,
            // ClassNotFoundException skips the combining step and combined stays equal to the
            // caller's context.
            Class.forName( "java.security.DomainCombiner" );
            
            // Building an AccessControlContext with a combiner needs the
            // createAccessControlContext security permission, so the construction itself is done
            // in a privileged block.
            combined = (AccessControlContext)AccessController.doPrivileged(
                    new PrivilegedAction( ) {
                        public Object run( ) {
            		return new AccessControlContext( 
            			  acc, new PermissionCombiner( domains ) );
            	    }
                    }
                    );
        } catch( ClassNotFoundException e ) {
            // fall thru (JDK 1.2)
        }

        // The caller's action runs limited to the combined context. Its result is returned
        // unchanged, as an Object for the caller to cast.
        return AccessController.doPrivileged( p, combined );
    }

    /**
     * Implementation of invokeMethod using an AccessController
     *
     * @see com.ralnoro.security.SecuritySupport#invokeMethod(Method,Object,Object[])
     */
    public Object invokeMethod( final Method method, final Object object, 
            final Object[] args ) throws IllegalAccessException, 
    IllegalArgumentException, InvocationTargetException {
        try {
            // The reflective call runs privileged. An exception thrown by the invoked method
            // itself arrives as InvocationTargetException inside the PrivilegedActionException.
            return AccessController.doPrivileged(
                    new PrivilegedExceptionAction( ) {
                        public Object run( ) 
                            throws IllegalAccessException, 
                        IllegalArgumentException, 
                        InvocationTargetException {
                            return method.invoke( object, args );
                        }
                    }
                    );
        } catch ( PrivilegedActionException pae ) {
            // Causes are checked in order: IllegalAccessException, then IllegalArgumentException.
            // Anything else is cast to InvocationTargetException.
            if ( pae.getException( ) instanceof IllegalAccessException ) {
                throw (IllegalAccessException) pae.getException( );
            } else if ( pae.getException( ) instanceof IllegalArgumentException ) {
                throw (IllegalArgumentException) pae.getException( );
            } else {
                // InvocationTargetException
                throw (InvocationTargetException) pae.getException( );
            }
        }
    }

    /**
     * Implementation of getMethod using an AccessController
     *
     * @see com.ralnoro.security.SecuritySupport#getMethod(Class,String,Class[])
     */
    public Method getMethod( final Class cls, final String name, 
            final Class[] paramTypes ) throws NoSuchMethodException, 
            SecurityException {
        try {
            // Class.getMethod finds only public methods, including inherited ones, whose name and
            // parameter types match exactly.
            return (Method) AccessController.doPrivileged(
                    new PrivilegedExceptionAction( ) {
                        public Object run( ) 
				                throws NoSuchMethodException, SecurityException {
                                    return cls.getMethod( name, paramTypes );
                                }
                    }
                    );
        } catch ( PrivilegedActionException pae ) {
	        // NoSuchMethodException is rethrown as itself, and any other cause is cast to
	        // SecurityException.
	        if ( pae.getException( ) instanceof NoSuchMethodException ) {
                throw (NoSuchMethodException) pae.getException( );
            } else {	// SecurityException
                throw (SecurityException) pae.getException( );
            }
        }
    }

    /**
     * Implementation of getDeclaredMethods using an AccessController
     */
    public Method[] getDeclaredMethods( final Class cls ) 
	    throws SecurityException {
        try {
            // Unlike getMethod, this returns every method declared by cls itself, whatever its
            // access, but none that it inherits.
            return (Method[]) AccessController.doPrivileged(
                    new PrivilegedExceptionAction( ) {
                        public Object run( ) 
                		throws SecurityException {
                            return cls.getDeclaredMethods( );
                        }
                    }
                    );
        } catch ( PrivilegedActionException pae ) {	// SecurityException
            throw (SecurityException) pae.getException( );
        }
    }

    /**
     * Implementation of getConstructor using an AccessController
     */
    public Constructor getConstructor( final Class c, final Class[] args )
	    throws NoSuchMethodException {
        try {
            // Finds only a public constructor whose parameter types match args exactly, and
            // rethrows the unwrapped NoSuchMethodException when there is none.
            return (Constructor) AccessController.doPrivileged(
                    new PrivilegedExceptionAction( ) {
                        public Object run( ) 
                		throws NoSuchMethodException {
                            return c.getConstructor( args );
                        }
                    }
                    );
        } catch ( PrivilegedActionException pae ) {	// NoSuchMethodException
            throw (NoSuchMethodException) pae.getException( );
        }
    }

    /**
     * Implementation of getModifiers using an AccessController
     */
    public int getMethodModifiers( final Member method ) {
        // PrivilegedAction returns an Object, so the int modifiers are boxed here and unboxed on
        // return.
        Integer modifiers = (Integer) AccessController.doPrivileged(
                new PrivilegedAction( ) {
                    public Object run( ) {
                	return new Integer( method.getModifiers( ) );
            }
                }
                );
	
        return modifiers.intValue( );
    }

    /**
     * Implementation of getName using an AccessController
     */
    public String getMethodName( final Method method ) {
        // The method name is read inside a privileged block, like the other Method accessors
        // below.
        return (String) AccessController.doPrivileged(
                new PrivilegedAction( ) {
                    public Object run( ) {
                	return method.getName( );
                    }
                }
                );
    }

    /**
     * Implementation of getParameterTypes using an AccessController
     */
    public Class[] getMethodParameterTypes( final Method method ) {
        // Returns the parameter types in declaration order, read under this class's permissions.
        return (Class[]) AccessController.doPrivileged(
                new PrivilegedAction( ) {
                    public Object run( ) {
                	return method.getParameterTypes( );
                    }
                }
                );
    }

    /**
     * Implementation of getReturnType using an AccessController
     */
    public Class getMethodReturnType( final Method method ) {
        // Returns the declared return type, read under this class's permissions.
        return (Class) AccessController.doPrivileged(
                new PrivilegedAction( ) {
                    public Object run( ) {
	                    return method.getReturnType( );
                    }
                }
                );
    }
    
    /**
     * Implementation of getExceptionTypes using an AccessController
     */
    public Class[] getMethodExceptionTypes( final Method method ) {
        // Returns the exception types from the method's throws clause, read under this class's
        // permissions.
        return (Class[]) AccessController.doPrivileged(
                new PrivilegedAction( ) {
                    public Object run( ) {
                        return method.getExceptionTypes( );
                    }
                }
                );
    }
    
    /**
     * Implementation of getBeanInfo using an AccessController
     */
    public BeanInfo getBeanInfo( final Class startClass, 
            final Class stopClass ) throws IntrospectionException {
        try {
            // Introspection covers startClass and its superclasses up to, but not including,
            // stopClass. IntrospectionException is the only checked cause expected and is rethrown
            // as itself.
            return (BeanInfo) AccessController.doPrivileged( 
                    new PrivilegedExceptionAction( ) {
                        public Object run( ) 
                            throws IntrospectionException {
                                return Introspector.getBeanInfo( startClass, stopClass );
                            }
                    }
                    );
        } catch ( PrivilegedActionException pae ) {
                throw (IntrospectionException) pae.getException( );
        }
    }

    /**
     * Get the local host name in a privileged block.
     *
     * @return The local host name
     * @throws UnknownHostException if the lookup fails
     */
    public String getPrivilegedLocalHostName( ) throws UnknownHostException {
        try {
            // Resolving the local host may consult the name service. A failed lookup surfaces as
            // UnknownHostException, unwrapped from PrivilegedActionException.
            return (String) AccessController.doPrivileged( 
                    new PrivilegedExceptionAction( ) {
                        public Object
                        run( ) throws UnknownHostException {
        		    return InetAddress.getLocalHost( ).getHostName( );
    		}
                    }
                    );
        } catch ( PrivilegedActionException pae ) {
            throw (UnknownHostException) pae.getException( );
        }
      }

      /**
       * Provides a privileged block for socket.accept( ).
       *
       * @param serverSocket  The server socket which will call
       *                      accept on.
       * @throws IOException Any IOException generated by
       *                     the accept call.
       */
      public Socket socketAccept( final ServerSocket serverSocket ) 
	     throws IOException {
	  try {
            // accept blocks until a client connects. Because it runs privileged, the accept
            // permission check for the remote address is made against this class's domain.
            return (Socket) AccessController.doPrivileged(
                    new PrivilegedExceptionAction( ) {
                        public Object run( ) 
                        throws IOException {
                            return serverSocket.accept( );
                        }
    }
                    );
        } catch ( PrivilegedActionException pae ) {
            throw (IOException) pae.getException( );
        }
    }

} // end of com.ralnoro.security.JDK_1_2_SecuritySupport
