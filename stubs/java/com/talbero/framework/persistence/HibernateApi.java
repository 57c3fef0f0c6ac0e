// Stand-in for the host platform: the persistence API over an in-memory store of entities (by class and primary key), with the
// entity hooks the platform calls (preProcessInsert on save, preProcessUpdate for changed entities on flush, preProcessDelete and
// preDelete on delete), audit stamps (xxxCreated/Creator, xxxChanged/Changer), transactions that commit by flushing and roll back
// to the state at their start, and domain queries.
package com.talbero.framework.persistence;

import com.talbero.framework.business.atoms.LifeCycleStateEnum;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.portal.FieldChange;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.DomainQueryImpl;
import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.internationalization.PropertyKeyFactory;
import org.apache.log4j.Logger;
import org.hibernate.FlushMode;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

public class HibernateApi {
	private static final Logger LOGGER = Logger.getLogger(HibernateApi.class);
	private static final HibernateApi INSTANCE = new HibernateApi();
	public static final PropertyKey NO_ENTITY = PropertyKeyFactory.keyWithFormat("NO_ENTITY_WITH_KEY", "No {0} with key {1}");
	private static final Map<Class<?>, Field> KEY_FIELDS = new ConcurrentHashMap<>();
	private static final String[] ENTITY_PACKAGES = {"com.talbero.cargo.business.model.", "com.talbero.argo.business.model.",
			"com.talbero.argo.business.reference.", "com.talbero.inventory.business.units.", "com.talbero.services.business.event.",
			"com.talbero.services.business.rules.", "com.talbero.argo.business.reports.", "com.talbero.argo.business.order.",
			"com.talbero.argo.business.road.", "com.talbero.argo.business.rail.", "com.talbero.argo.business.extract.", "com.talbero.argo.business.xps.model.",
			"com.talbero.extension.business.", "com.talbero.inventory.business.imdg.", "com.talbero.inventory.business.moves."};

	private TreeMap<Long, HibernatingEntity> _entities = new TreeMap<>();
	private Map<HibernatingEntity, Long> _seqs = new IdentityHashMap<>();
	private final Map<HibernatingEntity, Map<String, Object>> _flushed = new IdentityHashMap<>();
	private final Map<Object, List<HibernatingEntity>> _byKey = new java.util.HashMap<>();
	private final Map<String, Set<Class<?>>> _classesByName = new LinkedHashMap<>();
	private final Set<HibernatingEntity> _deleting = Collections.newSetFromMap(new IdentityHashMap<>());
	private final Set<HibernatingEntity> _inserted = Collections.newSetFromMap(new IdentityHashMap<>());
	private long _nextSeq = 1;
	private long _nextKey = 1;
	private boolean _flushing;
	private boolean _obsoletableDeleteEnabled = true;
	private FlushMode _flushMode = FlushMode.AUTO;
	private int _txnDepth;
	private TreeMap<Long, HibernatingEntity> _txnEntities;
	private Map<HibernatingEntity, Object[]> _txnImages;

	public static HibernateApi getInstance() {
		return INSTANCE;
	}

	/** Stores a new entity: runs its preProcessInsert hook, gives it a new key unless it has one, and applies the hook's further changes. */
	public synchronized Serializable save(Object inEntity) {
		HibernatingEntity entity = (HibernatingEntity) inEntity;
		if (_seqs.containsKey(entity)) {
			return entity.getPrimaryKey();
		}
		FieldChanges seed = currentValues(entity);
		FieldChanges more = new FieldChanges(seed);
		entity.preProcessInsert(more);
		assignKey(entity);
		emptyCollections(entity);
		store(entity);
		applyMore(entity, seed, more);
		stamp(entity, "Created", "Creator");
		_flushed.put(entity, snapshot(entity));
		_inserted.add(entity);
		return entity.getPrimaryKey();
	}

	public synchronized void saveOrUpdate(Object inEntity) {
		HibernatingEntity entity = (HibernatingEntity) inEntity;
		if (!_seqs.containsKey(entity)) {
			if (entity.getPrimaryKey() == null) {
				save(entity);
			} else {
				update(entity);
			}
		}
	}

	/** Attaches an entity that already has its key (no insert hooks). */
	public synchronized void update(Object inEntity) {
		HibernatingEntity entity = (HibernatingEntity) inEntity;
		if (!_seqs.containsKey(entity)) {
			assignKey(entity);
			store(entity);
			_flushed.put(entity, snapshot(entity));
		}
	}

	/** The stored entity of the class (or a subclass) with the key; null if there is none. */
	public synchronized Object get(Class inClass, Object inKey) {
		for (HibernatingEntity e : _byKey.getOrDefault(normalizeKey(inKey), Collections.emptyList())) {
			if (inClass.isInstance(e)) {
				return e;
			}
		}
		return null;
	}

	/** The stored entity of the class (or a subclass) with the key; fails (a BizFailure naming the entity and key) if there is none. */
	public Object load(Class inClass, Object inKey) {
		Object entity = get(inClass, inKey);
		if (entity == null && inKey != null) {
			throw BizFailure.create(NO_ENTITY, null, inClass.getSimpleName(), inKey);
		}
		return entity;
	}

	public Object downcast(Object inEntity, Class inClass) {
		return inClass.isInstance(inEntity) ? inEntity : null;
	}

	/** The store holds the live objects, so a stored entity is always current. */
	public void refresh(Object inEntity) {
		// Nothing is reread here, so unflushed changes stay. Hibernate's Session.refresh would
		// reload the state from the database and discard them.
		if (inEntity instanceof HibernatingEntity && !_seqs.containsKey(inEntity)) {
			LOGGER.warn("refresh: " + inEntity + " is not stored");
		}
	}

	public void delete(Object inEntity) {
		delete(inEntity, false);
	}

	/**
	 * Deletes an entity, unless its validateDeletion finds violations (thrown as a BizFailure); an obsoleteable one is made
	 * obsolete instead unless forced or obsoleting is disabled. Runs its preProcessDelete and preDelete hooks, deletes its children
	 * (members of its collections that refer back to it, also those just removed from them), then removes it from the store and
	 * from the other entities' collections.
	 */
	public synchronized void delete(Object inEntity, boolean inForce) {
		HibernatingEntity entity = (HibernatingEntity) inEntity;
		if (!_seqs.containsKey(entity) || _deleting.contains(entity)) {
			return;
		}
		BizViolation bv = entity.validateDeletion();
		if (bv != null) {
			throw BizFailure.wrap(bv);
		}
		if (!inForce && _obsoletableDeleteEnabled && entity instanceof IObsoleteable) {
			((IObsoleteable) entity).setLifeCycleState(LifeCycleStateEnum.OBSOLETE);
			return;
		}
		_deleting.add(entity);
		try {
			entity.preProcessDelete(new FieldChanges());
			entity.preDelete();
			Map<String, Object> before = _flushed.get(entity);
			for (Field f : EntityProperties.propertyFields(entity.getClass())) {
				List<Object> members = new ArrayList<>(); // in the collection's order; a member met twice is deleted once
				Object value = EntityProperties.get(f, entity);
				if (value instanceof Collection) {
					members.addAll((Collection<?>) value);
				}
				if (before != null && before.get(EntityProperties.name(f)) instanceof Members) {
					members.addAll(((Members) before.get(EntityProperties.name(f))).list);
				}
				for (Object member : members) {
					if (member instanceof HibernatingEntity && refersTo((HibernatingEntity) member, entity)) {
						delete(member, true);
					}
				}
			}
			remove(entity);
		} finally {
			_deleting.remove(entity);
		}
	}

	/**
	 * Runs the preProcessUpdate hook of every stored entity changed since the last flush (and saves new entities they refer to),
	 * then validates the entities inserted or changed (validateChanges): violations are thrown as a BizFailure.
	 */
	public synchronized void flush() {
		if (_flushing) {
			return;
		}
		_flushing = true;
		Map<HibernatingEntity, FieldChanges> toValidate = new LinkedHashMap<>();
		try {
			for (int pass = 0; pass < 10; pass++) {
				boolean changed = cascadeSave();
				for (HibernatingEntity e : new ArrayList<>(_entities.values())) {
					if (!_seqs.containsKey(e)) {
						continue;
					}
					FieldChanges changes = diff(e);
					if (changes.getFieldChangeCount() > 0) {
						changed = true;
						FieldChanges more = new FieldChanges(changes);
						e.preProcessUpdate(changes, more);
						applyMore(e, changes, more);
						stamp(e, "Changed", "Changer");
						_flushed.put(e, snapshot(e));
					}
					if (_inserted.remove(e)) {
						toValidate.put(e, currentValues(e));
					} else if (changes.getFieldChangeCount() > 0 && !toValidate.containsKey(e)) {
						toValidate.put(e, changes);
					}
				}
				if (!changed) {
					break;
				}
			}
		} finally {
			_flushing = false;
		}
		fillInverseCollections();
		BizViolation violations = null;
		for (Map.Entry<HibernatingEntity, FieldChanges> entry : toValidate.entrySet()) {
			if (_seqs.containsKey(entry.getKey())) {
				BizViolation bv = entry.getKey().validateChanges(entry.getValue());
				violations = bv == null ? violations : violations == null ? bv : violations.appendToChain(bv);
			}
		}
		if (violations != null) {
			throw BizFailure.wrap(violations);
		}
	}

	/**
	 * Only commitTransaction reads this mode. Queries here never flush first, whereas Hibernate's
	 * AUTO mode can flush pending changes before running a query.
	 */
	public void setFlushMode(FlushMode inFlushMode) {
		_flushMode = inFlushMode;
	}

	public void setObsoletableDeleteEnabled(boolean inEnabled) {
		_obsoletableDeleteEnabled = inEnabled;
	}

	/** Sets the fields of the entities with the keys directly, as a bulk update does (no entity hooks). */
	public synchronized void batchUpdate(String inEntityName, Serializable[] inKeys, FieldChanges inChanges) {
		for (Serializable key : inKeys) {
			HibernatingEntity entity = findByName(inEntityName, key);
			if (entity != null) {
				for (FieldChange fc : inChanges.getFieldChangeList()) {
					EntityProperties.write(entity, fc.getFieldId().getFieldId(), fc.getNewValue());
				}
				_flushed.put(entity, snapshot(entity));
			}
		}
	}

	public List findEntitiesByDomainQuery(DomainQuery inQuery) {
		return ((DomainQueryImpl) inQuery).findEntities(null);
	}

	public Serializable[] findPrimaryKeysByDomainQuery(DomainQuery inQuery) {
		List<HibernatingEntity> entities = ((DomainQueryImpl) inQuery).findEntities(null);
		Serializable[] keys = new Serializable[entities.size()];
		for (int i = 0; i < keys.length; i++) {
			keys[i] = entities.get(i).getPrimaryKey();
		}
		return keys;
	}

	public QueryResult findValuesByDomainQuery(DomainQuery inQuery) {
		return ((DomainQueryImpl) inQuery).findValues(null);
	}

	public int findCountByDomainQuery(DomainQuery inQuery) {
		return findEntitiesByDomainQuery(inQuery).size();
	}

	public boolean existsByDomainQuery(DomainQuery inQuery) {
		return !findEntitiesByDomainQuery(inQuery).isEmpty();
	}

	/** The one entity the query finds; null if none; the first (with a warning) if several. */
	public Object getUniqueEntityByDomainQuery(DomainQuery inQuery) {
		List<?> entities = findEntitiesByDomainQuery(inQuery);
		if (entities.size() > 1) {
			LOGGER.warn("getUniqueEntityByDomainQuery: " + entities.size() + " entities match " + inQuery + "; answering the first");
		}
		return entities.isEmpty() ? null : entities.get(0);
	}

	/** The stored entities whose class or a superclass has the simple name, in the order they were stored. */
	public synchronized List<HibernatingEntity> getStoredEntities(String inEntityName) {
		Set<Class<?>> classes = _classesByName.getOrDefault(inEntityName, Collections.emptySet());
		List<HibernatingEntity> list = new ArrayList<>();
		for (HibernatingEntity e : _entities.values()) {
			if (classes.contains(e.getClass())) {
				list.add(e);
			}
		}
		return list;
	}

	/** Every stored entity, in the order they were stored. */
	public synchronized List<HibernatingEntity> getStoredEntities() {
		return new ArrayList<>(_entities.values());
	}

	/** The entity class with the simple name: one stored before, else one of the entity packages; null if none. */
	public synchronized Class<?> getEntityClass(String inEntityName) {
		for (Class<?> c : _classesByName.getOrDefault(inEntityName, Collections.emptySet())) {
			if (c.getSimpleName().equals(inEntityName)) {
				return c;
			}
		}
		for (String pkg : ENTITY_PACKAGES) {
			try {
				Class<?> c = Class.forName(pkg + inEntityName);
				if (HibernatingEntity.class.isAssignableFrom(c)) {
					return c;
				}
			} catch (ClassNotFoundException e) {
				// not in this package
			}
		}
		return null;
	}

	public synchronized String getEntityNameForProperty(String inProperty) {
		for (Set<Class<?>> classes : _classesByName.values()) {
			for (Class<?> c : classes) {
				for (Field f : EntityProperties.propertyFields(c)) {
					if (EntityProperties.name(f).equals(inProperty)) {
						return c.getSimpleName();
					}
				}
			}
		}
		return null;
	}

	public synchronized HibernatingEntity findByName(String inEntityName, Serializable inKey) {
		Set<Class<?>> classes = _classesByName.getOrDefault(inEntityName, Collections.emptySet());
		for (HibernatingEntity e : _byKey.getOrDefault(normalizeKey(inKey), Collections.emptyList())) {
			if (classes.contains(e.getClass())) {
				return e;
			}
		}
		return null;
	}

	/** Starts a transaction (joins the running one): the store's state is kept to roll back to. */
	public synchronized void beginTransaction() {
		if (_txnDepth++ == 0) {
			_txnEntities = new TreeMap<>(_entities);
			_txnImages = new IdentityHashMap<>();
			for (HibernatingEntity e : _entities.values()) {
				List<Field> fields = EntityProperties.stateFields(e.getClass());
				Object[] image = new Object[fields.size() * 2];
				for (int i = 0; i < fields.size(); i++) {
					Object value = EntityProperties.get(fields.get(i), e);
					image[2 * i] = value;
					image[2 * i + 1] = value instanceof Collection ? new ArrayList<>((Collection<?>) value)
							: value instanceof Map ? new LinkedHashMap<>((Map<?, ?>) value) : null;
				}
				_txnImages.put(e, image);
			}
		}
	}

	/** Ends the transaction; the outermost one flushes. */
	public synchronized void commitTransaction() {
		if (_txnDepth == 1 && _flushMode != FlushMode.MANUAL) {
			flush();
		}
		endTransaction();
	}

	/** Ends the transaction; the outermost one puts the store and the stored entities back as they were at its start. */
	@SuppressWarnings("unchecked")
	public synchronized void rollbackTransaction() {
		// Entity fields and collections are put back to their values at the start of the
		// transaction. Hibernate's rollback leaves objects in memory as they are.
		if (_txnDepth == 1 && _txnEntities != null) {
			_entities = _txnEntities;
			_seqs = new IdentityHashMap<>();
			_flushed.clear();
			_byKey.clear();
			_inserted.clear();
			for (Map.Entry<Long, HibernatingEntity> entry : _entities.entrySet()) {
				_seqs.put(entry.getValue(), entry.getKey());
			}
			for (Map.Entry<HibernatingEntity, Object[]> entry : _txnImages.entrySet()) {
				List<Field> fields = EntityProperties.stateFields(entry.getKey().getClass());
				Object[] image = entry.getValue();
				for (int i = 0; i < fields.size(); i++) {
					EntityProperties.set(fields.get(i), entry.getKey(), image[2 * i]);
					try {
						if (image[2 * i] instanceof Collection) {
							((Collection<Object>) image[2 * i]).clear();
							((Collection<Object>) image[2 * i]).addAll((Collection<?>) image[2 * i + 1]);
						} else if (image[2 * i] instanceof Map) {
							((Map<Object, Object>) image[2 * i]).clear();
							((Map<Object, Object>) image[2 * i]).putAll((Map<?, ?>) image[2 * i + 1]);
						}
					} catch (UnsupportedOperationException e) {
						// an unmodifiable collection cannot have changed
					}
				}
			}
			for (HibernatingEntity e : _entities.values()) {
				_flushed.put(e, snapshot(e));
				index(e);
			}
		}
		endTransaction();
	}

	public synchronized boolean isInTransaction() {
		return _txnDepth > 0;
	}

	private void endTransaction() {
		if (_txnDepth > 0 && --_txnDepth == 0) {
			_txnEntities = null;
			_txnImages = null;
		}
	}

	/** The field behind the default primary key: the first Long xxxGkey property from the top entity class down. */
	public static Field defaultKeyField(Class<?> inClass) {
		return KEY_FIELDS.computeIfAbsent(inClass, c -> {
			for (Field f : EntityProperties.propertyFields(c)) {
				if (EntityProperties.wrapper(f.getType()) == Long.class && f.getName().toLowerCase().endsWith("gkey")) {
					return f;
				}
			}
			return null;
		});
	}

	/** Gives the entity a new Long key through its own key property (the xxxGkey property getPrimaryKey answers) unless it has one. */
	private void assignKey(HibernatingEntity inEntity) {
		Serializable key = inEntity.getPrimaryKey();
		if (key != null) {
			if (key instanceof Number) {
				_nextKey = Math.max(_nextKey, ((Number) key).longValue() + 1);
			}
			return;
		}
		Long newKey = _nextKey;
		for (Field f : EntityProperties.propertyFields(inEntity.getClass())) {
			if (EntityProperties.wrapper(f.getType()) == Long.class && f.getName().toLowerCase().endsWith("gkey")
					&& EntityProperties.get(f, inEntity) == null) {
				EntityProperties.write(inEntity, EntityProperties.name(f), newKey);
				if (newKey.equals(inEntity.getPrimaryKey())) {
					_nextKey++;
					return;
				}
				EntityProperties.set(f, inEntity, null);
			}
		}
		throw new IllegalStateException("cannot give " + inEntity.getEntityName() + " a key: no Long xxxGkey property that getPrimaryKey answers");
	}

	/** A saved entity's collections are empty, not null, as when the platform loads it; a set answers its members in the order they were added. */
	private static void emptyCollections(HibernatingEntity inEntity) {
		for (Field f : EntityProperties.propertyFields(inEntity.getClass())) {
			if (EntityProperties.get(f, inEntity) == null) {
				if (f.getType() == java.util.Set.class) {
					EntityProperties.set(f, inEntity, new LinkedHashSet());
				} else if (f.getType() == java.util.List.class || f.getType() == java.util.Collection.class) {
					EntityProperties.set(f, inEntity, new java.util.ArrayList());
				}
			}
		}
	}

	private void store(HibernatingEntity inEntity) {
		for (Field f : EntityProperties.propertyFields(inEntity.getClass())) {
			if (EntityProperties.get(f, inEntity) == null) {
				// a mapped collection is never null once stored (as hibernate gives it on load)
				Class<?> t = f.getType();
				EntityProperties.set(f, inEntity, t == Set.class || t == Collection.class ? new LinkedHashSet<>() : t == SortedSet.class
						? new TreeSet<>() : t == List.class ? new ArrayList<>() : t == Map.class ? new LinkedHashMap<>() : null);
			}
		}
		long seq = _nextSeq++;
		_entities.put(seq, inEntity);
		_seqs.put(inEntity, seq);
		index(inEntity);
		for (Class<?> c = inEntity.getClass(); c != null && c != HibernatingEntity.class && c != Object.class; c = c.getSuperclass()) {
			_classesByName.computeIfAbsent(c.getSimpleName(), n -> new LinkedHashSet<>()).add(inEntity.getClass());
		}
	}

	@SuppressWarnings("unchecked")
	private void remove(HibernatingEntity inEntity) {
		Long seq = _seqs.remove(inEntity);
		if (seq != null) {
			_entities.remove(seq);
		}
		List<HibernatingEntity> sameKey = _byKey.get(normalizeKey(inEntity.getPrimaryKey()));
		if (sameKey != null) {
			sameKey.removeIf(e -> e == inEntity);
		}
		_flushed.remove(inEntity);
		_inserted.remove(inEntity);
		for (HibernatingEntity e : _entities.values()) {
			for (Field f : EntityProperties.propertyFields(e.getClass())) {
				Object value = EntityProperties.get(f, e);
				if (value instanceof Collection) {
					try {
						((Collection<Object>) value).removeIf(member -> member == inEntity);
					} catch (UnsupportedOperationException ex) {
						// an unmodifiable collection is left as it is
					}
				}
			}
		}
	}

	private void index(HibernatingEntity inEntity) {
		Object key = normalizeKey(inEntity.getPrimaryKey());
		if (key != null) {
			_byKey.computeIfAbsent(key, k -> new ArrayList<>()).add(inEntity);
		}
	}

	/** Sets the entity's audit properties to now and the thread's user: xxxCreated/xxxCreator unless set, xxxChanged/xxxChanger. */
	private static void stamp(HibernatingEntity inEntity, String inWhen, String inWho) {
		com.talbero.framework.portal.UserContext uc = com.talbero.framework.portal.UserContext.getThreadUserContext();
		boolean insert = "Created".equals(inWhen);
		for (Field f : EntityProperties.propertyFields(inEntity.getClass())) {
			if (insert && EntityProperties.get(f, inEntity) != null) {
				continue;
			}
			if (EntityProperties.name(f).endsWith(inWhen) && f.getType() == java.util.Date.class) {
				EntityProperties.set(f, inEntity, new java.util.Date());
			} else if (EntityProperties.name(f).endsWith(inWho) && f.getType() == String.class && uc != null) {
				EntityProperties.set(f, inEntity, uc.getUserId());
			}
		}
	}

	private static boolean refersTo(HibernatingEntity inChild, HibernatingEntity inParent) {
		for (Field f : EntityProperties.propertyFields(inChild.getClass())) {
			if (EntityProperties.get(f, inChild) == inParent) {
				return true;
			}
		}
		return false;
	}

	/** Saves the new (keyless, unstored) entities that stored entities refer to or hold in their collections. */
	private boolean cascadeSave() {
		List<HibernatingEntity> found = new ArrayList<>();
		for (HibernatingEntity e : _entities.values()) {
			for (Field f : EntityProperties.propertyFields(e.getClass())) {
				Object value = EntityProperties.get(f, e);
				for (Object o : value instanceof Collection ? (Collection<?>) value : Collections.singleton(value)) {
					if (o instanceof HibernatingEntity && !_seqs.containsKey(o) && ((HibernatingEntity) o).getPrimaryKey() == null) {
						found.add((HibernatingEntity) o);
					}
				}
			}
		}
		for (HibernatingEntity e : found) {
			save(e);
		}
		return !found.isEmpty();
	}

	/** Inverse collections the module reads but leaves to the platform to fill, as hibernate loads them: parent, collection, child, property. */
	private static final String[][] INVERSE_COLLECTIONS = {{"BlItem", "blitemLots", "CargoLot", "lotBlitemInbound"},
			{"BillOfLading", "blReleases", "BlRelease", "blrelBl"}};

	@SuppressWarnings("unchecked")
	private void fillInverseCollections() {
		for (String[] inv : INVERSE_COLLECTIONS) {
			for (HibernatingEntity parent : getStoredEntities(inv[0])) {
				Object members = EntityProperties.read(parent, inv[1]);
				if (members instanceof Collection) {
					((Collection<Object>) members).removeIf(child -> EntityProperties.read(child, inv[3]) != parent);
				}
			}
			for (HibernatingEntity child : getStoredEntities(inv[2])) {
				Object parent = EntityProperties.read(child, inv[3]);
				Object members = parent == null ? null : EntityProperties.read(parent, inv[1]);
				if (members instanceof Collection && !((Collection<Object>) members).contains(child)) {
					((Collection<Object>) members).add(child);
				}
			}
		}
	}

	private static Object normalizeKey(Object inKey) {
		return inKey instanceof Number ? (Object) ((Number) inKey).longValue() : inKey;
	}

	/** The values of the persistent properties; a collection as a copy of its members. */
	private static Map<String, Object> snapshot(HibernatingEntity inEntity) {
		Map<String, Object> values = new LinkedHashMap<>();
		for (Field f : EntityProperties.propertyFields(inEntity.getClass())) {
			Object value = EntityProperties.get(f, inEntity);
			values.put(EntityProperties.name(f), value instanceof Collection ? new Members((Collection<?>) value) : value);
		}
		return values;
	}

	/** The entity's non-null scalar property values, as changes from nothing. */
	private static FieldChanges currentValues(HibernatingEntity inEntity) {
		FieldChanges changes = new FieldChanges();
		for (Map.Entry<String, Object> entry : snapshot(inEntity).entrySet()) {
			Object value = entry.getValue();
			if (value != null && !(value instanceof Members) && !(value instanceof Map)) {
				changes.setFieldChange(MetafieldIdFactory.valueOf(entry.getKey()), null, value);
			}
		}
		return changes;
	}

	private FieldChanges diff(HibernatingEntity inEntity) {
		Map<String, Object> before = _flushed.get(inEntity);
		FieldChanges changes = new FieldChanges();
		for (Map.Entry<String, Object> entry : snapshot(inEntity).entrySet()) {
			Object now = entry.getValue();
			Object was = before == null ? null : before.get(entry.getKey());
			if (!(now instanceof Members) && !(now instanceof Map) && !(was instanceof Members) && !Objects.deepEquals(was, now)) {
				changes.setFieldChange(MetafieldIdFactory.valueOf(entry.getKey()), was, now);
			}
		}
		return changes;
	}

	/** Applies the changes a hook added to (or changed in) the ones it was given. */
	private static void applyMore(HibernatingEntity inEntity, FieldChanges inGiven, FieldChanges inMore) {
		for (FieldChange fc : inMore.getFieldChangeList()) {
			FieldChange given = inGiven.getFieldChange(fc.getFieldId());
			if (given == null || !Objects.deepEquals(given.getNewValue(), fc.getNewValue())) {
				inEntity.setFieldValue(fc.getFieldId(), fc.getNewValue());
			}
		}
	}

	private static final class Members {
		final List<Object> list;

		Members(Collection<?> inMembers) {
			list = new ArrayList<>(inMembers);
		}
	}
}
