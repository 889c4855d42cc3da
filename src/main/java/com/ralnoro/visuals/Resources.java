package com.ralnoro.visuals;

import java.awt.Image;
import java.net.URL;
import javax.swing.ImageIcon;

/**
 * Images shipped with the library, by name: images/&lt;name&gt;.png beside this class, or
 * images/&lt;name&gt;&lt;size&gt;.png for a size other than 16.
 */
public class Resources {
    private static URL find(String name, int size) {
        if (name == null) {
            return null;
        }
        URL url = size == 16 ? null : Resources.class.getResource("images/" + name + size + ".png");
        return url != null ? url : Resources.class.getResource("images/" + name + ".png");
    }

    /** The named image, or null when there is none. */
    public static ImageIcon getImageIcon(String name) {
        URL url = find(name, 16);
        return url == null ? null : new ImageIcon(url);
    }

    public static Image getImage(String name) {
        return getImage(name, 16);
    }

    public static Image getImage(String name, int size) {
        URL url = find(name, size);
        return url == null ? null : new ImageIcon(url).getImage();
    }
}
