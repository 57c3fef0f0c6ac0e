// Stand-in for the host platform: one audited change of an entity.
package com.talbero.framework.persistence;

public class AuditEvent {
}
