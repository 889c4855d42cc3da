// Stand-in for the maker's environment-definition library: reads environment definitions from an
// XML document at a URL, in this plain form:
//   <environments>
//     <environment name="dev" default="true" platformVersion="9.4">
//       <serviceRegistry>http://host:port/.../ServiceRegistry</serviceRegistry>
//       <description>...</description> <blockDescription>...</blockDescription> <tooltip>...</tooltip>
//     </environment>
//   </environments>
package com.ralnoro.svcs.environment.xml;

import com.ralnoro.svcs.environment.Environment;
import com.ralnoro.svcs.environment.EnvironmentManager;

import java.io.InputStream;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class XmlEnvironmentManager implements EnvironmentManager {

    private final String url;

    public XmlEnvironmentManager(String url) {
        this.url = url;
    }

    /**
     * Loads the definitions, in document order. A document that can't be read or parsed throws
     * an IllegalStateException.
     */
    @Override
    public Map<String, Environment> getEnvironments() {
        Document doc;
        try (InputStream in = new URL(url).openStream()) {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            doc = f.newDocumentBuilder().parse(in);
        } catch (Exception ex) {
            throw new IllegalStateException("Unable to load environment definitions from " + url, ex);
        }
        Map<String, Environment> map = new LinkedHashMap<String, Environment>();
        NodeList list = doc.getDocumentElement().getElementsByTagName("environment");
        for (int i = 0; i < list.getLength(); i++) {
            Element e = (Element) list.item(i);
            String name = e.getAttribute("name");
            map.put(name, new Environment(name, text(e, "platformVersion"), text(e, "serviceRegistry"),
                text(e, "description"), text(e, "blockDescription"), text(e, "tooltip"),
                Boolean.parseBoolean(e.getAttribute("default"))));
        }
        return map;
    }

    /** An attribute or child element's text, or null. */
    private static String text(Element e, String name) {
        if (e.hasAttribute(name))
            return e.getAttribute(name);
        NodeList l = e.getElementsByTagName(name);
        return l.getLength() == 0 ? null : l.item(0).getTextContent().trim();
    }
}
