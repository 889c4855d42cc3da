/*
 * Resolves services from a Spring ApplicationContext by bean type.
 */
package com.ralnoro.swing.login.svcload;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.context.ApplicationContext;

public class SpringContextServiceLoader implements ServiceLoaderInterface {
	private static final Logger logger = LogManager.getLogger(SpringContextServiceLoader.class);
	private final ApplicationContext context;

	public SpringContextServiceLoader(ApplicationContext context) {
		this.context = context;
	}

	@Override
	public <T> T loadService(Class<T> clazz) {
		// When several beans match, the first name returned is used; when none match, null is
		// returned instead of calling getBean.
		String names[] = context.getBeanNamesForType(clazz);
		
		if (names.length == 0)
			return null;
		
		logger.info("Loaded service from application context [" + clazz.getCanonicalName() + "]");
		return (T) context.getBean(names[0]);
	}
}
