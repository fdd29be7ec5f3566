package tools;

import java.net.URL;

import javax.swing.ImageIcon;

public class images {

    // Loads an icon from the classpath; returns null if the resource is not found.
    public static ImageIcon createImageIcon(String path) {
        ImageIcon img = null;
        // Resolves against the system class loader, so the path must be relative to the classpath
        // root with no leading slash.
        URL url = ClassLoader.getSystemResource(path);
        if (url != null) {
            img = new ImageIcon(url);
        }
        return img;
    }

    // Loads an icon directly from a file name instead of the classpath.
    public static ImageIcon createImageIconWithoutPath(String path) {
        ImageIcon img = null;
        // Never null here; a missing file yields an icon with no image.
        img = new ImageIcon(path);
        return img;
    }
}
