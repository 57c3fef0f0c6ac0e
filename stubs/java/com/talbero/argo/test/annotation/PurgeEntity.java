// Stand-in for the host platform: one purge entity setting by its id.
package com.talbero.argo.test.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface PurgeEntity {
	String value();
}
