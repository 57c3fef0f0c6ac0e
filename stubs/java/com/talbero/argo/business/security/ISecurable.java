// Stand-in for the host platform: an entity whose business-unit fields data security checks.
package com.talbero.argo.business.security;

public interface ISecurable {
	BizFieldList getBizFieldList();
}
