package com.ralnoro.swing.login.context;

import java.util.Properties;

import org.springframework.beans.factory.support.BeanDefinitionReader;
import org.springframework.beans.factory.support.PropertiesBeanDefinitionReader;
import org.springframework.beans.factory.xml.XmlBeanDefinitionReader;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.GenericApplicationContext;
import org.springframework.context.support.PropertySourcesPlaceholderConfigurer;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.FileSystemResource;

/**
 * Builds the context from Spring bean definition files (XML, or the properties format), in which
 * the placeholder <code>&lt;delimiter&gt;{&lt;key&gt;}</code> stands for the registry URL.
 */
public class SimpleServiceRegistryContextFactory implements ServiceRegistryContextFactoryInterface
{
   private final String[] configPaths;
   private final boolean classpath;
   private final boolean isXml;
   private final String key;
   private final Class<?> refClass;
   private final String delimiter;

   /**
    * @param configPaths the definition files
    * @param classpath true for class path resources (found relative to refClass), false for files
    * @param isXml true for XML definitions, false for the properties format
    * @param key the placeholder name of the registry URL
    * @param refClass its class loader loads the resources and the bean classes
    * @param delimiter the character that opens a placeholder
    */
   public SimpleServiceRegistryContextFactory(String[] configPaths, boolean classpath, boolean isXml, String key, Class<?> refClass, String delimiter)
   {
      this.configPaths = configPaths;
      this.classpath = classpath;
      this.isXml = isXml;
      this.key = key;
      this.refClass = refClass;
      this.delimiter = delimiter;
   }

   public ApplicationContext newContext(String registryURL)
   {
      GenericApplicationContext ctx = new GenericApplicationContext();
      ctx.setClassLoader(refClass.getClassLoader());
      Properties p = new Properties();
      if (registryURL != null)
         p.setProperty(key, registryURL);
      PropertySourcesPlaceholderConfigurer placeholders = new PropertySourcesPlaceholderConfigurer();
      placeholders.setProperties(p);
      placeholders.setPlaceholderPrefix(delimiter + "{");
      ctx.addBeanFactoryPostProcessor(placeholders);
      BeanDefinitionReader reader = isXml ? new XmlBeanDefinitionReader(ctx) : new PropertiesBeanDefinitionReader(ctx);
      for (String path : configPaths)
         reader.loadBeanDefinitions(classpath ? new ClassPathResource(path, refClass) : new FileSystemResource(path));
      ctx.refresh();
      return ctx;
   }
}
