/*
 * Tests that ImageIconResource takes its image, size and description from a resource locator, and
 * fires a "resourceLocator" property change when the locator is replaced. It also checks that the
 * icon reloads when its current locator fires a property change and ignores a locator it has
 * replaced.
 */
package com.ralnoro.swing.visuals;

import static org.junit.jupiter.api.Assertions.*;

import com.ralnoro.net.BaseResourceLocator;
import com.ralnoro.net.ClassResourceLocator;
import com.ralnoro.net.ResourceLocatorInterface;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ImageIconResourceTest {

    /** A locator whose URL the test changes, telling its listeners. */
    static class MovableLocator extends BaseResourceLocator {
        URL url;

        MovableLocator(URL url) { this.url = url; }

        void moveTo(URL newUrl) {
            URL old = url;
            url = newUrl;
            // The icon listens for this event and reloads from the new URL.
            firePropertyChange("url", old, newUrl);
        }

        public URL getResource() { return url; }
    }

    @Test
    void iconLoadsFromTheLocatorAndReloadsWhenItChanges() throws Exception {
        // A 3 by 2 pixel GIF next to this test class.
        ClassResourceLocator found = new ClassResourceLocator("pixel3x2.gif", ImageIconResourceTest.class);
        ImageIconResource icon = new ImageIconResource(found);
        assertEquals(3, icon.getIconWidth());
        assertEquals(2, icon.getIconHeight());
        assertEquals(found.getResource().toExternalForm(), icon.getDescription());

        List<Object> events = new ArrayList<>();
        icon.addPropertyChangeListener("resourceLocator", e -> events.add(e.getNewValue()));
        // An absolute file URL for a file that is not there.
        URL missing = new File("no-such-image.gif").getAbsoluteFile().toURI().toURL();
        MovableLocator movable = new MovableLocator(missing);
        icon.setResourceLocator(movable);
        // The event's new value is the new locator.
        assertEquals(List.of(movable), events);
        // The file is not there, so the missing-file placeholder shows.
        assertEquals(16, icon.getIconWidth());
        // The description stays the URL even though loading failed.
        assertEquals(missing.toExternalForm(), icon.getDescription());

        movable.moveTo(found.getResource());
        assertEquals(3, icon.getIconWidth());

        // The old locator no longer drives the icon once it is replaced.
        ResourceLocatorInterface nothing = () -> null;
        icon.setResourceLocator(nothing);
        movable.moveTo(missing);
        // The width stays 3, so the old locator's move caused no reload.
        assertEquals(3, icon.getIconWidth());
    }
}
