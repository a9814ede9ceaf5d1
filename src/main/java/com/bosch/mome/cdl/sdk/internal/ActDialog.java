/*
 * Lists the ACT names visible for the current connection, caches them, and builds a session object
 * for a chosen name. listNames filters the service table's lookup list through sink.filterVisible.
 * When an applicability flag holds, it also drops the names that the message filter accepts for
 * ids found in pending 0x70 messages, and publishes the filter table into the shared context.
 * getEntries reads numbered status and text context variables into hint pairs, and execute
 * replaces the cache with an empty list.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;
import java.util.List;

public class ActDialog extends ServiceFunction implements ServiceTableSource {

	private List<String> actNames = null;
	private Extensions dataFactory;
	private Logger logger = LoggerFactory.getLogger(getClass());

	public ActDialog(String dataSourceName, ConfigProvider configState,
			DivaaVariant connection, DiagnosticDataSource dataSource,
			Extensions dataFactory,
			VisibilityEvaluator visibilityEvaluator) {
		super(dataSourceName, configState, connection, dataSource, dataFactory, visibilityEvaluator);
		this.dataFactory = dataFactory;
	}


	@Override
	public List<String> listNames() throws ArgumentException,
			ZengineException, ConnectionException, InterruptedException {
		try {
			connection.checkSupported("ACT");
			// The list is built once per instance and reused until execute replaces it;
			// checkSupported still runs on every call.
			if (actNames == null) {
				actNames = sink.filterVisible(
						serviceTable.listLookup(connection.getName()),
						serviceTable.listFlagsA(connection.getName()), null, connection);
				if(ApplicabilityUtils.isApplicable("ToyotaActApplicabilityGlobal", serviceTable, dataSource)){
					MessageFilter messageFilter = new MessageFilter();
					List<String> names = actNames;
					Zengine zengine = connection.getConfig().getConfig();
					List<String> remaining = new ArrayList<String>();
					// The context variable is cast unchecked to a list of buffers; when it is
					// absent, the unfiltered names are kept and only a warning is logged.
					messageFilter.pendingMessages = (List<ByteBuffer2>) zengine.getCopState().variables.get("actAppConfirm");
					if (messageFilter.pendingMessages == null) {
						logger.warn(" actAppConfirm is null. Zengine context doesnot conatain actAppConfirm");
					} else {
						// 0x70 responses carry a base id followed by a 32 bit map of ids
						for (ByteBuffer2 message : messageFilter.pendingMessages) {
							if (message.getUnsignedByte(0) == 0x70 && message.length > 5) {
								int base = message.getUnsignedByte(1);
								int offset = 1;
								// Bytes 2 to 5 are read most significant bit first, with ids
								// starting at base + 1, so base 0x20 with byte 2 = 0x81 yields ids
								// 0x21 and 0x28.
								for (int i = 2; i <= 5; i++) {
									int bits = message.getUnsignedByte(i);
									for (int bit = 0; bit <= 7; bit++) {
										if ((0x80 >> bit & bits) != 0) {
											messageFilter.knownIds.add(Integer.valueOf(base + offset));
										}
										offset++;
									}
								}
							}
						}
						// Only names the filter does not return survive, so a name accepted by
						// filterApplicable is removed from the cached list.
						List<String> filtered = messageFilter.filterApplicable(names, connection, zengine);
						for (String name : names) {
							if (!filtered.contains(name)) {
								remaining.add(name);
							}
						}
						// Both context variables are written only when pending messages exist.
						zengine.getCopState().variables.put("valuesForPid_act", messageFilter.filterTable);
						zengine.getCopState().variables.put("IS_SHIFTING_REQUIRED", "TRUE");
						names = remaining;
					}
					actNames = names;
					}
			}
			return actNames;
		} catch (FunctionException fe) {
			throw new ArgumentException(fe);
		}catch (InternalException2 iex) {
			throw new ArgumentException(iex);
		}
	}

	@Override
	public DiagnosticSession3 findTable(String tableName) {
		// Returns null when the connection has no lookup entry for the name; otherwise the TP20
		// protocol constant selects one session class and any other protocol ActuatorEngineImpl,
		// both built from the same text and service arguments.
		ConnectionConfig lookup = serviceTable.getLookup(connection.getName(),
				tableName);
		DiagnosticSession3 table = null;
		if (lookup != null) {
			DisplayValue textRef = TextFactory.createValue(dataSource, serviceTable,
					tableName);
			table = lookup.protocol == ConnectionConfig.ProtocolType.VAG_TP20 ? new VagActuatorSession(
					textRef, serviceTable, lookup, connection, dataSource,
					dataFactory) : new ActuatorEngineImpl(textRef,
					serviceTable, lookup, connection, dataSource, dataFactory);
		}
		return table;
	}
	
			
	@Override
	public List<RangeBounds> getEntries() {
		List<RangeBounds> entries = new ArrayList<RangeBounds>();
		String infolabel = "";
		String infospec = "";
		int index = 0;
		// Scans ActDialog_InfoStatusN and ActDialog_InfoTextN for N = 0, 1, and so on. A missing
		// status becomes an empty label, but a missing text ends the scan by setting index to -1.
		// So texts 0 and 1 with no text 2 give two entries, and anything after a gap is never
		// read.
		while (index >= 0) {
			try {
				try {
					infolabel = connection.getState().requireVariable("ActDialog_InfoStatus" +index);
				} catch (ContextVariables.MissingVariableException ignored) {
					infolabel="";
				}
				infospec = connection.getState().requireVariable("ActDialog_InfoText"+ index);
				entries.add(new HintValue(new DisplayValue(dataSource,serviceTable,infolabel), new DisplayValue(dataSource,serviceTable,infospec)));
				index++;
			} catch (ContextVariables.MissingVariableException m) {
				index = -1;
			}
		}
		return entries;		
	}

	@Override
	public void execute() {
		// Leaves a non-null empty cache, so later listNames calls return this empty list without
		// filtering again.
		actNames = new ArrayList<String>();		
	}
	

}
