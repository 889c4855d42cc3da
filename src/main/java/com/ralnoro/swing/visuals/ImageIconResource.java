package com.ralnoro.swing.visuals;

import com.ralnoro.net.AppletResourceLocator;
import com.ralnoro.net.BaseResourceLocator;
import com.ralnoro.net.ClassResourceLocator;
import com.ralnoro.net.ResourceConsumerInterface;
import com.ralnoro.net.ResourceLocatorInterface;
import com.ralnoro.security.SecuritySupport;
import com.ralnoro.visuals.AutoSizingGridLayout;
import com.ralnoro.visuals.image.ImageException;

import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.event.SwingPropertyChangeSupport;

/**
 * ImageIconResource is an extension of ImageIcon which implements the ResourceConsumerInterface.
 * By implementing that functionality, ImageIconResource can be provided a data source
 * for the selection of the graphic.  Setting a ResourceLocator on the object will
 * cause the internal Icon to be updated exactly the same as if setImage had been called.
 * <p>
 *
 * @see     com.ralnoro.net.BaseResourceLocator
 * @see     com.ralnoro.net.ResourceConsumerInterface
 */
public class ImageIconResource extends ImageIcon implements ResourceConsumerInterface, PropertyChangeListener
{
    public static final String RB_KEY = "ImageIconResource."; //$NON-NLS-1$
    
    /** A copy of the resource locator used */
    protected ResourceLocatorInterface resourceLocator;

    /** 
    * The default resource name for the "FileMissing" resource
    */
    private ClassResourceLocator missingFileLocator = new ClassResourceLocator("res/FileMissing.gif", AutoSizingGridLayout.class); //$NON-NLS-1$

    /** 
    * The default resource for the "FileMissing" resource
    */
    private Image missingFileImage = getImage(getResourceFromLocator(missingFileLocator));

    /**
     * Also created before the constructor body, so the event fired from setResourceLocator during
     * construction has a support object.
     */
    protected SwingPropertyChangeSupport spcs = new SwingPropertyChangeSupport(this);

    /**
     * Initialize the image with a default AppletResourceLocator.
     */
    public ImageIconResource()
    {
        // With no locator given, an AppletResourceLocator is used.
        this(new AppletResourceLocator());
    }

    /**
     * Initialize the image to the specified Resource location
     *
     * @param resourceLocator ResourceLocator - the location of the image
     */
    public ImageIconResource(ResourceLocatorInterface resourceLocator)
    {
        setResourceLocator(resourceLocator);
    }

    /**
     * Obtain the ResourceLocator that was used to initialize this image.
     *
     * @return ResourceLocator - the location of the image
     */
    public ResourceLocatorInterface getResourceLocator()
    {
        return resourceLocator;
    }

    /**
     * Set the ResourceLocator - causes the displayed image to be updated.
     *
     * @param newValue ResourceLocatorInterface - the new location of the image
     */
    public void setResourceLocator(ResourceLocatorInterface newValue)
    {
        // Look for change.
        if (resourceLocator == null || !(resourceLocator.equals(newValue)))
        {
            // Remember old value for event, and change.
            ResourceLocatorInterface oldValue = resourceLocator;

            // Remove as a listener to the old resource locator
            if (oldValue instanceof BaseResourceLocator)
            {
                ((BaseResourceLocator) oldValue).removePropertyChangeListener(this);
            }

            // The listener is removed from the old locator first, so late events from it are not
            // handled. propertyChange also ignores any source that is not the current locator.
            resourceLocator = newValue;

            // Add as a listener to the new resource locator
            if (resourceLocator instanceof BaseResourceLocator)
            {
                ((BaseResourceLocator) resourceLocator).addPropertyChangeListener(this);
            }

            // Update the image
            refreshImage();

            // Send out an event.
            firePropertyChange("resourceLocator", oldValue, newValue); //$NON-NLS-1$
        }
    }

    /**
     * Fetch the ResourceLocator but trap the exception.
     *
     * @return URL location of the resource - null if malformed resource
     */
    private URL getResourceFromLocator(ResourceLocatorInterface rli)
    {
        try
        {
			// A null locator yields no URL, the same as a malformed one.
			if (rli == null) {
				return null;
			}
            return rli.getResource();
        }
        catch (MalformedURLException ex)
        {
            return null;
        }
    }

    /**
     * Load the image from the given location.
     *
     * @param src URL - the location of the image to load
     * @return the image, or null if it could not be loaded
     */
    private Image getImage(URL src)
    {
        if (src != null)
        {
            try
            {
                // The URL is rebuilt from its string form. A MalformedURLException from that
                // yields null, like a failed load.
                URL srcURL = new URL(src.toString());
                if (srcURL == null) return null;
                else
				{
					try {
						// Any load failure yields null, and the caller then falls back to the
						// placeholder.
						return SecuritySupport.securitySupport.getImage(srcURL);
					}
                    catch (IOException ex) {
						return null;
					} catch (ImageException e) {
						return null;
					}
				}
            }
            catch (MalformedURLException ex)
            {
                return null;
            }
        }
        return null;
    }

    /**
     * Refresh the image based on the latest information.
     */
    private void refreshImage()
    {
        URL loc = getResourceFromLocator(resourceLocator);
        // With no location, the current image and description stay unchanged.
        if (loc == null)
        {
            return;
        }
        else
        {
            Image img = getImage(loc);
            if (img == null)
            {
                // The placeholder is loaded again in case the first attempt at construction
                // failed.
                if (missingFileImage == null)
                {
                    missingFileLocator =
                        new ClassResourceLocator("res/FileMissing.gif", AutoSizingGridLayout.class); //$NON-NLS-1$
                    missingFileImage = getImage(getResourceFromLocator(missingFileLocator));
                }
                setImage(missingFileImage);
            }
            else setImage(img);
            // The description records the requested location even when the placeholder is shown.
            setDescription(loc.toExternalForm());
        }
    } // refreshImage

    /**
     * Respond to a property change.
     */
    public void propertyChange(PropertyChangeEvent ev)
    {
        // Any change on the current locator reloads the image, whatever the property.
        if (ev.getSource() == resourceLocator)
        {
            refreshImage();
        }
    }

    /**
     * Add a PropertyChangeListener to the listener list. 
     * The listener will receive property change events for all properties. 
     * 
     * @param listener  The PropertyChangeListener to be added
     */
    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
        // spcs is created on demand whenever it is null, so adding or firing never meets a missing
        // support object.
        if (spcs == null)
        {
            spcs = new SwingPropertyChangeSupport(this);
        }
        spcs.addPropertyChangeListener(listener);
    }

    /**
     * Add a PropertyChangeListener for a single named property to the listener list. 
     * The listener will receive property change events for the named property. 
     * 
     * @param propertyName  The name of the property to listen on.
     * @param listener  The PropertyChangeListener to be added
     */
    public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener)
    {
        if (spcs == null)
        {
            spcs = new SwingPropertyChangeSupport(this);
        }
        spcs.addPropertyChangeListener(propertyName, listener);
    }

    /**
     * Remove a PropertyChangeListener from the listener list. 
     * 
     * @param listener  The PropertyChangeListener to be removed
     */
    public void removePropertyChangeListener(PropertyChangeListener listener)
    {
        // With no support object there are no listeners to remove.
        if (spcs != null)
        {
            spcs.removePropertyChangeListener(listener);
        }
    }

    /**
     * Remove a PropertyChangeListener for a single named property from the listener 
     * list. This method should be used to remove PropertyChangeListeners that were
     * registered for a specific bound property.
     * 
     * @param propertyName  The name of the property that was listened on.
     * @param listener  The PropertyChangeListener to be removed
     */
    public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener)
    {
        if (spcs != null)
        {
            spcs.removePropertyChangeListener(propertyName, listener);
        }
    }

    /**
     * Report a bound property update to the registered listeners.
     *  
     *  @see SwingPropertyChangeSupport#firePropertyChange
     *  
     *  @see javax.swing.event.SwingPropertyChangeSupport
     *  
     * @param propertyName  The programmatic name of the property that was changed.
     * @param oldValue  The old value of the property.
     * @param newValue  The new value of the property.
     */
    public void firePropertyChange(String propertyName, Object oldValue, Object newValue)
    {
        if (spcs == null)
        {
            spcs = new SwingPropertyChangeSupport(this);
        }
        spcs.firePropertyChange(propertyName, oldValue, newValue);
    }

    /**
     * Report a PropertyChangeEvent to the registered listeners.
     *
     * @param evt   PropertyChangeEvent
     */
    public void firePropertyChange(PropertyChangeEvent evt)
    {
        if (spcs == null)
        {
            spcs = new SwingPropertyChangeSupport(this);
        }
        spcs.firePropertyChange(evt);
    }
}
