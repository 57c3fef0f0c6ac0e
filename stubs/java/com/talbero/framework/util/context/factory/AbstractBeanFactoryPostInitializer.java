// Stand-in for the host platform: a bean that completes the bean factory once it is loaded (Roastery makes every
// such bean when it has read the bean files, which runs postInitialize).
package com.talbero.framework.util.context.factory;

import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;
import org.springframework.beans.factory.ListableBeanFactory;

public abstract class AbstractBeanFactoryPostInitializer implements BeanFactoryAware {
	public abstract void postInitialize(ListableBeanFactory inFactory);

	public void setBeanFactory(BeanFactory inFactory) {
		postInitialize((ListableBeanFactory) inFactory);
	}
}
