// Stand-in for the host platform: the purge settings an archive test runs with.
package com.talbero.argo.test.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface PurgeSettings {
	PurgeEntity[] value();
}
