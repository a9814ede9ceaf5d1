/*
 * Declares ident lookups by UUID or by name, name listing, grouped listing and lifecycle access,
 * where most lookups declare argument, engine, connection and interruption failures.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.List;
import java.util.UUID;

public interface IdentService extends ControlLifecycle {
	Lifecycle getCurrentIdent();
	Parameter findByUuid(UUID identParamId) throws ArgumentException,
			ZengineException, ConnectionException, InterruptedException;
	List<String> listNames() throws ArgumentException, ZengineException,
			ConnectionException, InterruptedException;
	Parameter findByName(String name);
	Lifecycle getIdentByKey(ComConfig.ComControllerType protocol);
	List<ActualValueGroup> listAll() throws ArgumentException,
			ZengineException, ConnectionException, InterruptedException;

}
