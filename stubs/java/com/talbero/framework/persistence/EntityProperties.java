// Stand-in for the host platform: reads and writes entity properties by name (a dotted path for a compound field) through the entities' getters and setters.
package com.talbero.framework.persistence;

import com.talbero.framework.util.Atom;
import com.talbero.framework.util.AtomizedEnum;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class EntityProperties {
	private static final Object NO_CONVERSION = new Object();
	private static final Map<Class<?>, List<Field>> PROPERTY_FIELDS = new ConcurrentHashMap<>();
	private static final Map<Class<?>, List<Field>> STATE_FIELDS = new ConcurrentHashMap<>();
	private static final Map<String, java.util.Optional<Method>> GETTERS = new ConcurrentHashMap<>();
	private static final Map<String, List<Method>> SETTERS = new ConcurrentHashMap<>();

	private EntityProperties() {
	}

	/** The value at the end of the path; null when a node on the way is null. */
	public static Object read(Object inTarget, String inPath) {
		Object value = inTarget;
		for (String node : inPath.split("\\.")) {
			if (value == null) {
				return null;
			}
			value = readOne(value, node);
		}
		return value;
	}

	/** Sets the last node of the path on the object the rest of the path leads to (nothing when that is null). */
	public static void write(Object inTarget, String inPath, Object inValue) {
		int dot = inPath.lastIndexOf('.');
		Object target = dot < 0 ? inTarget : read(inTarget, inPath.substring(0, dot));
		if (target != null) {
			writeOne(target, inPath.substring(dot + 1), inValue);
		}
	}

	public static boolean hasProperty(Object inTarget, String inName) {
		return getter(inTarget.getClass(), inName) != null || field(inTarget.getClass(), inName) != null;
	}

	static Object readOne(Object inTarget, String inName) {
		if (inTarget instanceof HibernatingEntity && "primaryKey".equals(inName)) {
			return ((HibernatingEntity) inTarget).getPrimaryKey();
		}
		if (inTarget instanceof Collection && "size".equals(inName)) {
			return (long) ((Collection<?>) inTarget).size();
		}
		if (inTarget instanceof Map) {
			return ((Map<?, ?>) inTarget).get(inName);
		}
		Method getter = getter(inTarget.getClass(), inName);
		if (getter != null) {
			return invoke(getter, inTarget);
		}
		Field field = field(inTarget.getClass(), inName);
		if (field != null) {
			return get(field, inTarget);
		}
		if (inTarget instanceof HibernatingEntity) {
			Map<?, ?> flex = ((HibernatingEntity) inTarget).getCustomFlexFields();
			if (flex != null && flex.containsKey(inName)) {
				return flex.get(inName);
			}
			return ((HibernatingEntity) inTarget).synthesizeFieldValue(com.talbero.framework.metafields.MetafieldIdFactory.valueOf(inName));
		}
		throw new NoSuchPropertyException(inName, inTarget);
	}

	@SuppressWarnings("unchecked")
	static void writeOne(Object inTarget, String inName, Object inValue) {
		if (inTarget instanceof Map) {
			((Map<String, Object>) inTarget).put(inName, inValue);
			return;
		}
		List<Method> setters = setters(inTarget.getClass(), inName);
		for (Method setter : setters) {
			Object value = convert(inValue, setter.getParameterTypes()[0]);
			if (value != NO_CONVERSION) {
				invoke(setter, inTarget, value);
				return;
			}
		}
		Field field = setters.isEmpty() ? field(inTarget.getClass(), inName) : null;
		if (field != null) {
			Object value = convert(inValue, field.getType());
			if (value != NO_CONVERSION) {
				set(field, inTarget, value);
				return;
			}
		}
		if (setters.isEmpty() && field == null && inTarget instanceof HibernatingEntity && inName.toLowerCase().contains("custom")) {
			HibernatingEntity entity = (HibernatingEntity) inTarget;
			if (entity.getCustomFlexFields() == null) {
				entity.setCustomFlexFields(new java.util.LinkedHashMap<>());
			}
			entity.getCustomFlexFields().put(inName, inValue);
			return;
		}
		if (setters.isEmpty() && field == null) {
			throw new NoSuchPropertyException(inName, inTarget);
		}
		Class<?> type = setters.isEmpty() ? field.getType() : setters.get(0).getParameterTypes()[0];
		if (HibernatingEntity.class.isAssignableFrom(type) && inValue instanceof Serializable) {
			HibernateApi.getInstance().load(type, inValue); // a key no entity of the property's type has: refused naming the entity and key
		}
		throw new IllegalArgumentException("wrong value type for '" + inName + "' on " + inTarget.getClass().getSimpleName() + ": " + inValue
				+ " (" + inValue.getClass().getSimpleName() + ")");
	}

	/** Thrown for a field the object has no property for. */
	public static class NoSuchPropertyException extends IllegalArgumentException {
		NoSuchPropertyException(String inName, Object inTarget) {
			super("no property '" + inName + "' on " + inTarget.getClass().getSimpleName());
		}
	}

	/** The value as the given type: itself, a number or text turned into the type, or the entity with that key; NO_CONVERSION if none fits. */
	static Object convert(Object inValue, Class<?> inType) {
		Class<?> type = wrapper(inType);
		if (inValue == null) {
			return inType.isPrimitive() ? NO_CONVERSION : null;
		}
		if (type.isInstance(inValue)) {
			return inValue;
		}
		if (inValue instanceof Number || inValue instanceof String && Number.class.isAssignableFrom(type)) {
			Object number = number(inValue, type);
			if (number != null) {
				return number;
			}
		}
		if (type == String.class && (inValue instanceof Number || inValue instanceof Atom)) {
			return inValue instanceof Atom ? ((Atom) inValue).getKey() : inValue.toString();
		}
		if (inValue instanceof String) {
			String text = ((String) inValue).trim();
			if (type == Boolean.class && ("true".equalsIgnoreCase(text) || "false".equalsIgnoreCase(text))) {
				return Boolean.valueOf(text);
			}
			if (AtomizedEnum.class.isAssignableFrom(type)) {
				AtomizedEnum atom = AtomizedEnum.getEnum(type, text);
				return atom == null ? NO_CONVERSION : atom;
			}
			if (type.isEnum()) {
				for (Object constant : type.getEnumConstants()) {
					if (((Enum<?>) constant).name().equals(text)) {
						return constant;
					}
				}
			}
		}
		if ((HibernatingEntity.class.isAssignableFrom(type) || type.isInterface()) && inValue instanceof Serializable && !(inValue instanceof HibernatingEntity)) {
			Object entity = HibernateApi.getInstance().get(type, (Serializable) inValue);
			return entity == null ? NO_CONVERSION : entity;
		}
		return NO_CONVERSION;
	}

	private static Object number(Object inValue, Class<?> inType) {
		BigDecimal n;
		try {
			n = new BigDecimal(inValue.toString().trim());
		} catch (NumberFormatException e) {
			return null;
		}
		if (inType == Long.class) {
			return n.longValue();
		} else if (inType == Integer.class) {
			return n.intValue();
		} else if (inType == Double.class) {
			return n.doubleValue();
		} else if (inType == Float.class) {
			return n.floatValue();
		} else if (inType == Short.class) {
			return n.shortValue();
		} else if (inType == BigDecimal.class || inType == Number.class) {
			return n;
		}
		return null;
	}

	static Class<?> wrapper(Class<?> inType) {
		if (!inType.isPrimitive()) {
			return inType;
		}
		if (inType == long.class) {
			return Long.class;
		} else if (inType == int.class) {
			return Integer.class;
		} else if (inType == double.class) {
			return Double.class;
		} else if (inType == boolean.class) {
			return Boolean.class;
		} else if (inType == float.class) {
			return Float.class;
		} else if (inType == short.class) {
			return Short.class;
		}
		return inType == char.class ? Character.class : Byte.class;
	}

	/** The property a field holds: its name, without the leading _ of a mapped _xxx field. */
	public static String name(Field inField) {
		return inField.getName().startsWith("_") ? inField.getName().substring(1) : inField.getName();
	}

	/** The persistent properties: instance fields of the entity classes below HibernatingEntity, except transient ones and those named _x (unless mapped: a getter for x). */
	public static List<Field> propertyFields(Class<?> inClass) {
		return PROPERTY_FIELDS.computeIfAbsent(inClass, c -> {
			List<Field> fields = new ArrayList<>();
			for (Field f : stateFields(c)) {
				if (f.getDeclaringClass() != HibernatingEntity.class && !Modifier.isTransient(f.getModifiers())
						&& (!f.getName().startsWith("_") || findGetter(c, name(f)) != null)) {
					fields.add(f);
				}
			}
			return fields;
		});
	}

	/** Every instance field from the top entity class down (what a transaction rollback restores). */
	static List<Field> stateFields(Class<?> inClass) {
		return STATE_FIELDS.computeIfAbsent(inClass, c -> {
			List<Class<?>> chain = new ArrayList<>();
			for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass()) {
				chain.add(0, k);
			}
			List<Field> fields = new ArrayList<>();
			for (Class<?> k : chain) {
				for (Field f : k.getDeclaredFields()) {
					if (!Modifier.isStatic(f.getModifiers()) && !f.isSynthetic()) {
						f.setAccessible(true);
						fields.add(f);
					}
				}
			}
			return fields;
		});
	}

	static Object get(Field inField, Object inTarget) {
		try {
			return inField.get(inTarget);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	static void set(Field inField, Object inTarget, Object inValue) {
		try {
			if (!Modifier.isFinal(inField.getModifiers())) {
				inField.set(inTarget, inValue);
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Method getter(Class<?> inClass, String inName) {
		return GETTERS.computeIfAbsent(inClass.getName() + "#" + inName, k -> java.util.Optional.ofNullable(findGetter(inClass, inName))).orElse(null);
	}

	private static Method findGetter(Class<?> inClass, String inName) {
		String cap = Character.toUpperCase(inName.charAt(0)) + inName.substring(1);
		for (Class<?> k = inClass; k != null && k != Object.class; k = k.getSuperclass()) {
			for (Method m : k.getDeclaredMethods()) {
				if (m.getParameterCount() == 0 && !Modifier.isStatic(m.getModifiers()) && !m.isBridge()
						&& (m.getName().equals("get" + cap) || m.getName().equals("is" + cap) && wrapper(m.getReturnType()) == Boolean.class)) {
					m.setAccessible(true);
					return m;
				}
			}
		}
		return null;
	}

	private static List<Method> setters(Class<?> inClass, String inName) {
		return SETTERS.computeIfAbsent(inClass.getName() + "#" + inName, k -> findSetters(inClass, inName));
	}

	private static List<Method> findSetters(Class<?> inClass, String inName) {
		String name = "set" + Character.toUpperCase(inName.charAt(0)) + inName.substring(1);
		List<Method> setters = new ArrayList<>();
		for (Class<?> k = inClass; k != null && k != Object.class; k = k.getSuperclass()) {
			for (Method m : k.getDeclaredMethods()) {
				if (m.getName().equals(name) && m.getParameterCount() == 1 && !Modifier.isStatic(m.getModifiers()) && !m.isBridge()) {
					m.setAccessible(true);
					setters.add(m);
				}
			}
		}
		return setters;
	}

	private static Field field(Class<?> inClass, String inName) {
		for (Field f : stateFields(inClass)) {
			if (f.getName().equals(inName)) {
				return f;
			}
		}
		return null;
	}

	private static Object invoke(Method inMethod, Object inTarget, Object... inArgs) {
		try {
			return inMethod.invoke(inTarget, inArgs);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException) {
				throw (RuntimeException) cause;
			}
			if (cause instanceof Error) {
				throw (Error) cause;
			}
			throw new IllegalStateException(cause);
		}
	}
}
