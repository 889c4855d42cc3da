/*
 * Tests resource and image loading through the shared SecuritySupport instance, using a 3x2 pixel
 * GIF on the test class path. Images load from a URL, from its string form and from a stream. A
 * missing resource gives a null URL, a missing URL throws IOException, and unreadable bytes throw
 * ImageException.
 */
package com.ralnoro.security;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Image;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.junit.jupiter.api.Test;

class SecuritySupportTest {

    private static final String GIF = "/com/ralnoro/swing/visuals/pixel3x2.gif";

    private final SecuritySupport support = SecuritySupport.securitySupport;

    @Test
    void imagesAndResourcesLoadInPrivilegedBlocks() throws Exception {
        URL url = support.getResource(SecuritySupportTest.class, GIF);
        assertNotNull(url);
        Image fromUrl = support.getImage(url);
        assertEquals(3, fromUrl.getWidth(null));
        Image fromString = support.getImage(url.toExternalForm());
        assertEquals(2, fromString.getHeight(null));
        try (InputStream in = support.getResourceAsStream(SecuritySupportTest.class, GIF)) {
            assertEquals(3, support.getImage(in).getWidth(null));
        }
        // An Integer is neither a URL, a string nor a stream, so getImage returns null.
        assertNull(support.getImage(Integer.valueOf(1)));
        assertNull(support.getResource(SecuritySupportTest.class, "/no/such/resource"));
        assertThrows(IOException.class, () -> support.getImage(new URL(url, "missing.gif")));
        assertThrows(com.ralnoro.visuals.image.ImageException.class, () -> support.getImage(new ByteArrayInputStream(new byte[] { 1, 2, 3 })));
    }
}
