package com.ralnoro.swing.login;

import com.ralnoro.midtier.MidTierServer;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Properties;

/**
 * Starts the stand-in mid-tier on a free loopback port with its default data, changed by
 * "key=value" overrides (an empty value removes the key).
 */
public final class MidTierFixture {

    private MidTierFixture() {
    }

    public static MidTierServer start(String... overrides) throws Exception {
        Properties data = new Properties();
        try (InputStream in = MidTierServer.class.getResourceAsStream("midtier.properties")) {
            data.load(in);
        }
        for (String o : overrides) {
            int eq = o.indexOf('=');
            if (eq == o.length() - 1)
                data.remove(o.substring(0, eq));
            else
                data.setProperty(o.substring(0, eq), o.substring(eq + 1));
        }
        return MidTierServer.start(0, data);
    }

    /** Writes environment definitions to a temporary file: each entry is "name|platform version|registry URL". */
    public static URL environmentFile(String... entries) throws Exception {
        StringBuilder xml = new StringBuilder("<environments>\n");
        for (String e : entries) {
            String[] f = e.split("\\|");
            xml.append("<environment name='").append(f[0]).append("' platformVersion='").append(f[1])
                .append("'><serviceRegistry>").append(f[2]).append("</serviceRegistry></environment>\n");
        }
        File file = File.createTempFile("environments", ".xml");
        file.deleteOnExit();
        Files.write(file.toPath(), xml.append("</environments>\n").toString().getBytes("UTF-8"));
        return file.toURI().toURL();
    }
}
