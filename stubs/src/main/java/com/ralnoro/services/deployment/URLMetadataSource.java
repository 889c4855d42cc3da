// Stand-in for a deployment source read from a deployment file: its Repository element gives the
// metadata server connection (name, host, port, user, password attributes).
package com.ralnoro.services.deployment;

import com.ralnoro.services.InitializationException;

import java.io.InputStream;
import java.net.URL;
import java.util.Properties;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

public class URLMetadataSource implements MetadataSourceInterface
{
  private final Properties properties = new Properties();

  public URLMetadataSource(URL url, String softwareComponent, Set serviceNames) throws InitializationException
  {
    try (InputStream in = url.openStream())
    {
      Element repository = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
          .getElementsByTagName("Repository").item(0);
      properties.setProperty("omr_repository", repository.getAttribute("name"));
      properties.setProperty("omr_host", repository.getAttribute("host"));
      properties.setProperty("omr_port", repository.getAttribute("port"));
      properties.setProperty("omr_user", repository.getAttribute("user"));
      properties.setProperty("omr_password", repository.getAttribute("password"));
      properties.setProperty("software_component", softwareComponent);
    }
    catch (Exception e)
    {
      throw new InitializationException("Unable to read the deployment " + url, e);
    }
  }

  public Properties getProperties()
  {
    return properties;
  }
}
