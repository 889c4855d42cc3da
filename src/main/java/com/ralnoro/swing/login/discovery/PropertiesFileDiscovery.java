/*
 * Looks up one key in a properties file and, if its value parses as a URL, appends that URL to the
 * caller's list. Subclasses supply the file and its encoding. A missing, unreadable or failing
 * file, an absent key or a malformed value adds nothing.
 */
package com.ralnoro.swing.login.discovery;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class PropertiesFileDiscovery implements EnvironmentDiscoveryInterface
{
   private static final Logger logger = LogManager.getLogger(PropertiesFileDiscovery.class);
   protected String key;

   public PropertiesFileDiscovery(String key)
   {
      this.key = key;
   }

   protected abstract File getFile();
   protected abstract String getFileEncoding();

   public List<URL> getEnvironmentURLs(List<URL> list)
   {
      // A null list is replaced by a new one; otherwise the caller's list is appended to and
      // returned.
      if(list == null)
         list = new ArrayList<URL>();
      File f = getFile();
      // A null file means the subclass found no location, so the list is returned untouched.
      if(f != null)
      {
         if(!f.exists())
         {
            logger.debug("Properties file [" + f.getAbsolutePath() + "] does not exist");
         }
         else if(!f.canRead())
         {
            logger.debug("Properties file [" + f.getAbsolutePath() + "] is not readable");
         }
         else
         {
            try
            {
               logger.debug("Checking properties file [" + f.getAbsolutePath() + "]");
               Properties p = new Properties();
               BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(f), getFileEncoding()));
               try
               {
                  String line = null;
                  while((line = br.readLine()) != null)
                  {
                     if(line.startsWith("#"))
                        continue;
                     int mark = line.indexOf('=');
                     if(mark < 0)
                     {
                        // This local key shadows the field; the field is the one looked up after
                        // parsing.
                        String key = line.trim();
                        if(key.length() == 0)
                           continue;
                        p.setProperty(key, "");
                     }
                     else
                        p.setProperty(line.substring(0, mark).trim(), line.substring(mark + 1).trim());
                  }
               }
               finally
               {
                  // Runs even when reading fails, so the file is closed before the outer catch
                  // logs the failure.
                  br.close();
               }
               String value = p.getProperty(key);
               if(value != null)
               {
                  URL url = DiscoveryUtil.filterURL(value.trim());
                  if(url != null)
                  {
                     logger.debug("  found URL [" + url + "]");
                     list.add(url);
                  }
               }
            }
            catch(Throwable t)
            {
               // Any failure, including an unsupported encoding, is only logged; nothing has been
               // added to the list at this point.
               logger.debug("Properties file [" + f.getAbsolutePath() + "] could not be loaded", t);
            }
         }
      }
      return list;
   }
}
