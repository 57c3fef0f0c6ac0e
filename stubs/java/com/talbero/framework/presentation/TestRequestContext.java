// Stand-in for the host platform: a request context for tests (the thread's user).
package com.talbero.framework.presentation;

import com.talbero.framework.presentation.context.RequestContext;

public class TestRequestContext extends RequestContext {
}
