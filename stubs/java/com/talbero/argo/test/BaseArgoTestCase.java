// Stand-in for the host platform: base of argo tests, running under the reference user context.
package com.talbero.argo.test;

import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.atoms.ScopeEnum;
import com.talbero.argo.business.snx.SnxService;
import com.talbero.framework.persistence.Entity;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.test.TestUtils;
import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.message.MessageCollector;
import junit.framework.TestCase;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

import java.io.InputStream;
import java.io.Serializable;
import java.io.StringReader;

public abstract class BaseArgoTestCase extends TestCase {
	protected final HibernateApi _hibernateApi = HibernateApi.getInstance();

	public BaseArgoTestCase() {
	}

	public BaseArgoTestCase(String inName) {
		super(inName);
	}

	public UserContext getTestUserContextAtYrd1111() {
		return ContextHelper.getSystemUserContextForScope(ScopeEnum.YARD, ArgoTestUtil.getYrd1111().getPrimaryKey());
	}

	public UserContext getTestUserContextAtCpx11() {
		return ContextHelper.getSystemUserContextForScope(ScopeEnum.COMPLEX, ArgoTestUtil.getCpx11().getPrimaryKey());
	}

	public PersistenceTemplate sessionForYard1111() {
		return new PersistenceTemplate(getTestUserContextAtYrd1111());
	}

	public PersistenceTemplate sessionForCpx11() {
		return new PersistenceTemplate(getTestUserContextAtCpx11());
	}

	public void startHibernate() {
		startHibernateAtYard1111();
	}

	public void startHibernateAtYard1111() {
		startHibernateWithUser(getTestUserContextAtYrd1111());
	}

	public void startHibernateAtCpx11() {
		startHibernateWithUser(getTestUserContextAtCpx11());
	}

	public void startHibernateWithUser(UserContext inUserContext) {
		ContextHelper.setThreadUserContext(inUserContext);
	}

	public void flushHibernate() {
		_hibernateApi.flush();
	}

	public void endHibernate() {
		flushHibernate();
		ContextHelper.setThreadUserContext(null);
	}

	public void failOnException(String inComment, Throwable inCaught) {
		fail(inComment + " (" + this + "): " + inCaught);
	}

	public void assertTrueResponseSuccess(BizResponse inResponse) {
		TestUtils.assertTrueResponseSuccess(inResponse);
	}

	public void assertTrueResponseSuccess(String inMsg, BizResponse inResponse) {
		TestUtils.assertTrueResponseSuccess(inMsg, inResponse.getMessageCollector());
	}

	public void assertTrueResponseSuccess(String inMsg, MessageCollector inMc) {
		TestUtils.assertTrueResponseSuccess(inMsg, inMc);
	}

	public void assertTrueResponseSuccess(MessageCollector inMc) {
		TestUtils.assertTrueResponseSuccess(null, inMc);
	}

	public void assertResponseFailed(BizResponse inResponse, PropertyKey inKey) {
		TestUtils.assertResponseFailed(inResponse.getMessageCollector(), inKey);
	}

	public void assertResponseFailed(MessageCollector inMc, PropertyKey inKey) {
		TestUtils.assertResponseFailed(inMc, inKey);
	}

	public String getUniqueId(String inPrefix, int inDigits) {
		return ArgoTestUtil.getUniqueId(inPrefix, inDigits);
	}

	public Document loadDocumentFromClasspath(String inFile) {
		try (InputStream in = getClass().getResourceAsStream(inFile)) {
			assertNotNull("no file " + inFile, in);
			return new SAXBuilder().build(in);
		} catch (Exception e) {
			throw new IllegalStateException(inFile, e);
		}
	}

	public MessageCollector importSnxElement(Document inDocument, UserContext inUserContext) {
		return SnxService.importSnx(inDocument.getRootElement(), inUserContext);
	}

	public MessageCollector importSnxFromFile(String inFile, UserContext inUserContext) {
		MessageCollector mc = importSnxElement(loadDocumentFromClasspath(inFile), inUserContext);
		assertTrueResponseSuccess(mc);
		return mc;
	}

	public MessageCollector importSnxStringElement(String inXml) {
		try {
			MessageCollector mc = importSnxElement(new SAXBuilder().build(new StringReader(inXml)), getTestUserContextAtYrd1111());
			assertTrueResponseSuccess(mc);
			return mc;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public Element exportEntityViaSnx(String inEntityName, Serializable[] inKeys) {
		return SnxService.exportSnx(inEntityName, inKeys, getTestUserContextAtYrd1111());
	}

	public abstract static class EntityResolver {
		private final BaseArgoTestCase _test;

		public EntityResolver(BaseArgoTestCase inTest) {
			_test = inTest;
		}

		public abstract Entity executeStrategy();

		public Entity resolveEntity(int inSeconds) {
			for (int i = 0; i <= inSeconds; i++) {
				_test.flushHibernate();
				Entity found = executeStrategy();
				if (found != null) {
					return found;
				}
				try {
					Thread.sleep(1000L);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					return null;
				}
			}
			return null;
		}
	}
}
