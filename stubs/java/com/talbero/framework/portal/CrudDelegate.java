// Stand-in for the host platform: runs requests. A request name maps (classpath files cargo-requests.properties and
// host-requests.properties: name=beanId.method) to a bean method(BizRequest, BizResponse), run in a transaction for the request's
// user; what it throws (a BizViolation, a failure) becomes error messages in the response, and its changes are rolled back.
package com.talbero.framework.portal;

import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.internationalization.PropertyKeyFactory;
import com.talbero.framework.util.message.MessageLevel;
import org.apache.log4j.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

public class CrudDelegate {
	private static final Logger LOGGER = Logger.getLogger(CrudDelegate.class);
	private static final String[] REQUEST_FILES = {"host-requests.properties", "cargo-requests.properties"};
	private static final PropertyKey UNKNOWN_REQUEST = PropertyKeyFactory.keyWithFormat("UNKNOWN_REQUEST", "Unknown request {0}");
	private static final PropertyKey NO_REQUEST_METHOD = PropertyKeyFactory.keyWithFormat("NO_REQUEST_METHOD", "Bean {0} has no method {1}(BizRequest, BizResponse)");
	private static final CrudBizDelegate BIZ_DELEGATE = new BizPortalBizDelegate();
	private static Map<String, String> _requests;

	public static BizResponse executeBizRequest(BizRequest inRequest, String inRequestName) {
		BizResponse response = new BizResponse(inRequest);
		String target = getRequestMap().get(inRequestName);
		if (target == null || target.lastIndexOf('.') < 0) {
			LOGGER.warn("unknown request " + inRequestName);
			response.appendMessage(MessageLevel.SEVERE, UNKNOWN_REQUEST, null, inRequestName);
			return response;
		}
		String beanId = target.substring(0, target.lastIndexOf('.')).trim();
		String methodName = target.substring(target.lastIndexOf('.') + 1).trim();
		PersistenceTemplate.execute(inRequest.getUserContext(), response, () -> {
			Object bean = Roastery.getBean(beanId);
			Method method = findMethod(bean.getClass(), methodName);
			if (method == null) {
				throw BizViolation.create(NO_REQUEST_METHOD, null, beanId, methodName);
			}
			try {
				method.invoke(bean, inRequest, response);
			} catch (InvocationTargetException e) {
				throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
			}
		});
		return response;
	}

	public static CrudBizDelegate getBizDelegate() {
		return BIZ_DELEGATE;
	}

	public static BizResponse requestUpdate(UserContext inUserContext, String inEntityName, Serializable inKey, FieldChanges inChanges) {
		return BIZ_DELEGATE.requestUpdate(inUserContext, inEntityName, inKey, inChanges);
	}

	/** The request names and their bean.method targets, from every request file on the classpath. */
	public static synchronized Map<String, String> getRequestMap() {
		if (_requests == null) {
			Map<String, String> requests = new TreeMap<>();
			for (String file : REQUEST_FILES) {
				try {
					for (URL url : Collections.list(CrudDelegate.class.getClassLoader().getResources(file))) {
						Properties props = new Properties();
						try (InputStream in = url.openStream()) {
							props.load(in);
						}
						for (String name : props.stringPropertyNames()) {
							requests.put(name, props.getProperty(name).trim());
						}
					}
				} catch (IOException e) {
					LOGGER.error("cannot read " + file, e);
				}
			}
			_requests = Collections.unmodifiableMap(requests);
		}
		return _requests;
	}

	private static Method findMethod(Class<?> inClass, String inName) {
		for (Method m : inClass.getMethods()) {
			Class<?>[] types = m.getParameterTypes();
			if (m.getName().equals(inName) && types.length == 2 && types[0].isAssignableFrom(BizRequest.class) && types[1].isAssignableFrom(BizResponse.class)) {
				m.setAccessible(true);
				return m;
			}
		}
		return null;
	}
}
