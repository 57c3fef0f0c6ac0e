// Stand-in for the host platform: an entity whose changes are audited; it may vet each audit event.
package com.talbero.framework.persistence;

public interface Auditable {
	AuditEvent vetAuditEvent(AuditEvent inAuditEvent);
}
