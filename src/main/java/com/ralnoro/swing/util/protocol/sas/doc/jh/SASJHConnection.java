package com.ralnoro.swing.util.protocol.sas.doc.jh;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import javax.swing.plaf.InternalFrameUI;

/**
 * Maps the URL's file part to a class-path resource under "doc" and delegates all reading to that
 * resource's own connection.
 */
public class SASJHConnection extends URLConnection
{
    URLConnection urlConn = null;

    ClassLoader defaultClassLoader = null;

    public SASJHConnection(URL u) {
        super(u);
        doInput = true;
    }
    
    public SASJHConnection(URL u, ClassLoader loader) {
        super(u);
        doInput = true;
        defaultClassLoader = loader;
    }

    /**
    * Opens a communications link to the object referenced by this URL,
    * if such a connection has not already been established.
    *<p>
    * If the <code>connect</code> method is called when the connection
    * has already been opened (indicated by the <code>connected</code>
    * field having the value <code>true</code>), the call is ignored.
    *<p>
    * URLConnection objects go through two phases: first they are
    * created, then they are connected.  After being created, and
    * before being connected, various options can be specified
    * (e.g., doInput and UseCaches).  After connecting, it is an
    * error to try to set them.  Operations that depend on being
    * connected, like getContentLength, will implicitly perform the
    * connection, if necessary.
    *
    * @exception IOException if an I/O error occurs while opening the
    *               connection.
    */
    public synchronized void connect() throws IOException
    {
        // only do this once
        if (connected) return;

 		// pull the path information out of the url 
        String path = getURL().getFile();

  		// pull the filename information
        if (path.length() > 0)
        {
	  	    // point at the file under the "doc" resource folder
			URL url = null;	  
			// The file part is appended as is. For example, "/a/b.html" becomes "doc/a/b.html".
			StringBuffer fullPath = new StringBuffer("doc"); 
		    fullPath.append(path);
		    
		    // A loader given to the constructor takes precedence over this class's loader.
		    if (defaultClassLoader != null) {
		    	url = defaultClassLoader.getResource(fullPath.toString());
		    } else {
		    	url = SASJHConnection.class.getClassLoader().getResource(fullPath.toString()); 
		    }

			// Only these fixed image names have substitutes. Three come from the thread's context
			// class loader, and the logo comes from the Swing basic icon resources.
			if (url == null) {
	  	 	 	// pull out image if not found
				ClassLoader helpLoader = Thread.currentThread().getContextClassLoader();
				
				if (path.endsWith("common/images/arrowback.gif")) { //$NON-NLS-1$
					url = helpLoader.getResource("images/Back.gif"); //$NON-NLS-1$
				} else if (path.endsWith("common/images/arrowforward.gif")) { //$NON-NLS-1$
					url = helpLoader.getResource("images/Forward.gif"); //$NON-NLS-1$
				} else if (path.endsWith("common/images/print.gif")) { //$NON-NLS-1$
					url = helpLoader.getResource("images/Print.gif"); //$NON-NLS-1$
				} else if (path.endsWith("common/images/saslogo.gif")) { //$NON-NLS-1$
					url = InternalFrameUI.class.getResource("basic/icons/JavaCup16.png"); //$NON-NLS-1$
				} 
			}
			
			// When no resource is found, urlConn stays null and getInputStream throws
			// FileNotFoundException.
			if (url != null) {
				// point the url connection to the resource 
		        urlConn = url.openConnection();
	    	    urlConn.connect();
	    	}
        }
        connected = true;
    }
    
    /**
     * Returns the content type guessed from the file name of the URL.
     * 
     * @return a <code>String</code> indicating the content type
     * for the URL referenced by the <code>URLConnection</code>
     * @see           java.net.URLConnection
    */
    public String getContentType() {
		// Derived from the file name alone, so no connection is needed.
		return URLConnection.getFileNameMap().getContentTypeFor(getURL().getFile());
    }
    
    /**
     * Returns an input stream that reads from this open connection.
     */
    public synchronized InputStream getInputStream() throws IOException
    {
        // connect if necessary
        if (!connected) connect();

        // we must have something to read
          InputStream is = null;
        if (urlConn != null) { 	
		  	is = urlConn.getInputStream();	
		} 
	    
		// throw exception if there's nothing to read
	    if (is == null) { 
	        throw new FileNotFoundException();
	    } 
	    
	    return is;
    }

}
