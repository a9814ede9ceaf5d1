package com.bosch.mome.cdl.sdk.internal;

public class InformativeIdentService extends HandlerBase {

	public InformativeIdentService(DtcContext buffer) {
		super(buffer);
	}

	@Override
	public ResourceTask[] describeServices(int id, String httpVerb, ServiceCatalog catalog, String[] args)
			throws RequestException {
		// args needs at least three elements, or this throws ArrayIndexOutOfBoundsException.
		final String name = args[2];
		final NamedItem ident = new NamedItem(name);
		final ResourceTask task = new ResourceTask(
				ResourceTask.ResourceType.INFORMATIVEIDENT, httpVerb, catalog, ident);
		return new ResourceTask[] { task };
	}
}
