// Stand-in for the host platform: small argo helpers (time, strings, deletes, atom labels).
package com.talbero.argo.business.api;

import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.portal.FieldChange;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.util.Atom;
import org.apache.log4j.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ArgoUtils {
	private static final Logger LOGGER = Logger.getLogger(ArgoUtils.class);

	private ArgoUtils() {
	}

	public static Date timeNow() {
		return new Date();
	}

	public static long timeNowMillis() {
		return System.currentTimeMillis();
	}

	/** The time as text in the thread's local time, e.g. 2024-01-31 13:45:10. */
	public static String convertDateToLocalTime(Date inDate) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(inDate);
	}

	/** Deletes the entity, logging instead of failing when it is already gone; a veto of the entity's delete hooks stands. */
	public static void carefulDelete(Object inEntity) {
		if (inEntity == null) {
			return;
		}
		HibernatingEntity entity = (HibernatingEntity) inEntity;
		if (entity.getPrimaryKey() != null && HibernateApi.getInstance().get(entity.getClass(), entity.getPrimaryKey()) == null) {
			LOGGER.warn("carefulDelete: " + inEntity + " is already gone");
			return;
		}
		HibernateApi.getInstance().delete(inEntity);
	}

	public static boolean isEmpty(String inValue) {
		return inValue == null || inValue.trim().isEmpty();
	}

	public static boolean isNotEmpty(String inValue) {
		return !isEmpty(inValue);
	}

	/** The text cut into pieces of at most inLength characters; null for null. */
	public static String[] splitByLenth(String inValue, int inLength) {
		if (inValue == null) {
			return null;
		}
		List<String> parts = new ArrayList<>();
		for (int i = 0; i < inValue.length(); i += inLength) {
			parts.add(inValue.substring(i, Math.min(inValue.length(), i + inLength)));
		}
		return parts.toArray(new String[0]);
	}

	public static Set<String> getDynamicCreateAsSet(String[] inSettings) {
		return inSettings == null ? new HashSet<>() : new HashSet<>(Arrays.asList(inSettings));
	}

	/** The default label of an atom: its key in words, e.g. PARTIAL_INBOND -> Partial inbond. */
	public static String getEnumDefaultLabel(Atom inAtom) {
		if (inAtom == null || inAtom.getKey() == null) {
			return null;
		}
		String words = inAtom.getKey().replace('_', ' ').toLowerCase();
		return words.isEmpty() ? words : Character.toUpperCase(words.charAt(0)) + words.substring(1);
	}

	/** The changes of the fields whose id starts with the prefix (e.g. the custom flex fields "unitCustomDFF..."). */
	public static List<FieldChange> getFlexFieldChanges(FieldChanges inChanges, String inPrefix) {
		List<FieldChange> found = new ArrayList<>();
		if (inChanges != null) {
			for (FieldChange fc : inChanges.getFieldChangeList()) {
				if (String.valueOf(fc.getFieldId().getFieldId()).startsWith(inPrefix)) {
					found.add(fc);
				}
			}
		}
		return found.isEmpty() ? null : found;
	}
}
