package com.ralnoro.security;

import com.ralnoro.visuals.image.ImageException;

import java.awt.Image;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;

/**
 * Runs operations that need rights of their own (loading images and resources, making
 * threads, calling methods by reflection) inside privileged blocks. Callers use the shared
 * implementation in {@link #securitySupport}.
 *
 * @see com.ralnoro.security.JDK_1_2_SecuritySupport
 */
public abstract class SecuritySupport {

    /** The implementation for the running platform. */
    public static SecuritySupport securitySupport = new JDK_1_2_SecuritySupport( );

    /** @param src either a String (URL), InputStream, or URL */
    public abstract Image getImage( Object src ) throws IOException, ImageException;

    public abstract InputStream getResourceAsStream( Class aClass, String resourceName );

    public abstract URL getResource( Class aClass, String resourceName );

    public abstract Thread createThread( Runnable p );

    public abstract Object invokeMethod( Method method, Object object, Object[] args )
            throws IllegalAccessException, IllegalArgumentException, InvocationTargetException;

    public abstract Method getMethod( Class cls, String name, Class[] paramTypes )
            throws NoSuchMethodException, SecurityException;
}
