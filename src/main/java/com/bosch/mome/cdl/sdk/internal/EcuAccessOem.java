/*
 * Serves one diagnostic unit through the DiagnosticAccess interface. executeRequest identifies the
 * variant and creates a fresh LazyServices, and most read and write methods return ECUERROR while
 * no variant is known, so it has to run first. The handlers fetch data from the lazy services,
 * turn it into DataMap/JsonArray2 answers and pass them to resultStore.complete. Every caught
 * failure goes through handleError to session.recordException. Lookups are cached in valuesByName,
 * statusByName and dtcInfos, and setConnected tears down the AV group, the services and, when
 * asked to, the event engine and the identifier session.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.UUID;

/**
 * This class represents one ECU instance.
 */
public class EcuAccessOem implements DiagnosticAccess {
	
	private final Logger logger = LoggerFactory.getLogger(getClass());
	
	/**
	 * Controller shared with the hint manager: its urlDecoder holds the UUID-keyed temporary tasks
	 * (DTC clear, AV group) and recordException receives every handled error.
	 */
	private ServiceController session;

	/**
	 * Package-visible flag that isReady reports together with clearingDtcs.
	 */
	boolean busy = false;
	/**
	 * Written only through setEnabled and read through isValid; setConnected sets it to false at
	 * the end of every close.
	 */
	private boolean canceled;
	/**
	 * Receives completed answers and the numbers read from AVs, keyed by name and, when dirty,
	 * also by UUID string.
	 */
	private ResultStore resultStore;
	/**
	 * Returned by getName, while ecuName goes into every link path and DTC source.
	 */
	private String dbName;
	private String ecuName;
	/**
	 * Source for display values and for the factory attributes read in setPayload.
	 */
	private DiagnosticDataSource ecuInfo;
	/**
	 * Taken from controller.connection and passed to every DisplayValue this class builds.
	 */
	private Configuration language;
	/**
	 * User-interaction helper to confirm to precondition requests.
	 */
	private HintManager hintManager;
	/**
	 * Starts as NOTSEARCHED and changes only through setAvailability.
	 */
	private Availability availability;
	/**
	 * True when the identified variant reports that it is not ready; isAvailable returns it.
	 */
	private boolean identification;
	/**
	 * AV parameters keyed by the id used to look them up, filled by readResponse and findAv so
	 * that repeated reads skip the sensor service.
	 */
	private HashMap<String, Parameter> valuesByName;
	/**
	 * Statuses keyed by item name, shared by loadItem (sequences) and writeEcuConfig (actuators);
	 * once an entry exists it is reused without asking the services again.
	 */
	private HashMap<String, EcuStatus> statusByName;
	/**
	 * Gets a ServiceRequest on each connect, is awaited on every close and is reset and dropped
	 * only when setConnected(true) runs.
	 */
	private Zengine events;
	/**
	 * Service holder built by executeRequest from the identified variant; reset releases and nulls
	 * its cached services.
	 */
	private LazyServices urlConfirmer;
	/**
	 * The identified variant of this ECU.
	 */
	private DivaaVariant variant;
	/**
	 * Identifies the variant in executeRequest; setConnected(true) resets it and sets it to null.
	 */
	private EcuIdentifier vciSession;
	
	/**
	 * JSON list of the last read DTCs.
	 */
	private JsonArray2 dtcs;
	/**
	 * The last read DTCs.
	 */
	private List<Dtc3> dtcInfos;
	
	/**
	 * Selection taken from the sensor service on the first readResponseHolder call, started then
	 * and stopped on later calls; setConnected resets it.
	 */
	private Lifecycle avGroupSelection;
	/**
	 * Key of the AVGROUP sub-task in session.urlDecoder; a new group or a close unregisters the
	 * previous one by storing null under it.
	 */
	private UUID avGroupId;
	
	/**
	 * Releases every cached service of the current LazyServices through runSafely, then nulls each
	 * field. Returns OK when nothing was cached, VCIERROR only if a StepException escapes, which
	 * is recorded with no task.
	 */
	@Override
	public AccessResult reset() {
		AccessResult result = AccessResult.OK;
		try {
			if (urlConfirmer != null) {
				// release all cached services
				LazyServices services = urlConfirmer;
				services.runSafely(services.ecuService);
				services.runSafely(services.sensorService);
				services.runSafely(services.sensorTable);
				services.runSafely(services.diagService);
				services.runSafely(services.tableService);
				services.runSafely(services.identService);
				services.runSafely(services.flashService);
				services.runSafely(services.linkService);
				services.runSafely(services.dataService);
				// Nulling after release makes the lazy getters, and the direct null checks in
				// writeVciData, writeEcuData and readEcuConfig, fetch new instances instead of
				// reusing released ones.
				services.ecuService = null;
				services.sensorService = null;
				services.sensorTable = null;
				services.diagService = null;
				services.tableService = null;
				services.identService = null;
				services.flashService = null;
				services.linkService = null;
				services.dataService = null;
			}
		} catch (StepException e) {
			handleError(e, null);
			result = AccessResult.VCIERROR;
		}

		return result;
	}
	
	
	/**
	 * Stores the collaborators, starts with availability NOTSEARCHED and empty caches, and derives
	 * group and syskeys from the ECU's locale descriptor; it talks to no ECU.
	 */
	public EcuAccessOem(ServiceController controller, String name, String filename, DiagnosticDataSource ecu, ResultStore queue, Zengine zengine, EcuIdentifier vciSession) {
		this.session = controller;
		resultStore = queue;
		dbName = name;
		ecuName = filename;
		ecuInfo = ecu;
		language = controller.connection;
		hintManager = new HintManager(controller);
		availability = Availability.NOTSEARCHED;
		valuesByName = new HashMap<String, Parameter>();
		statusByName = new HashMap<String, EcuStatus>();
		logger.debug("Create EcuAccess instance: " + filename + " from DB: " + name);
		events = zengine;
		this.vciSession = vciSession;
		if (logger.isErrorEnabled()) {
			logger.error("Created ECU access for {}", filename);
		}
		Descriptor descr = ecu.getLocale();
		String path = descr.targetPath;
		// The target path wins and the source path is the fallback; with both null, group stays
		// null and setResult puts null under "group".
		if (path == null) {
			path = descr.sourcePath;
		}
		if (path != null) {
			group = ErrorDetailMapper.of(new DisplayValue(language, ecu, path));
		}
		
		// Fill in SysKeys
		this.syskeys = new ArrayList<String>();
		// Each descriptor item becomes "name/label" with a null part replaced by an empty string,
		// e.g. name "A" with a null label gives "A/".
		for (SortedLabeledValue value: descr.items) {
			String key = value.getName();
			if (key == null) {
				key = "";
			}
			String val = value.label;
			if (val == null) {
				val = "";
			}
			syskeys.add(key + '/' + val);
		}
	}

	/**
	 * Group of ECU from Description.
	 */
	private DataMap group;

	/**
	 * Lazily creates the display title of this ECU.
	 * @return the title.
	 */
	@Override
	public IdentValue getSensorAccessor() {
		// Built once from ecuName; setErrorData turns this same object into cachedName on its
		// first call.
		if (title == null) {
			title = new DisplayValue(language, ecuInfo, ecuName);
		}
		return title;
	}
	private DisplayValue title;
	
	/**
	 * The cached display name of this ECU.
	 */
	private DataMap cachedName;
	
	/**
	 * SysKeys
	 */
	private ArrayList<String> syskeys;

	/**
	 * The name is cached.
	 * @param details the target for the name.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void setErrorData(DataMap details) {
		// Converted once; every later call puts the same map instance into the given details under
		// "name".
		if (cachedName == null) {
			cachedName = ErrorDetailMapper.of(getSensorAccessor());
		}
		details.put("name", cachedName);
	}
	
	@Override
	public void setResult(DataMap result) {
		// Group map derived in the constructor, or null when the descriptor had no path.
		result.put("group", group);
	}
	
	@Override
	public void setRequestData(DataMap request) {
		// Wraps the syskeys list in a new JsonArray2 on each call.
		request.put("syskey", new JsonArray2(syskeys));
	}

	/**
	 * Lazily built map of the factory attribute looked up in setPayload.
	 */
	private DataMap securityHint;

	@SuppressWarnings("unchecked")
	@Override
	public void setPayload(DataMap payload) {
		// Retried on each call while it is still null, so a missing factory or attribute puts null
		// under "securityhint" and triggers the lookup again next time.
		if (securityHint == null) {
			NamedAttributes factory = ecuInfo.getFactory();
			if (factory != null) {
				String hint = factory.attributes.get("SD_SICHERHEITSHINWEIS");
				if (hint != null) {
					DisplayValue safetyDef = new DisplayValue(language, ecuInfo, hint);
					securityHint = ErrorDetailMapper.of(safetyDef);
				}
			}
		}
		payload.put("securityhint", securityHint);
	}
	
	/**
	 * Connect step: defaults missing pins to ProtocolId.EMPTY and keeps them as connection, sends
	 * a ServiceRequest carrying the pins' specs as syskeys when present, identifies the variant
	 * unless one is cached, and builds new LazyServices. InterruptedException and model failures
	 * give ECUERROR, a StepException gives VCIERROR, and the perf timer stops in every case.
	 */
	@Override
	public AccessResult executeRequest(Response2 task, Vci vci) {
		AccessResult result = AccessResult.ECUERROR;
		try {
			PerfLog.perfStart("EcuAccessOem:connect");
			if (logger.isErrorEnabled()) {
				logger.error("Connecting {} ", ecuName);
			}
			if (task.pins == null) {
				task.pins = ProtocolId.EMPTY;
			}
			connection = task.pins;
			// Raw list passed straight to the request builder.
			ArrayList syskeys = connection.specs;
			if (syskeys != null) {
				events.sendRequest(new ServiceRequest.ServiceRequestBuilder().syskeys(syskeys).build());
			} else {
				events.sendRequest(new ServiceRequest.ServiceRequestBuilder().build());
			}
			
			// A variant from an earlier connect is reused unless setConnected with forceClose
			// dropped it; dtcInfos is cleared only here, so readSensorValue reads the DTC list
			// again after a new identification.
			if (variant == null) {
				dtcInfos = null;
				variant = vciSession.identify();
			}
			String varName = variant.getName();
			if (logger.isErrorEnabled()) {
				logger.error("Detected variant: {}", varName);
			}

			// Stored for isAvailable; it is the inverse of the variant's readiness.
			identification = ! variant.isReady();
			// Replaces any previous LazyServices; reset releases only the services held by the
			// instance current at that time.
			urlConfirmer = new LazyServices(variant);
			if (task.pins == null) {
				task.pins = ProtocolId.EMPTY;
			}
			// Keeps connection equal to task.pins after the calls above.
			connection = task.pins;
			return AccessResult.OK;
		} catch (InterruptedException e) {
			handleError(e, task);
		} catch (ModelException e) {
			handleError(e, task);
		} catch (ModelRuntimeException r) {
			handleError(r, task);
		} catch (StepException s) {
			handleError(s, task);
			result = AccessResult.VCIERROR;
		} finally {
			PerfLog.perfStop("EcuAccessOem:connect");
		}

		return result;
	}

	/**
	 * When set, closing also drops the identified variant.
	 */
	boolean forceClose;
	
	/**
	 * Closes the unit despite its name: drops the variant if forceClose is set, unregisters and
	 * resets the AV group, releases the services, and waits for pending events. Only when
	 * connected is true are vciSession and events reset and set to null. Last, setEnabled(false)
	 * makes isValid return false.
	 */
	@Override
	public void setConnected(boolean connected) {
		if (logger.isErrorEnabled()) {
			logger.error("Closing {}...", ecuName);
		}
		if (forceClose) {
			variant = null;
		}
		if (avGroupId != null) {
			// Storing null under the id removes the AV group task, the same way the other handlers
			// drop temporary tasks.
			session.urlDecoder.putTemporary(avGroupId, null);
			avGroupId = null;
		}
		if (avGroupSelection != null) {
			try {
				// Only a StepException is recorded; model, function and interrupt failures are
				// ignored so the close carries on.
				avGroupSelection.reset();
			} catch (ModelRuntimeException e) {
				// ignored
			} catch (StepException e) {
				handleError(e, null);
			} catch (FunctionException | InterruptedException e) {
				// ignored
			}
			avGroupSelection = null;
		}
		// Services are released before the event engine is awaited and possibly reset.
		reset();
		if (events != null) {
			try {
				events.await();
			} catch (StepException e) {
				handleError(e, null);
			} catch (InterruptedException e) {
				// ignored
			}
		}
		if (connected) {
			if (logger.isErrorEnabled()) {
				logger.error("Closing {} zengine and divaa", ecuName);
			}
			if (vciSession != null) {
				vciSession.reset();
				// After this, vciSession and events are null, and executeRequest calls both of
				// them.
				vciSession = null;
			}
			if (events != null) {
				events.reset();
				events = null;
			}
		}
		setEnabled(false);
		if (logger.isErrorEnabled()) {
			logger.error("Closing {} done", ecuName);
		}
	}
	
	/**
	 * Reads one AV. The parameter comes from the cache or from the sensor service, by the
	 * request's UUID when one is given and otherwise by label. After the variant check, it fills
	 * the request's display fields, records the value in resultStore and answers with an "av"
	 * array of one element. StepException gives VCIERROR; the other caught failures leave
	 * result.result unchanged.
	 */
	@Override
	public ResultHolder readResponse(Response2 task) {
		ResultHolder result = new ResultHolder();
		
		AvValue request = (AvValue) task.request;
		String detail;
		if (request.name2 != null) {
			detail = request.name2.getLabel();
		} else {
			detail = null;
		}
		
		try {
			PerfLog.perfStart("EcuAccessOem:requestAv");
			String id;
			if (request.name2 != null) {
				id = request.name2.getLabel();
			} else {
				id = null;
			}
			UUID avGroupId = request.uuid;
			Parameter item = valuesByName.get(id);
			// Without a variant no lookup is made, and variant.getName() below throws a
			// NullPointerException that the catch records.
			if ((item == null) && (variant != null)) {
				if (avGroupId != null) {
					item = urlConfirmer.getSensorService().findByUuid(avGroupId);
				} else {
					item = urlConfirmer.getSensorService().findByName(id);
				}
				if (item != null) {
					// Cached under the label id even when found by UUID, so a later request with
					// the same label reuses this parameter.
					valuesByName.put(id, item);
				} else if (logger.isErrorEnabled()) {
					logger.error("Unknown AV: {}", id);
				}
			}
			String requiredVar = request.label;
			String actualVar = variant.getName();
			// The required label is searched as text: required "V1,V2" with actual "V2" matches,
			// as does any label containing "BaseVariant" or no label at all.
			boolean match = (requiredVar == null) || requiredVar.contains(actualVar) || requiredVar.contains("BaseVariant");
			if (!match) {
				handleError(new NoSuchElementException("Actual variant " + actualVar + " not matching with required variant " + requiredVar), task);
			} else if (item == null) {
				handleError(new NoSuchElementException(detail + " not contained in variant " + actualVar), task);
			} else {
				// The request object is overwritten with the parameter's own data, so the answer
				// describes the resolved item and not the incoming label.
				request.name2 = item.getChildB();
				request.hint = item.getChildD();
				request.type = item.getKind().toString();
				item.connect();
				result.result = AccessResult.OK;
				request.useUuid = item.getUuid() != null;
				IdentValue valueSp = item.getChildC();
				// Without a display value the request shows IdentValue.UNKNOWN and status stays
				// unset; the status is derived only for TypedMarker items that have one.
				if (valueSp == null) {
					request.displayValue = IdentValue.UNKNOWN;
					IdentValue title = item.getChildA();
					if (title != null) {
						request.unit = title;
					}
				} else {
					request.displayValue = valueSp;
					if (item instanceof TypedMarker) {
						try {
							request.status = toStatus(item.requireUuid());
						} catch (IdentificationException e) {
							logger.info(item.getName() + " not supporting status UUIDs");
						}
					}
					IdentValue title = item.getChildA();
					if (title != null) {
						request.unit = title;
					}
				}
				DataMap json = result.data;
				json.put("uplink", ResourcePaths.join("ecu", ecuName, "avs"));
				JsonArray2 content = new JsonArray2();
				json.put("av", content);
				Number value = item.getValue();
				if (value != null) {
					// The value goes under the label id with false, and again under the UUID
					// string with true, but only when the item has a UUID and the store is dirty.
					resultStore.putNumber(id, value, false);
					UUID uuid = item.getUuid();
					request.rawValue = value;
					if ((uuid != null) && resultStore.dirty) {
						resultStore.putNumber(uuid.toString(), value, true);
						request.uuid = item.getUuid();
					}
				} else {
					request.rawValue = null;
				}
				DataMap element = request.toJson();
				content.items.add(element);
			}
		} catch (ModelException e) {
			handleError(e, task);
		} catch (InterruptedException e) {
			handleError(e, task);
		} catch (FunctionException e) {
			handleError(e, task);
		} catch (NumberFormatException n) {
			handleError(n, task);
		} catch (NullPointerException n) {
			handleError(n, task);
		} catch (ModelRuntimeException r) {
			handleError(r, task);
		} catch (StepException s) {
			handleError(s, task);
			// Only a StepException changes the outcome to VCIERROR.
			result.result = AccessResult.VCIERROR;
		} finally {
			PerfLog.perfStop("EcuAccessOem:requestAv");
		}

		return result;
	}

	
	/**
	 * Fixed identifiers that toStatus maps to true and false.
	 */
	private final UUID statusTrueId = UUID.fromString("0dbb3b5f-3377-4a35-b478-6159b2bfc0f9"); 
	private final UUID statusFalseId = UUID.fromString("0d1c19a2-328e-42a8-a9e0-7614cf094f78");
	
	/**
	 * Any other id, null included, throws IdentificationException because neither equals call
	 * matches.
	 */
	private Boolean toStatus(UUID id) throws IdentificationException {
		if (statusTrueId.equals(id)) {
			return true;
		} else if (statusFalseId.equals(id)) {
			return false;
		} else {
			throw new IdentificationException("Unknown status UUID");
		}
	}

	/**
	 * Lists every AV name through buildAvs without a filter and adds an "avgroups" array only when
	 * the sensor service has at least one group. Each group entry holds its name map and a link
	 * ecu/<ecuName>/avs/<label>. With no variant it returns ECUERROR without completing the task.
	 */
	@Override
	public AccessResult readEcuIdentity(Response2 task) {
		AccessResult result = AccessResult.ECUERROR;
		if (variant != null) {
			try {
				List<String> avNames = urlConfirmer.getSensorService().listNames();
				DataMap json = new DataMap();
				json.put("uplink", ResourcePaths.join("ecu", ecuName));

				json.put("avs", buildAvs(avNames, null));
				List<ActualValueGroup> groups = urlConfirmer.getSensorService().listAll();
				if (groups.size() > 0) {
					JsonArray2 gnames = new JsonArray2();
					json.put("avgroups", gnames);
					for (ActualValueGroup group: groups) {
						DataMap element = new DataMap();
						IdentValue name = group.name;
						ErrorDetailMapper nameMapper = new ErrorDetailMapper(name);
						element.put("name", nameMapper.toMap());
						element.put("link", ResourcePaths.join("ecu", ecuName, "avs", name.getLabel()));
						gnames.items.add(element);
					}
				}

				resultStore.complete(task, json, null);
				result = AccessResult.OK;
			} catch (StepException s) {
				handleError(s, task);
				result = AccessResult.VCIERROR;
			} catch (ModelRuntimeException r) {
				handleError(r, task);
			} catch (ModelException e) {
				handleError(e, task);
			} catch (InterruptedException e) {
				handleError(e, task);
			} catch (NullPointerException n) {
				handleError(n, task);
			}
		}

		return result;
	}

	/**
	 * Answers the AVs of the group whose name code equals the request's detail, filtered by that
	 * group's AV list. No matching group leaves ECUERROR with the task not completed, and each
	 * matching group completes the task once. With no LazyServices yet, the NullPointerException
	 * is recorded.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public AccessResult writeSensorValue(Response2 task) {
		AccessResult result = AccessResult.ECUERROR;

		ErrorWithDetail request = (ErrorWithDetail)task.request;
		String path = request.detail;
        
		try {
			List<ActualValueGroup> avGroups = urlConfirmer.getSensorService().listAll();
			for (ActualValueGroup grouped : avGroups) {
				if (grouped.name.getCode().equals(path)) {
					ArrayList<String> avSelection = grouped.avs;
					List<String> avNames = urlConfirmer.getSensorService().listNames();
					
					DataMap json = new DataMap();
					json.put("uplink", ResourcePaths.join("ecu", ecuName));
					json.put("avs", buildAvs(avNames, avSelection));
					resultStore.complete(task, json, null);
					result = AccessResult.OK;
				}
			}
		} catch (StepException s) {
			handleError(s, task);
			result = AccessResult.VCIERROR;
		} catch (ModelRuntimeException r) {
			handleError(r, task);
		} catch (ModelException e) {
			handleError(e, task);
		} catch (InterruptedException e) {
			handleError(e, task);
		} catch (NullPointerException n) {
			handleError(n, task);
		}

		return result;
	}

	/**
	 * Resolves each name through the findAv cache and skips unknown ones; a null selection keeps
	 * all of them, otherwise only items whose childB code is in the list, e.g. selection ["X"]
	 * keeps just the item coded "X".
	 */
	private JsonArray2 buildAvs(List<String> aliases, ArrayList<String> selection) throws ModelException, ModelRuntimeException, StepException, InterruptedException {
		JsonArray2 avContent = new JsonArray2();

		for (String avName: aliases) {
			Parameter avItem = findAv(avName);
			if (avItem == null) {
				continue;
			}
			if (selection == null || selection.indexOf(avItem.getChildB().getCode()) != -1) {
				AvValue request = new AvValue(ecuName, avItem, resultStore.dirty);
				DataMap avJson = request.toJson();
				avContent.items.add(avJson);
			}
		}
		return avContent;
	}
	
	/**
	 * Reads the current DTC list and keeps it in dtcInfos for readSensorValue. It converts the
	 * list into dtcs and registers a DTCSCLEAR task under a fresh UUID, returned as "uuidlink". It
	 * answers with the freeze-frame flag and the DTCs. ModelException returns NODATAERROR and
	 * StepException VCIERROR; the early returns in the catches still run the finally block.
	 */
	@Override
	public AccessResult startDiagnostic(Response2 task) {
		AccessResult result = AccessResult.ECUERROR;
		if (variant != null) {
			try {
				PerfLog.perfStart("EcuAccessOem:readDtcs");
				/**
				 * Read the list of current faults.
				 */
				logger.info("Reading DTC list from {}", ecuName);
				dtcInfos = urlConfirmer.getLinkService().readDtcs();
				
				/**
				 * Whether freeze frames are supported.
				 */
				boolean ff = urlConfirmer.getLinkService().hasMore();
				
				/**
				 * Converting the error list objects.
				 */
				buildDtcList(dtcInfos);

				DataMap json = new DataMap();
				json.put("uplink", ResourcePaths.join("ecu", ecuName));
				/**
				 * Register a task for clearing the DTCs and link it into the answer.
				 */
				UUID uuid = UUID.randomUUID();
				// Each call registers a new UUID; readSensorStatus unregisters its own task uuid
				// once the clear went through.
				Response2 clearDtcs = new Response2(Response2.ResponseType.DTCSCLEAR, task);
				session.urlDecoder.putTemporary(uuid, clearDtcs);
				
				json.put("uuidlink", ResourcePaths.join(uuid.toString()));

				json.put("ffsupported", ff ? Boolean.TRUE : Boolean.FALSE);

				// A null list from readDtcs leaves dtcs null, so the answer has no "dtcs" key.
				if (dtcs != null) {
					json.put("dtcs", dtcs);
				}
				resultStore.complete(task, json, null);
				if (logger.isErrorEnabled() && dtcs != null) {
					logger.error("{} DTCs: {}", ecuName, dtcs.toString());
				}
				result = AccessResult.OK;
			} catch (ModelRuntimeException r) {
				handleError(r, task);
				return result;
			} catch (StepException s) {
				handleError(s, task);
				return AccessResult.VCIERROR;
			} catch (ModelException e) {
				handleError(e, task);
				return AccessResult.NODATAERROR;
			} catch (InterruptedException e) {
				handleError(e, task);
				return result;
			} catch (NullPointerException n) {
				handleError(n, task);
			} finally {
				PerfLog.perfStop("EcuAccessOem:readDtcs");
			}
		}

		return result;
	}

	/**
	 * Rebuilds dtcs from the given list: null gives null, which getSensorList then returns, and an
	 * empty list gives an empty array. Each entry gets ecuName as source, the code and known flag,
	 * and mapped path, type and status texts only where present. Present and sporadic flags are
	 * copied only when a status object exists.
	 */
	public void buildDtcList(List<Dtc3> list) {
		dtcs = null;
		if (list != null) {
			dtcs = new JsonArray2();
			for (Dtc3 dtcSource : list) {
				Dtc2 dtc = new Dtc2(ecuName);
				dtc.source = ecuName;
				dtc.code = dtcSource.code;

				DisplayValue path = dtcSource.path;
				if (path != null) {
					dtc.errorPath = new ErrorDetailMapper(path);
				}
				dtc.known = dtcSource.known;
				DisplayValue description = dtcSource.type;
				if (description != null) {
					dtc.kind = new ErrorDetailMapper(description);
				}
				ObdIIPerformanceFlags status = dtcSource.status;
				if (status != null) {
					dtc.present = status.present;
					dtc.sporadic = status.sporadic;
					DisplayValue base = status.base;
					if (base != null) {
						dtc.status = new ErrorDetailMapper(base);
					}
					DisplayValue statusSporadic = status.sporadicPid;
					if (statusSporadic != null) {
						dtc.statusSporadic = new ErrorDetailMapper(statusSporadic);
					}
					DisplayValue statusPresent = status.presentPid;
					if (statusPresent != null) {
						dtc.statusPresent = new ErrorDetailMapper(statusPresent);
					}
				}

				DataMap json = new DataMap();
				dtc.writeTo(json);
				dtcs.items.add(json);
			}
		}
	}

	/**
	 * Answers the details of one DTC, matched by the request's altLabel against the cached list.
	 * When no DTC matches, it returns ECUERROR without completing the task. Each freeze frame
	 * becomes an "avs" array of name, value and unit elements.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public AccessResult readSensorValue(Response2 task) {
		AccessResult result = AccessResult.ECUERROR;

		if (variant != null) {
			try {
				PerfLog.perfStart("EcuAccessOem:readDtc");
				/**
				 * Read the list of current faults to be able to find the DTC.
				 */
				Dtc3 found = null;
				// Reuses the list from startDiagnostic and reads only when none is cached; the
				// cache is cleared only when executeRequest identifies a new variant.
				if (dtcInfos == null) {
					dtcInfos = urlConfirmer.getLinkService().readDtcs();
				}
				String dtcCode = task.request.altLabel;
				if (dtcInfos != null) {
					for (Dtc3 next : dtcInfos) {
						if (next.code.equals(dtcCode)) {
							found = next;
							break;
						}
					}
				}
				if (found != null) {
					if (logger.isErrorEnabled()) {
						logger.error("Reading DTC details for {}", dtcCode);
					}
					List<ServiceCallInfo> details = urlConfirmer.getLinkService().readDtcDetails(found);
					
					Dtc2 status = new Dtc2(ecuName);
					// When the details are null, the answer carries neither the code nor freeze
					// frames.
					if (details != null) {
						status.code = dtcCode;
						for (ServiceCallInfo freeze : details) {
							JsonArray2 avs = new JsonArray2();
							for (TripleValueSource av : freeze.getServiceCalls()) {
								DataMap element = new DataMap();
								IdentValue name = av.getTertiaryValue();
								if (name != null) {
									element.put("name", ErrorDetailMapper.of(name));
								}
								// Value is always written; name and unit only when present.
								element.put("value", ErrorDetailMapper.of(av.getSecondaryValue()));
								IdentValue unit = av.getPrimaryValue();
								if (unit != null) {
									element.put("unit", ErrorDetailMapper.of(unit));
								}
								avs.items.add(element);
							}
							DataMap detail = new DataMap();
							detail.put("avs", avs);
							status.freezeFrames.items.add(detail);
						}
					}
					DataMap json = new DataMap();
					json.put("uplink", ResourcePaths.join("ecu", ecuName, "dtcs"));
					status.writeTo(json);
					resultStore.complete(task, json, null);
					result = AccessResult.OK;
				}
			} catch (NullPointerException n) {
				handleError(n, task);
			} catch (ClassCastException n) {
				handleError(n, task);
			} catch (ModelRuntimeException r) {
				handleError(r, task);
			} catch (StepException s) {
				handleError(s, task);
				// Only a StepException changes the outcome, to VCIERROR.
				return AccessResult.VCIERROR;
			} catch (ModelException e) {
				handleError(e, task);
			} catch (InterruptedException e) {
				handleError(e, task);
			} finally {
				PerfLog.perfStop("EcuAccessOem:readDtc");
			}
		}

		return result;
	}

	/**
	 * Returns the cached parameter or asks the sensor service by name. Unknown names are logged at
	 * warn and not cached, so they are looked up again next time. With no variant only the cache
	 * is consulted.
	 */
	private Parameter findAv(String name) throws ModelException, ModelRuntimeException, StepException, InterruptedException {
		Parameter item = valuesByName.get(name);
		if ((item == null) && (variant != null)) {
			item = urlConfirmer.getSensorService().findByName(name);
			if (item != null) {
				valuesByName.put(name, item);
			} else {
				logger.warn("Unknown AV: {}", name);
			}
		}
		return item;
	}
	
	/**
	 * Not cached: each call asks the diagnostic service again, returning null with no variant or
	 * for an unknown name.
	 */
	private ServiceSession findSequence(String name) throws ModelException, ModelRuntimeException, StepException, InterruptedException {
		ServiceSession tasks = null;
		if (variant != null) {
			tasks = urlConfirmer.getDiagService().lookup(name);
			if (tasks == null) {
				if (logger.isErrorEnabled()) {
					logger.error("Unknown Sequence: {}", name);
				}
			}
		}
		return tasks;
	}
	
	@Override
	public boolean isConnected() {
		// Constant false regardless of connection state.
		return false;
	}
	
	/**
	 * Runs the service of the request and stores the returned bytes in the request.
	 * @param task has the service ids in the request part.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public AccessResult readEcuStatus(Response2 task) {
		// Returns OK on every path: no variant, caught failures and success alike. Only on success
		// is the task completed, with the collected integers stored in service.addresses.
		AccessResult result = AccessResult.OK;

		ServiceDefinition service = (ServiceDefinition) task.request;
		if (variant != null) {
			EcuAccessor accessor = variant.getProperty(service.name);
			ParamTree request = new ParamTree("ARGUMENTS");
			ParamTree param = new ParamTree(service.key, Integer.valueOf(service.id));
			request.addChild(param);
			try {
				// The first value of the result is walked down one child level per entry of
				// service.values, in order.
				ParamTree infoBits = accessor.getEcuResults(request).getFirstValue();
				ArrayList<Integer> infoList = new ArrayList<Integer>();
				for (String childPath: service.values) {
					infoBits = infoBits.getChild(childPath);
				}
				
				// A NIL node leaves the list empty, and the empty list is still stored and the
				// task completed.
				if (!infoBits.equals(ParamTree.NIL)) {
					if (infoBits.kind.equals(ValueType.COMPLEX_LOOP)) {
						// Null or empty children are replaced by the shared empty list.
						List<?> loopChildren = (infoBits.children == null ? 0 : infoBits.children.size()) <= 0 ? ParamTree.EMPTY_CHILDREN
								: Collections.unmodifiableList(infoBits.children);
						for (Object loopChild: loopChildren) {
							ParamTree temp = ((ParamTree) loopChild).childAt(0);
							if (!temp.equals(ParamTree.NIL)) {
								// Only a leaf node carries a value; its first byte is taken
								// unsigned, so byte -1 becomes 255.
								byte[] bytes = (byte[]) ((temp.children == null ? 0 : temp.children.size()) > 0 ? null : temp.value);
								infoList.add(Integer.valueOf(bytes[0] & 0xff));
							}
						}
					} else if (infoBits.kind.equals(ValueType.BYTEARRAY)) {
						byte[] temp = (byte[]) ((infoBits.children == null ? 0 : infoBits.children.size()) > 0 ? null : infoBits.value);
						for (byte b: temp) {
							infoList.add(Integer.valueOf(b & 0xff));
						}
					} else if (infoBits.kind.equals(ValueType.STRING)) {
						String temp = (String) ((infoBits.children == null ? 0 : infoBits.children.size()) > 0 ? null : infoBits.value);
						// Read as hex pairs: "0AFF" gives [10, 255]; an odd trailing character is
						// dropped, "ABC" giving only [171].
						int length = temp.length()/2;
						for (int i = 0; i < length; i++) {
							infoList.add(Integer.parseInt(temp.substring(i*2, i*2+2), 16));
						}
					}
				}
				
				ValueKey key = new ValueKey(1);
				// The list is stored under the text of ValueKey(1), so each call replaces the
				// previous entry.
				service.addresses.put(key.toString(), infoList);
				resultStore.putString("service" + service.toString(), "--");
				resultStore.complete(task, service.toMessage(), null);
			} catch (StepException s) {
				handleError(s, task);
			} catch (ModelRuntimeException r) {
				handleError(r, task);
			} catch (FunctionException e) {
				handleError(e, task);
			} catch (InterruptedException e) {
				handleError(e, task);
			}
		}
		
		return result;
	}
	
	/**
	 * Logs at info with the stack trace and hands the exception to the session for this task;
	 * close and reset paths pass a null task.
	 */
	private void handleError(Exception e, Response2 task) {
		if (logger.isInfoEnabled()) {
			logger.info("EcuAccess handled diaX exception", e);
		}
		session.recordException(task, e);
	}
	
	/**
	 * Describes the unit for a listing: uplink, name, and with a variant its name, identification
	 * flag, security request labels, ECU identification and one entry per supported property. Any
	 * failure while reading identification leaves "ecuident" and "rawidentification" out, though
	 * "ecuident" stays if only the raw read failed.
	 */
	@Override
	public void setResponseData(DataMap json) {
		json.put("uplink", ResourcePaths.join("ecus"));
		setErrorData(json);
		if (variant != null) {
			json.put("variant", variant.getName());
			json.put("identification", variant.isReady() ? Boolean.FALSE : Boolean.TRUE);
			// Each step of the chain is checked for null before the cast, and only a
			// DiagnosticRequest supplies "ph" and "pp".
			if ((variant.getSession() != null) && (variant.getSession().getState() != null) && (variant.getSession().getState().getSecurityInfo() != null) && (variant.getSession().getState().getSecurityInfo() instanceof DiagnosticRequest)) {
				DiagnosticRequest diagRequest = (DiagnosticRequest) variant.getSession().getState().getSecurityInfo();
				json.put("ph", diagRequest.label);
				json.put("pp", diagRequest.name);
			}
			JsonArray2 rawIdent = new JsonArray2();
			try {
				json.put("ecuident", urlConfirmer.getFlashService().getName3());
				// Raw identification is listed only for a ready variant; readVciData lists it
				// unconditionally.
				if (variant.isReady()) {
					for (ByteBuffer2 raw: urlConfirmer.getFlashService().getDetails()) {
						DataMap element = new DataMap();
						element.put("value", HexUtil.toHex(raw, true));
						rawIdent.items.add(element);
					}
					json.put("rawidentification", rawIdent);
				}
			} catch (StepException | ModelRuntimeException | ModelException | InterruptedException | NullPointerException e) {
				// identification is left out on failure
			}
			
			// Each property adds a translated name plus a link; CLEAR_DTC alone has no link.
			if (variant.hasProperty("IDENT")) {
				DataMap detail = new DataMap();
				detail.put("name", ErrorDetailMapper.of(new DisplayValue(language, ecuInfo, "IDENT")));
				detail.put("identlink", ResourcePaths.join("ecu", ecuName, "identification"));
				json.put("ident", detail);
			}
			if (variant.hasProperty("DTC")) {
				DataMap detail = new DataMap();
				detail.put("name", ErrorDetailMapper.of(new DisplayValue(language, ecuInfo, "DTC")));
				detail.put("dtclink", ResourcePaths.join("ecu", ecuName, "dtcs"));
				json.put("dtc", detail);
			}
			if (variant.hasProperty("CLEAR_DTC")) {
				DataMap detail = new DataMap();
				detail.put("name", ErrorDetailMapper.of(new DisplayValue(language, ecuInfo, "CLEAR_DTC")));
				json.put("clear_dtc", detail);
			}
			if (variant.hasProperty("AVS")) {
				DataMap detail = new DataMap();
				detail.put("name", ErrorDetailMapper.of(new DisplayValue(language, ecuInfo, "AVS")));
				detail.put("avlink", ResourcePaths.join("ecu", ecuName, "avs"));
				json.put("avs", detail);
			}
			if (variant.hasProperty("ACT")) {
				DataMap detail = new DataMap();
				detail.put("name", ErrorDetailMapper.of(new DisplayValue(language, ecuInfo, "ACT")));
				detail.put("actlink", ResourcePaths.join("ecu", ecuName, "acts"));
				json.put("act", detail);
			}
			if (variant.hasProperty("FUNC")) {
				DataMap detail = new DataMap();
				detail.put("name", ErrorDetailMapper.of(new DisplayValue(language, ecuInfo, "FUNC")));
				detail.put("functionslink", ResourcePaths.join("ecu", ecuName, "specialfunctions"));
				json.put("func", detail);
			}
			if (variant.hasProperty("ADJUST")) {
				DataMap detail = new DataMap();
				detail.put("name", ErrorDetailMapper.of(new DisplayValue(language, ecuInfo, "ADJUST")));
				detail.put("adjustmentlink", ResourcePaths.join("ecu", ecuName, "adjustments"));
				json.put("adjust", detail);
			}
			if (variant.hasProperty("FNTEST")) {
				DataMap detail = new DataMap();
				detail.put("name", ErrorDetailMapper.of(new DisplayValue(language, ecuInfo, "FNTEST")));
				detail.put("fntestlink", ResourcePaths.join("ecu", ecuName, "functiontests"));
				json.put("fntest", detail);
			}
		}
	}
	
	@Override
	public String getName() {
		// The database name, not ecuName, which is used in links.
		return dbName;
	}

	/**
	 * Lists the adjustments of this ECU.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public AccessResult writeVciData(Response2 task) {
		// The StringListSource is fetched from the locator only while the sensorTable field is
		// null and then kept there until reset. Each name goes through loadItem with link name
		// "adjustments", and names without a sequence are left out.
		AccessResult result = AccessResult.ECUERROR;

		if (variant != null) {
			try {
				LazyServices services = urlConfirmer;
				StringListSource auxiliary;
				if (services.sensorTable != null) {
					auxiliary = services.sensorTable;
				} else {
					services.sensorTable = services.locator.getService(StringListSource.class);
					auxiliary = services.sensorTable;
				}
				List<String> auxiliaryValues = auxiliary.getStrings();

				DataMap json = new DataMap();
				json.put("uplink", ResourcePaths.join("ecu", ecuName));
				JsonArray2 array = new JsonArray2();
				json.put("adjustments", array);
				for (String ident: auxiliaryValues) {
					EcuStatus status = loadItem(ident, "adjustments");
					if (status != null) {
						DataMap element = status.toJson();
						array.items.add(element);
					}
				}

				resultStore.complete(task, json, null);
				result = AccessResult.OK;
			} catch (StepException s) {
				handleError(s, task);
				result = AccessResult.VCIERROR;
			} catch (ModelRuntimeException r) {
				handleError(r, task);
			} catch (InterruptedException e) {
				handleError(e, task);
			} catch (ModelException e) {
				handleError(e, task);
			}
		}
		
		return result;
	}
	
	/**
	 * Lists the special functions of this ECU.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public AccessResult writeEcuData(Response2 task) {
		// Same flow as writeVciData, with a NameListReader kept in the diagService field and link
		// name "specialfunctions".
		AccessResult result = AccessResult.ECUERROR;
		if (variant != null) {
			try {
				LazyServices services = urlConfirmer;
				NameListReader functions;
				if (services.diagService != null) {
					functions = services.diagService;
				} else {
					services.diagService = services.locator.getService(NameListReader.class);
					functions = services.diagService;
				}
				List<String> auxiliaryValues = functions.readNames();

				DataMap json = new DataMap();
				json.put("uplink", ResourcePaths.join("ecu", ecuName));
				JsonArray2 array = new JsonArray2();
				json.put("specialfunctions", array);
				for (String ident: auxiliaryValues) {
					EcuStatus status = loadItem(ident, "specialfunctions");
					if (status != null) {
						DataMap element = status.toJson();
						array.items.add(element);
					}
				}

				resultStore.complete(task, json, null);
				result = AccessResult.OK;
			} catch (StepException s) {
				handleError(s, task);
				result = AccessResult.VCIERROR;
			} catch (ModelRuntimeException r) {
				handleError(r, task);
			} catch (InterruptedException e) {
				handleError(e, task);
			} catch (ModelException e) {
				handleError(e, task);
			}
		}
		
		return result;
	}

	
	/**
	 * Lists the function tests of this ECU.
	 */
	@Override
	public AccessResult readEcuConfig(Response2 task) {
		// Same flow again, with a StringListProvider kept in the tableService field and link name
		// "functiontests".
		AccessResult result = AccessResult.ECUERROR;

		if (variant != null) {
			try {
				LazyServices services = urlConfirmer;
				StringListProvider tests;
				if (services.tableService != null) {
					tests = services.tableService;
				} else {
					services.tableService = services.locator.getService(StringListProvider.class);
					tests = services.tableService;
				}
				List<String> auxiliaryValues = tests.getTests();

				DataMap json = new DataMap();
				json.put("uplink", ResourcePaths.join("ecu", ecuName));
				JsonArray2 array = new JsonArray2();
				json.put("functiontests", array);
				for (String ident: auxiliaryValues) {
					EcuStatus status = loadItem(ident, "functiontests");
					if (status != null) {
						DataMap element = status.toJson();
						array.items.add(element);
					}
				}

				resultStore.complete(task, json, null);
				result = AccessResult.OK;
			} catch (StepException s) {
				handleError(s, task);
				result = AccessResult.VCIERROR;
			} catch (ModelRuntimeException r) {
				handleError(r, task);
			} catch (InterruptedException e) {
				handleError(e, task);
			} catch (ModelException e) {
				handleError(e, task);
			}
		}
		
		return result;
	}
	
	/**
	 * Lists the actuators of this ECU.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public AccessResult writeEcuConfig(Response2 task) {
		// Turns pending table-service entries into hints and asks hintManager for confirmation;
		// when that returns true, it returns OK without completing the task. Otherwise it lists
		// the actuators, building and caching an AvStatusInfo per name. It then removes task.tag
		// from the confirmed keys that writeEcuStatus fills.
		AccessResult result = AccessResult.ECUERROR;

		if (variant != null) {
			try {
				/**
				 * Pending requests have to be confirmed first.
				 */
				ArrayList<Hint> confirmations = new ArrayList<Hint>();
				List<RangeBounds> requests = urlConfirmer.getTableService().getEntries();
				if (requests != null && !requests.isEmpty()) {
					for (RangeBounds key: requests) {
						confirmations.add(new Hint(key));
					}
					// The returned list is cleared once its entries are wrapped as hints.
					requests.clear();
					if (hintManager.requestConfirmation(task, confirmations)) {
						return AccessResult.OK;
					}
				}

				List<String> auxiliaryValues = urlConfirmer.getTableService().listNames();

				DataMap json = new DataMap();
				json.put("uplink", ResourcePaths.join("ecu", ecuName));
				JsonArray2 array = new JsonArray2();
				json.put("acts", array);

				for (String ident: auxiliaryValues) {
					EcuStatus status = statusByName.get(ident);
					if (status == null) {
						DiagnosticSession3 session = null;
						if (variant != null) {
							session = urlConfirmer.getTableService().findTable(ident);
							if (session == null && logger.isErrorEnabled()) {
								logger.error("Unknown actuator: {}", ident);
							}
						}
						if (session != null) {
							AvStatusInfo newInfo = new AvStatusInfo(ecuName, ident, "acts");
							newInfo.defaultValue = session.getResult();
							newInfo.supportsAvs =session.isConnected();
							// Registered AVs are read only when the table reports AV support.
							if (newInfo.supportsAvs) {
								newInfo.registeredAvs = session.isBusy();
							}
							status = newInfo;
							statusByName.put(ident, status);
						}
					}
					if (status != null) {
						DataMap element = status.toJson();
						array.items.add(element);
					}
				}
				confirmations.clear();
				hintManager.confirmedKeys.remove(task.tag);

				resultStore.complete(task, json, null);
				result = AccessResult.OK;
			} catch (StepException s) {
				handleError(s, task);
				result = AccessResult.VCIERROR;
			} catch (ModelRuntimeException r) {
				handleError(r, task);
			} catch (InterruptedException e) {
				handleError(e, task);
			} catch (ModelException e) {
				handleError(e, task);
			}
		}
		
		return result;
	}
	
	/**
	 * Returns the cached status or builds one from the named sequence's result; unknown names give
	 * null and are not cached. The link name applies only when the entry is first built, so a
	 * cached status keeps its original link.
	 */
	private EcuStatus loadItem(String key, String linkName) throws ModelException, ModelRuntimeException, StepException, InterruptedException {
		EcuStatus status = statusByName.get(key);
		if (status == null) {
			ServiceSession item = findSequence(key);
			if (item != null) {
				status = new EcuStatus(ecuName, key, linkName);
				status.defaultValue = item.getResult();
				statusByName.put(key, status);
			}
		}
		return status;
	}
	
	/**
	 * Reads the identification of this ECU.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public AccessResult readVciData(Response2 task) {
		// Lists identification entries that have a value, skipping those without, then every raw
		// buffer as hex. Any failure records the error and leaves ECUERROR or VCIERROR without
		// completing the task.
		AccessResult result = AccessResult.ECUERROR;

		if (variant != null) {
			try {
				DataMap json = new DataMap();
				json.put("uplink", ResourcePaths.join("ecu", ecuName));
				JsonArray2 identArray = new JsonArray2();
				for (IdentificationValue entry: urlConfirmer.getFlashService().getItems()) {
					DataMap element = new DataMap();
					element.put("name", ErrorDetailMapper.of(entry.label));
					if (entry.value != null) {
						element.put("value", ErrorDetailMapper.of(entry.value));
						identArray.items.add(element);
					}
				}
				json.put("identification", identArray);
				JsonArray2 rawIdent = new JsonArray2();
				for (ByteBuffer2 raw: urlConfirmer.getFlashService().getDetails()) {
					DataMap element = new DataMap();
					element.put("value", HexUtil.toHex(raw, true));
					rawIdent.items.add(element);
				}
				json.put("rawidentification", rawIdent);
				resultStore.complete(task, json, null);
				result = AccessResult.OK;
			} catch (StepException s) {
				handleError(s, task);
				result = AccessResult.VCIERROR;
			} catch (ModelRuntimeException r) {
				handleError(r, task);
			} catch (ModelException e) {
				handleError(e, task);
			} catch (InterruptedException e) {
				handleError(e, task);
			} catch (NullPointerException n) {
				handleError(n, task);
			}
		}

		return result;
	}

	@Override
	public AccessResult startDiagnosticWith(Response2 task, EcuState group, ServiceController mgr) {
		// Runs the sequence named by the request's category through an InteractionRequestHandler
		// built on the given manager, which decides the result. An unknown sequence gives null and
		// the resulting NullPointerException is recorded. Here a StepException also leaves
		// ECUERROR.
		AccessResult result = AccessResult.ECUERROR;
		if (variant != null) {
			EcuStatus status = (EcuStatus) task.request;
			try {
				ServiceSession item = urlConfirmer.getDiagService().lookup(status.category);
				status.defaultValue = item.getResult();
				InteractionRequestHandler requester = new InteractionRequestHandler(mgr, resultStore, this);
				result = requester.execute(task, status, item);
			} catch (IndexOutOfBoundsException i) {
				handleError(i, task);
			} catch (NullPointerException n) {
				handleError(n, task);
			} catch (ModelException e) {
				handleError(e, task);
			} catch (ModelRuntimeException r) {
				handleError(r, task);
			} catch (StepException s) {
				handleError(s, task);
			} catch (InterruptedException e) {
				handleError(e, task);
			}
		}
		return result;
	}

	@Override
	public AccessResult writeSensorWith(Response2 task, EcuState group, ServiceController mgr) {
		// Same as startDiagnosticWith, but the item comes from the table service's actuator
		// lookup.
		AccessResult result = AccessResult.ECUERROR;

		if (variant != null) {
			try {
				EcuStatus status = (EcuStatus) task.request;
				ServiceSession item = urlConfirmer.getTableService().findTable(status.category);
				status.defaultValue = item.getResult();
				InteractionRequestHandler requester = new InteractionRequestHandler(mgr, resultStore, this);
				result = requester.execute(task, status, item);
			} catch (IndexOutOfBoundsException i) {
				handleError(i, task);
			} catch (NullPointerException n) {
				handleError(n, task);
			} catch (ModelException e) {
				handleError(e, task);
			} catch (ModelRuntimeException r) {
				handleError(r, task);
			} catch (StepException s) {
				handleError(s, task);
			} catch (InterruptedException e) {
				handleError(e, task);
			}
		}

		return result;
	}
	
	/**
	 * Clears the DTCs of this ECU.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public AccessResult readSensorStatus(Response2 task) {
		// While it runs, clearingDtcs makes isReady true, and the finally block resets it even on
		// the early confirmation return. Pending responses are confirmed first, then the DTCs are
		// cleared, the task is unregistered and requests raised afterwards are added as hints. A
		// ModelException caused by FunctionException2 still completes with "nok" and the failed
		// precondition; other failures null json so nothing is completed.
		AccessResult result = AccessResult.ECUERROR;

		DataMap json = new DataMap();
		if (variant != null) {
			try {
				logger.info("Clearing DTCs from {}", ecuName);
				clearingDtcs = true;
				
				/**
				 * Before clearing the DTCs, pending requests have to be confirmed.
				 */
				ArrayList<Hint> confirmations = new ArrayList<Hint>();
				List<RangeBounds> requests = urlConfirmer.getEcuService().getResponses();
				if (requests != null && !requests.isEmpty()) {
					for (RangeBounds key: requests) {
						confirmations.add(new Hint(key));
					}
					requests.clear();
					if (hintManager.requestConfirmation(task, confirmations)) {
						return AccessResult.OK;
					}
				}
				
				json.put("uplink", ResourcePaths.join("ecu", ecuName, "dtcs"));
				urlConfirmer.getEcuService().clear();
				// Unregisters this task's uuid, as is done for the other temporary tasks.
				session.urlDecoder.putTemporary(task.uuid, null);
				confirmations.clear();
				hintManager.confirmedKeys.remove(task.tag);

				// Requests raised after clearing the DTCs.
				requests = urlConfirmer.getEcuService().getRequests();
				if (requests != null && !requests.isEmpty()) {
					for (RangeBounds key: requests) {
						confirmations.add(new Hint(key));
					}
					HintManager.addHints(json, confirmations);
				}
				json.put("result", "ok");

				result = AccessResult.OK;
			}catch (NullPointerException n) {
				json = null;
				handleError(n, task);
			} catch (ModelRuntimeException r) {
				json = null;
				handleError(r, task);
			} catch (StepException s) {
				json = null;
				handleError(s, task);
				result = AccessResult.VCIERROR;
			} catch (ModelException e) {
				// Only this catch keeps json; "uplink" may already be in it when the failure came
				// from clear().
				json.put("result", "nok");
				if (e.getCause() != null) {
					Throwable cause = e.getCause();
					if (cause instanceof FunctionException2) {
						ActionState actual = ((FunctionException2)cause).detail;
						json.put("invalidprecondition", new ErrorDetailMapper(actual.result).toMap());
					} else {
						json = null;
						handleError(e, task);
					}
				} else {
					json = null;
					handleError(e, task);
				}
				// Reported as OK because the answer itself carries "nok".
				result = AccessResult.OK;
			} catch (InterruptedException e) {
				json = null;
				handleError(e, task);
			} finally {
				clearingDtcs = false;
			}
		}
		if (json != null) {
			resultStore.complete(task, json, null);
		}

		return result;
	}
	
	private boolean clearingDtcs = false;
	
	/**
	 * Starts an AV group on the first call and reads its values on the following calls.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public ResultHolder readResponseHolder(Response2 task) {
		// A call without task.uuid starts a group: it replaces any earlier registration, registers
		// an AVGROUP sub-task under a new UUID, resets the selection, adds each known id and
		// starts it. Later calls with a uuid stop the selection and read each id's value. A call
		// with a uuid but no selection, such as after a close, returns only the empty "avs" array.
		ResultHolder result = new ResultHolder();
		AvGroupRequest request = (AvGroupRequest) task.request;
		String[] idList = request.ids;
		JsonArray2 avContent = new JsonArray2();
		DataMap json = result.data;
		json.put("avs", avContent);
		if (task.uuid == null) {
			if (avGroupId != null) {
				session.urlDecoder.putTemporary(avGroupId, null);
			}
			avGroupId = UUID.randomUUID();
			Response2 sub = new Response2(Response2.ResponseType.AVGROUP, task);
			session.urlDecoder.putTemporary(avGroupId, sub);
			json.put("uuidlink", ResourcePaths.join(avGroupId.toString()));
			json.put("uplink", ResourcePaths.join("ecu", ecuName, "avs"));
			try {
				avGroupSelection = urlConfirmer.getSensorService().getCurrentIdent();
				avGroupSelection.reset();
				for (String id: idList) {
					Parameter item = findAv(id);
					if (item != null) {
						avGroupSelection.startWith(item);
						AvValue request2 = new AvValue(request.name, item, resultStore.dirty);
						DataMap avJson = request2.toJson();
						avContent.items.add(avJson);
					}
				}
				avGroupSelection.start();
				result.result = AccessResult.OK;
			} catch (ModelRuntimeException r) {
				handleError(r, task);
			} catch (StepException s) {
				handleError(s, task);
				result.result = AccessResult.VCIERROR;
			} catch (ModelException e) {
				handleError(e, task);
			} catch (InterruptedException e) {
				handleError(e, task);
			} catch (FunctionException e) {
				handleError(e, task);
			}
		} else if (avGroupSelection != null) {
			try {
				json.put("uuidlink", ResourcePaths.join(avGroupId.toString()));
				// Each later call stops the running selection before reading; it is not restarted
				// here.
				avGroupSelection.stop();
				for (String id: idList) {
					// Per-id try: a ModelException for one AV is recorded and the remaining ids
					// are still read.
					try {
						Parameter item = findAv(id);
						if (item != null) {
							AvValue request2 = new AvValue(ecuName, item, resultStore.dirty);
							IdentValue valueSp = item.getChildC();
							if (valueSp == null) {
								request2.displayValue = IdentValue.UNKNOWN;
							} else {
								request2.displayValue = valueSp;
								if (item instanceof TypedMarker) {
									try {
										request2.status = toStatus(item.requireUuid());
									} catch (IdentificationException e) {
										logger.info(item.getName() + " not supporting status UUIDs");
									}
								}
							}
							IdentValue title = item.getChildA();
							if (title != null) {
								request2.unit = title;
							}
							Number value = item.getValue();
							if (value != null) {
								resultStore.putNumber(id, value, false);
								UUID uuid = item.getUuid();
								request2.rawValue = value;
								// As in readResponse, the UUID copy is stored only for dirty
								// stores.
								if ((uuid != null) && resultStore.dirty) {
									resultStore.putNumber(uuid.toString(), value, true);
									request2.uuid = item.getUuid();
								}
							} else {
								request2.rawValue = null;
							}
							DataMap avJson = request2.toJson();
							avContent.items.add(avJson);
						}
					} catch (ModelException e) {
						handleError(e, task);
					}
				}
				result.result = AccessResult.OK;
			} catch (ModelRuntimeException r) {
				handleError(r, task);
			} catch (StepException s) {
				result.result = AccessResult.VCIERROR;
				handleError(s, task);
			} catch (InterruptedException e) {
				handleError(e, task);
			} catch (FunctionException e) {
				handleError(e, task);
			}
		}

		return result;
	}

	@Override
	public boolean isAvailable() {
		// True when the identified variant was not ready at connect time.
		return identification;
	}

	@Override
	public void setEnabled(boolean enabled) {
		// Stored in canceled, which isValid returns.
		this.canceled = enabled;
	}

	@Override
	public boolean isValid() {
		return canceled;
	}
	
	/**
	 * @return true while busy or while clearing the DTCs.
	 */
	@Override
	public boolean isReady() {
		return busy || clearingDtcs;
	}

	/**
	 * The pins of the last connect; getVciInfo substitutes ProtocolId.EMPTY while unset.
	 */
	private ProtocolId connection;
	
	@Override
	public ProtocolId getVciInfo() {
		if (connection == null) {
			connection = ProtocolId.EMPTY;
		}
		return connection;
	}

	/**
	 * Confirms the parent task and answers with a redirect to it.
	 */
	@Override
	public AccessResult writeEcuStatus(Response2 task) {
		// Adds the parent's tag to the confirmed keys that writeEcuConfig and readSensorStatus
		// remove after finishing. It then unregisters this task and dispatches a REDIRECT whose
		// payload links to the parent. Without a parent only the confirmed keys are logged; the
		// result is OK either way.
		HintManager hints = hintManager;
		Response2 parent = task.parent;
		if (parent != null) {
			hints.confirmedKeys.add(parent.tag);
			hints.session.urlDecoder.putTemporary(task.uuid, null);
			DataMap json = new DataMap();
			DtcException message = new DtcException(DtcException.ErrorCode.REDIRECT, "Redirect to " + parent.tag);
			json.put("link", parent.tag);
			message.payload = json;
			hints.dispatchResponse(message, task);
		}
		if (logger.isErrorEnabled()) {
			logger.trace("List of confirmed URLs:");
			for (String url : hints.confirmedKeys) {
				logger.error("Confirmed URL: {}", url);
			}
		}
		return AccessResult.OK;
	}
	
	/**
	 * @param availability sets the availability and does nothing else.
	 */
	@Override
	public void setAvailability(DiagnosticAccess.Availability availability) {
		this.availability = availability;
	}

	/**
	 * @return the availability.
	 */
	@Override
	public Availability getAvailability() {
		return availability;
	}

	@Override
	public JsonArray2 getSensorList() {
		// Last list built by buildDtcList; null before any DTC read or when readDtcs returned
		// null.
		return dtcs;
	}
	
}
