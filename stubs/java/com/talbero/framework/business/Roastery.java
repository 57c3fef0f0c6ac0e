// Stand-in for the host platform: the bean registry. It hands on to spring-beans' XmlBeanFactory, loading the
// platform's bean files and then the module's cargo-beans.xml from the classpath (each only when present).
package com.talbero.framework.business;

import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.util.context.factory.AbstractBeanFactoryPostInitializer;
import org.apache.log4j.Logger;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.PropertyPlaceholderConfigurer;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;
import org.springframework.beans.factory.xml.XmlBeanDefinitionReader;
import org.springframework.core.io.ClassPathResource;

import java.util.Properties;

public class Roastery {
	private Roastery() {}

	public static Object getBean(String inBeanId) {
		return getBeanFactory().getBean(inBeanId);
	}

	public static boolean containsBean(String inBeanId) {
		return getBeanFactory().containsBean(inBeanId);
	}

	/** Registers an object under a bean id (the start uses it for objects it makes itself). */
	public static void registerSingleton(String inBeanId, Object inBean) {
		getBeanFactory().registerSingleton(inBeanId, inBean);
	}

	public static HibernateApi getHibernateApi() {
		return HibernateApi.getInstance();
	}

	public static MetafieldDictionary getMetafieldDictionary() {
		return MetafieldDictionary.getInstance();
	}

	/** The factory, loaded on first use; ${...} placeholders take system properties, then the defaults below. */
	public static synchronized DefaultListableBeanFactory getBeanFactory() {
		if (_factory == null) {
			DefaultListableBeanFactory factory = new DefaultListableBeanFactory();
			XmlBeanDefinitionReader reader = new XmlBeanDefinitionReader(factory);
			for (String file : BEAN_FILES) {
				ClassPathResource resource = new ClassPathResource(file);
				if (resource.exists()) {
					LOGGER.debug("loading beans from " + file);
					reader.loadBeanDefinitions(resource);
				}
			}
			PropertyPlaceholderConfigurer placeholders = new PropertyPlaceholderConfigurer();
			Properties defaults = new Properties();
			defaults.setProperty("cargo.db.url", "jdbc:h2:mem:cargo;DB_CLOSE_DELAY=-1");
			defaults.setProperty("cargo.db.user", "sa");
			defaults.setProperty("cargo.db.password", "");
			placeholders.setProperties(defaults);
			placeholders.setIgnoreUnresolvablePlaceholders(true);
			placeholders.setSystemPropertiesMode(PropertyPlaceholderConfigurer.SYSTEM_PROPERTIES_MODE_OVERRIDE);
			placeholders.postProcessBeanFactory(factory);
			_factory = factory;
			try {
				factory.getBeansOfType(AbstractBeanFactoryPostInitializer.class); // makes them, which runs their postInitialize
			} catch (BeansException e) {
				LOGGER.warn("a bean factory post-initializer failed: " + e.getMessage());
			}
		}
		return _factory;
	}

	private static final String[] BEAN_FILES = {"host-beans-framework.xml", "host-beans-argo.xml", "host-beans-inventory.xml",
			"host-beans-ui.xml", "cargo-beans.xml"};
	private static DefaultListableBeanFactory _factory;
	private static final Logger LOGGER = Logger.getLogger(Roastery.class);
}
