// Stand-in for the host platform: the purge job: runs the purge queries of the purge managers, archives what asks to be
// archived (IArchiveable) and deletes it; bean "argoDatabasePurgeBean".
package com.talbero.argo.business;

import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.business.model.AbstractPurgeManager;
import com.talbero.framework.business.model.PurgeQuery;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.persistence.IArchiveLifeCycle;
import com.talbero.framework.persistence.IArchiveable;
import com.talbero.framework.portal.UserContext;
import org.apache.log4j.Logger;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ArgoDatabasePurgeBean {
	private static final Logger LOGGER = Logger.getLogger(ArgoDatabasePurgeBean.class);
	private String[] _orderedList;

	/** The purge manager beans to run, in order (all purge managers when not set). */
	public void setOrderedList(String[] inPurgeManagerBeanIds) {
		_orderedList = inPurgeManagerBeanIds;
	}

	/** Purges for the user context what the purge managers' queries find as of inNow (now when null); the number of entities purged. */
	public int purgeDatabaseWithoutJobContext(UserContext inUc, Date inNow, String inJobName) {
		UserContext oldUc = ContextHelper.getThreadUserContext();
		DataSourceEnum oldSource = ContextHelper.getThreadDataSource();
		ContextHelper.setThreadUserContext(inUc);
		ContextHelper.setThreadDataSource(DataSourceEnum.PURGE_JOB);
		int purged = 0;
		try {
			long now = inNow == null ? System.currentTimeMillis() : inNow.getTime();
			for (AbstractPurgeManager manager : managers()) {
				for (PurgeQuery query : manager.getPurgeQueries(inUc, now).values()) {
					for (Object found : HibernateApi.getInstance().findEntitiesByDomainQuery(query.getQuery())) {
						purge((HibernatingEntity) found);
						purged++;
					}
					HibernateApi.getInstance().flush();
				}
			}
		} finally {
			ContextHelper.setThreadUserContext(oldUc);
			ContextHelper.setThreadDataSource(oldSource);
		}
		LOGGER.info("purged " + purged + " entities");
		return purged;
	}

	/** Archives the entity when it asks to be (IArchiveable.doArchive()), purges its history and deletes it. */
	public static void purge(HibernatingEntity inEntity) {
		if (inEntity instanceof IArchiveable && ((IArchiveable) inEntity).doArchive()) {
			HibernateApi.getInstance().save(cloneArchiveObject(inEntity));
		}
		inEntity.purge();
		HibernateApi.getInstance().delete(inEntity, true);
	}

	private List<AbstractPurgeManager> managers() {
		List<AbstractPurgeManager> managers = new ArrayList<>();
		if (_orderedList != null) {
			for (String id : _orderedList) {
				managers.add((AbstractPurgeManager) Roastery.getBean(id));
			}
		} else {
			for (Object m : Roastery.getBeanFactory().getBeansOfType(AbstractPurgeManager.class).values()) {
				managers.add((AbstractPurgeManager) m);
			}
		}
		return managers;
	}

	/**
	 * The archive copy of an entity (of its getArchiveClass()): each property x of the original goes to the archive's setArX
	 * (the primary key to setArXOriginalGkey: the copy gets its own key when saved); then the copy's onArchive is told the original. Not saved.
	 */
	public static Object cloneArchiveObject(HibernatingEntity inEntity) {
		try {
			Object archive = ((IArchiveable) inEntity).getArchiveClass().getDeclaredConstructor().newInstance();
			for (Method getter : inEntity.getClass().getMethods()) {
				String name = getter.getName();
				if (!name.startsWith("get") || name.length() < 4 || getter.getParameterCount() != 0 || getter.getDeclaringClass() == Object.class) {
					continue;
				}
				String target = name.substring(3);
				if (target.endsWith("Gkey") && inEntity.getPrimaryKey() != null && inEntity.getPrimaryKey().equals(getter.invoke(inEntity))) {
					target = target.substring(0, target.length() - 4) + "OriginalGkey";
				}
				Method setter = findSetter(archive.getClass(), "setAr" + target, getter.getReturnType());
				if (setter != null) {
					Object value = getter.invoke(inEntity);
					if (value != null) {
						setter.setAccessible(true);
						setter.invoke(archive, value);
					}
				}
			}
			if (archive instanceof IArchiveLifeCycle) {
				((IArchiveLifeCycle) archive).onArchive(inEntity);
			}
			return archive;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("cannot archive " + inEntity, e);
		}
	}

	private static Method findSetter(Class inClass, String inName, Class inValueType) {
		for (Class c = inClass; c != null; c = c.getSuperclass()) {
			for (Method m : c.getDeclaredMethods()) {
				if (m.getName().equals(inName) && m.getParameterCount() == 1 && m.getParameterTypes()[0].isAssignableFrom(boxed(inValueType))) {
					return m;
				}
			}
		}
		return null;
	}

	private static Class boxed(Class inType) {
		return !inType.isPrimitive() ? inType : inType == boolean.class ? Boolean.class : inType == long.class ? Long.class
				: inType == int.class ? Integer.class : inType == double.class ? Double.class : inType;
	}
}
