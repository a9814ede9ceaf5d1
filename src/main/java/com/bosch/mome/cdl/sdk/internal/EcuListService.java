package com.bosch.mome.cdl.sdk.internal;

public class EcuListService extends HandlerBase {

	public EcuListService(DtcContext buffer) {
		super(buffer);
	}

	@Override
	public ResourceTask[] describeServices(int id, String httpVerb, ServiceCatalog catalog, String[] args)
			throws RequestException {
		// The ECU list task names no single target, so it carries null.
		final ResourceTask task = new ResourceTask(ResourceTask.ResourceType.ECULIST, httpVerb, catalog, null);
		return new ResourceTask[] { task };
	}
	
}
