// Stand-in for the host platform: the ULC request: the presentation request context of the thread's user.
package com.talbero.framework.ulc.server.context;

import com.talbero.framework.presentation.context.RequestContext;

public class UlcRequestContext extends RequestContext {
}
