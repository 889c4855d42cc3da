/*
 * Finds sassw.config inside the SAS home folder and hands it to the properties-file logic, which
 * reads its SASENVIRONMENTSURL entry as UTF-8. The home folder comes from the sas.home system
 * property, or from the SASHOME environment variable when the property is undefined.
 */
package com.ralnoro.swing.login.discovery;

import java.io.File;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class SASSWConfigDiscovery extends PropertiesFileDiscovery
{
   private static final Logger logger = LogManager.getLogger(SASSWConfigDiscovery.class);

   private static final String SASHOME_ENV_KEY = "SASHOME";
   private static final String SASHOME_PROP_KEY = "sas.home";
   private static final String SASSW_FILENAME = "sassw.config";
   private static final String SASSW_ENCODING = "utf-8";
   private static final String PROPERTY_KEY = "SASENVIRONMENTSURL";

   public SASSWConfigDiscovery()
   {
      super(PROPERTY_KEY);
   }

   protected File getFile()
   {
      // Determine the SAS home folder and, if found, locate the sassw.config
      // file within it
      String value = System.getProperty(SASHOME_PROP_KEY);
      // The system property wins; the environment variable is read only when the property is
      // undefined.
      if(value == null)
      {
         if(logger.isDebugEnabled())
            logger.debug("Java system property " + SASHOME_PROP_KEY + " is not defined");
         // System.getenv can throw SecurityException under a security manager; catching it leaves
         // value null, so no file is returned.
         try
         {
            value = System.getenv(SASHOME_ENV_KEY);
            if(value == null)
            {
               if(logger.isDebugEnabled())
                  logger.debug("Environment variable " + SASHOME_ENV_KEY + " is not defined");
            }
            else
               logger.debug("Found SASHOME location in environment variable " + SASHOME_ENV_KEY);
         }
         catch(SecurityException ex)
         {
            logger.debug("Unable to check environment variable " + SASHOME_ENV_KEY + " due to security restrictions");
         }
      }
      else
         if(logger.isDebugEnabled())
            logger.debug("Found SASHOME location in Java system property " + SASHOME_PROP_KEY);
      // For example, sas.home=/opt/sas gives /opt/sas/sassw.config. Whether the file exists is
      // checked by the superclass, and null here means nothing is searched.
      return (value == null) ? null : new File(value, SASSW_FILENAME);
   }

   /**
    * Passed to the InputStreamReader that the superclass opens on the file.
    */
   protected String getFileEncoding()
   {
      return SASSW_ENCODING;
   }
}
