/*
 * Serves OBD-II as one ECU to a ServiceController: it connects through the inherited diagnostic
 * service, reads sensor values, DTCs and in-use performance data, and passes results to the
 * callback as DataMap trees whose links come from ResourcePaths. executeRequest sets ecuId and
 * loads the cached supportedModes and valueTable that readSensorStatus checks. DTCs are kept in
 * dtcs and reused by readSensorValue. Most request methods log caught exceptions and record them
 * on the handler against the task, reporting VCIERROR for StepException and ECUERROR for the
 * others; many interface methods return fixed answers.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ObdIiEcuAccess extends ObdIIDiagService implements
		DiagnosticAccess {
	/**
	 * Raw list of Dtc2, cast on each loop; it is null until readDtcList runs and is replaced by
	 * each later read.
	 */
	private ArrayList dtcs;
	/**
	 * Assigned only in executeRequest; the constructor hands its ecuId to the superclass, not to
	 * this field.
	 */
	private String ecuId;
	private ServiceController handler;
	private final Logger log = LoggerFactory.getLogger(getClass());

	public ObdIiEcuAccess(ServiceController handler,
			DiagnosticSession2 session, String ecuId,
			ResultStore resultStore) throws DiagnosticException {
		// The superclass gets the handler's connection, so handler must be non-null here.
		super(handler.connection, session, ecuId, resultStore);
		this.handler = handler;
	}

	@Override
	public AccessResult executeRequest(final Response2 task, Vci vci) {
		// Stays ECUERROR when no diagnostic service can be created or a non-step exception is
		// caught; it becomes OK only after the connect block finishes.
		AccessResult result = AccessResult.ECUERROR;
		try {
			ecuId = "OBDII";
			DiagnosticSession dias = createDiagService(vci);
			if (dias != null) {
				PerfLog.perfStart("EcuAccessObdIIBase.connect");
				try {
					// The three session providers are refreshed on every call, but the two lookups
					// below run only while their cached results are still null.
					vinReader = session.getEcuDataSource();
					avResolver = session.getRequestExecutor();
					dtcReader = session.getItemsProvider();
					if (supportedModes == null) {
						supportedModes = vinReader.getEntries();
					}
					if (valueTable == null) {
						// Fetches the supported info types first, then executes them as one batch
						// to fill valueTable.
						List<InfoTypeSupport> supportedInfoTypes = avResolver
								.fetchBatch();
						valueTable = avResolver
								.executeBatch(supportedInfoTypes);
					}
				} catch (ZengineException e) {
					// Each failure tears the connection down before rethrowing, so the outer
					// catches record it on the handler while the finally still stops the timer.
					disconnect();
					throw e;
				} catch (ModelRuntimeException e) {
					disconnect();
					throw e;
				} catch (StepException e) {
					disconnect();
					throw e;
				} catch (DiagnosticException e) {
					disconnect();
					throw e;
				} finally {
					PerfLog.perfStop("EcuAccessObdIIBase.connect");
				}
				result = AccessResult.OK;
			} else if (log.isInfoEnabled()) {
				log.warn("Can not get CLL for " + "OBDII");
			}
		} catch (InterruptedException e) {
			log.info("ObdAccess handled diaX exception", e);
			handler.recordException(task, e);
		} catch (ZengineException e) {
			log.info("ObdAccess handled diaX exception", e);
			handler.recordException(task, e);
		} catch (DiagnosticException e) {
			log.info("ObdAccess handled diaX exception", e);
			handler.recordException(task, e);
		} catch (SessionException e) {
			log.info("ObdAccess handled diaX exception", e);
			handler.recordException(task, e);
		} catch (StepException e) {
			log.info("ObdAccess handled diaX exception", e);
			handler.recordException(task, e);
			// Only step failures are reported as a VCI problem; the other caught types keep
			// ECUERROR.
			result = AccessResult.VCIERROR;
		} catch (ModelRuntimeException e) {
			log.info("ObdAccess handled diaX exception", e);
			handler.recordException(task, e);
		}
		return result;
	}

	@Override
	public void setConnected(boolean connected) {
		try {
			// Always disconnects first, ignoring an interruption, even when connected is true.
			disconnect();
		} catch (InterruptedException e) {
		}
		if (connected) {
			// Store the found protocols as the OBDII scan order
			List<ObdProtocol> foundProtocol = protocols;
			StringBuffer poValue = new StringBuffer();
			for (ObdProtocol protocol : foundProtocol) {
				poValue.append(protocol.name()).append(",");
			}
			// Drops the trailing comma: protocols A and B give "A,B," and then "A,B"; an empty
			// list stays empty because the length is clamped at 0.
			poValue.setLength(Math.max(0, poValue.length() - 1));
			handler.applyProperty("obdiiscanorder", poValue.toString());
		}
	}

	@Override
	public void setErrorData(DataMap responder) {
		DataMap responseData = new DataMap();
		responseData.put("shortdesc", ecuId);
		// Uses the same id 15160 for the localized key and the id entry; getSensorAccessor uses it
		// as well.
		responseData.put("localdesc", resolver.localize("@15160"));
		responseData.put("id", 15160L);
		responder.put("name", responseData);
	}

	@Override
	public ResultHolder readResponse(final Response2 task) {
		ResultHolder holder = new ResultHolder();
		try {
			PerfLog.perfStart("EcuAccessObdII:requestAv");
			List<AvValue> values = requestAvPid(task);
			if (values.size() > 0) {
				DataMap newData = holder.data;
				newData.put("uplink", ResourcePaths.join("ecu", ecuId, "avs"));
				JsonArray2 aData = new JsonArray2();
				boolean set = false;
				for (AvValue value : values) {
					value.useUuid = true;
					DataMap item = value.toJson();
					aData.items.add(item);
					// Only the first value feeds the callback: with values v1, v2 and v3, all
					// three go into av, but only v1's raw value is stored under its label and, if
					// present, its UUID.
					if (!set) {
						set = true;
						// The label key is null when the value has no name2.
						String name = value.name2 != null ? value.name2.getLabel() : null;
						callback.putNumber(name, value.rawValue, true);
						
						UUID unique = value.uuid;
						if (unique != null) {
							callback.putNumber(unique.toString(), value.rawValue, true);
						}
					}
				}
				holder.result = AccessResult.OK;
				newData.put("av", aData);
			} else {
				// An empty result counts as an unsupported PID: the result becomes NODATAERROR and
				// a ModelRuntimeException is recorded without being thrown.
				holder.result = AccessResult.NODATAERROR;
				ModelRuntimeException ns = new ModelRuntimeException(
						"PID is not supported");
				log.info("ObdAccess handled diaX exception", ns);
				handler.recordException(task, ns);
			}
		} catch (ZengineException e) {
			log.info("ObdAccess handled diaX exception", e);
			handler.recordException(task, e);
		} catch (StepException e) {
			log.info("ObdAccess handled diaX exception", e);
			handler.recordException(task, e);
			holder.result = AccessResult.VCIERROR;
		} catch (ModelRuntimeException e) {
			log.info("ObdAccess handled diaX exception", e);
			handler.recordException(task, e);
		} catch (InterruptedException e) {
			log.info("ObdAccess handled diaX exception", e);
			handler.recordException(task, e);
		} catch (DiagnosticException e) {
			log.info("ObdAccess handled diaX exception", e);
			handler.recordException(task, e);
		} finally {
			// Runs on every path, including exceptions not caught here, so the timer started above
			// is always stopped.
			PerfLog.perfStop("EcuAccessObdII:requestAv");
		}
		return holder;
	}

	@Override
	public AccessResult writeSensorValue(final Response2 task) {
		AccessResult result = AccessResult.ECUERROR;
		DataMap newData = new DataMap();
		newData.put("uplink", ResourcePaths.join("ecu", ecuId));
		JsonArray2 jsonArray = new JsonArray2();
		newData.put("avs", jsonArray);
		try {
			// Every supported AV is listed under avs; a failure leaves the array empty or partly
			// filled.
			List<AvValue> values = requestSupportedAvs();
			for (AvValue value : values) {
				DataMap jsonObject = value.toJson();
				jsonArray.items.add(jsonObject);
			}
			result = AccessResult.OK;
		} catch (ZengineException e) {
			log.info("ObdAccess handled diaX exception", e);
			handler.recordException(task, e);
		} catch (StepException e) {
			log.info("ObdAccess handled diaX exception", e);
			handler.recordException(task, e);
			result = AccessResult.VCIERROR;
		} catch (ModelRuntimeException e) {
			log.info("ObdAccess handled diaX exception", e);
			handler.recordException(task, e);
		} catch (InterruptedException e) {
			log.info("ObdAccess handled diaX exception", e);
			handler.recordException(task, e);
		} catch (DiagnosticException e) {
			log.info("ObdAccess handled diaX exception", e);
			handler.recordException(task, e);
		}
		// Runs after the catches too, so a caught failure still completes the task with whatever
		// the array holds.
		callback.complete(task, newData, null);
		return result;
	}

	@Override
	public AccessResult startDiagnostic(final Response2 task) {
		return readDtcList(task, true);
	}

	@Override
	public AccessResult readSensorValue(final Response2 task) {
		AccessResult result = AccessResult.ECUERROR;
		// Loads DTCs lazily with refresh off, so readDtcList sends nothing and returns ECUERROR
		// even on success; that result only survives if dtcs is still null afterwards.
		if (dtcs == null) {
			result = readDtcList(task, false);
		}
		if (dtcs != null) {
			DtcRequest request = task.request;
			String code = request.altLabel;
			DataMap newData = new DataMap();
			newData.put("uplink", ResourcePaths.join("ecu", ecuId, "dtcs"));
			// Writes the first DTC whose code equals the request's altLabel; with no match only
			// the uplink is sent, and the result is still OK.
			for (Dtc2 dtc : (ArrayList<Dtc2>) dtcs) {
				if (dtc.code.equals(code)) {
					dtc.writeTo(newData);
					callback.putString("dtcs", dtc.toString());
					break;
				}
			}
			callback.complete(task, newData, null);
			result = AccessResult.OK;
		}
		return result;
	}

	@Override
	public void setResponseData(DataMap responder) {
		// The response carries the OBD-II name entry plus two linked groups, dtc with id 8000 and
		// avs with id 8001, each keyed by its lowercased short description.
		responder.put("uplink", ResourcePaths.join("ecus"));
		setErrorData(responder);

		DataMap dtcs = new DataMap();
		long id = 8000L;
		String shortdesc = "DTC";
		addNamedEntry(dtcs, shortdesc, id);
		dtcs.put("dtclink", ResourcePaths.join("ecu", ecuId, "dtcs"));
		responder.put(shortdesc.toLowerCase(), dtcs);

		DataMap avs = new DataMap();
		id = 8001L;
		shortdesc = "AVS";
		addNamedEntry(avs, shortdesc, id);
		avs.put("avlink", ResourcePaths.join("ecu", ecuId, "avs"));
		responder.put(shortdesc.toLowerCase(), avs);
	}

	private void addNamedEntry(DataMap responseData, String shortdesc,
			final long id) {
		DataMap response = new DataMap();
		response.put("shortdesc", shortdesc);
		// The localization key is "@" plus the id, so 8000 becomes "@8000".
		response.put("localdesc", resolver.localize("@" + id));
		response.put("id", id);
		responseData.put("name", response);
	}

	@Override
	public String getName() {
		return "OBDII";
	}

	/**
	 * This and the following overrides return fixed values or do nothing, without touching the
	 * diagnostic session.
	 */
	@Override
	public AccessResult reset() {
		return AccessResult.OK;
	}

	@Override
	public ProtocolId getVciInfo() {
		return ProtocolId.EMPTY;
	}

	@Override
	public void setEnabled(boolean enabled) {
	}

	@Override
	public boolean isAvailable() {
		return true;
	}

	@Override
	public boolean isReady() {
		return true;
	}

	@Override
	public boolean isValid() {
		return false;
	}

	@Override
	public void setRequestData(DataMap data) {
	}

	@Override
	public void setPayload(DataMap payload) {
	}

	@Override
	public void setResult(DataMap result) {
	}

	@Override
	public DiagnosticAccess.AccessResult readEcuIdentity(final Response2 task) {
		return AccessResult.OK;
	}

    @Override
    public AccessResult writeVciData(Response2 task) {
        return AccessResult.OK;
    }

    @Override
    public AccessResult readVciData(Response2 task) {
        return AccessResult.ECUERROR;
    }

    @Override
    public AccessResult writeEcuData(Response2 task) {
        return AccessResult.OK;
    }

    @Override
    public AccessResult readEcuConfig(Response2 task) {
        return AccessResult.OK;
    }

    @Override
    public AccessResult writeEcuStatus(Response2 task) {
        return AccessResult.OK;
    }

    @Override
    public AccessResult writeEcuConfig(Response2 task) {
        return AccessResult.OK;
    }

    @Override
	public boolean isConnected() {
		// Reports false regardless of the session; readSensorStatus asks the session's
		// connectivity instead.
		return false;
	}

	private DiagnosticAccess.AccessResult readDtcList(final Response2 task, boolean refresh) {
		DiagnosticAccess.AccessResult result = AccessResult.ECUERROR;
		try {
			if (log.isErrorEnabled()) {
				log.trace("Reading DTCs from OBDII");
			}
			// Overwrites the cache on every call, also on the non-refresh path used by
			// readSensorValue.
			dtcs = requestDtcs();
			// Only a refresh sends the DTC list and returns OK; without refresh the list is just
			// cached and the result stays ECUERROR.
			if (dtcs != null && refresh) {
				DataMap newData = new DataMap();
				newData.put("uplink", ResourcePaths.join("ecu", ecuId));
				JsonArray2 jdtcs = new JsonArray2();
				newData.put("dtcs", jdtcs);
				StringBuffer names = new StringBuffer();
				for (Dtc2 dtc : (ArrayList<Dtc2>) dtcs) {
					// Each entry is followed by a newline, so two DTCs A and B give "A\nB\n" in
					// the callback string.
					names.append(dtc.toString()).append("\n");
					DataMap jdtc = new DataMap();
					dtc.writeTo(jdtc);
					jdtcs.items.add(jdtc);
				}
				// A fresh random UUID per read registers a DTCSCLEAR sub-task in the handler's
				// urlDecoder, and the returned uuidlink points to it.
				UUID unique = UUID.randomUUID();
				Response2 subTask = new Response2(Response2.ResponseType.DTCSCLEAR, task);
				handler.urlDecoder.putTemporary(unique, subTask);
				newData.put("uuidlink", ResourcePaths.join(unique.toString()));
				callback.putString("dtcs", names.toString());
				callback.complete(task, newData, null);
				result = AccessResult.OK;
			}
		} catch (ZengineException e) {
			log.info("ObdAccess handled diaX exception", e);
			handler.recordException(task, e);
		} catch (StepException e) {
			log.info("ObdAccess handled diaX exception", e);
			handler.recordException(task, e);
			result = AccessResult.VCIERROR;
		} catch (ModelRuntimeException e) {
			log.info("ObdAccess handled diaX exception", e);
			handler.recordException(task, e);
        } catch (InterruptedException e) {
			log.info("ObdAccess handled diaX exception", e);
			handler.recordException(task, e);
		} catch (CdlRuntimeException e) {
		    log.info("ObdAccess handled diaX exception", e);
		    handler.recordException(task, e);
		} catch (DiagnosticException e) {
			log.info("ObdAccess handled diaX exception", e);
			handler.recordException(task, e);
		}
		catch (DdoException e) {
		    log.info("ObdAccess handled diaX exception", e);
            handler.recordException(task, e);
		}
		
		return result;
	}

	@Override
	public AccessResult readEcuStatus(Response2 task) {
        AccessResult result = AccessResult.ECUERROR;
        // Casts outside the try, so a request that is not a ServiceDefinition fails with
        // ClassCastException before any handling.
        ServiceDefinition def = (ServiceDefinition) task.request;
        try {
            result = requestInUsePerformanceTracking(def);
        } catch (ModelRuntimeException e) {
            log.info("ObdAccess handled diaX exception", e);
            handler.recordException(task, e);
        } catch (ZengineException e) {
            log.info("ObdAccess handled diaX exception", e);
            handler.recordException(task, e);
        } catch (StepException e) {
            log.info("ObdAccess handled diaX exception", e);
            handler.recordException(task, e);
            result = AccessResult.VCIERROR;
        } catch (InterruptedException e) {
            log.info("ObdAccess handled diaX exception", e);
            handler.recordException(task, e);
        } catch (DtcException e) {
            log.info("ObdAccess handled diaX exception", e);
            handler.recordException(task, e);
        }
        // The definition's message is sent even after a caught failure, with the outcome reported
        // separately through the returned result.
        DataMap responder = def.toMessage();
        callback.complete(task, responder, null);
        return result;
	}

	@Override
	public Availability getAvailability() {
		return Availability.AVAILABLE;
	}

	@Override
	public void setAvailability(Availability avail) {
	}

	@Override
	public JsonArray2 getSensorList() {
		return null;
	}

	@Override
	public IdentValue getSensorAccessor() {
		return new DisplayValue("OBDII", 15160L, "OBDII");
	}
	
	@Override
    public AccessResult writeSensorWith(final Response2 task, EcuState state, ServiceController controller) {
		return AccessResult.OK;
    }
	@Override
    public AccessResult startDiagnosticWith(final Response2 task, EcuState state, ServiceController controller) {
		return AccessResult.OK;
    }
	@Override
    public AccessResult readSensorStatus(final Response2 task) {
	    AccessResult result = AccessResult.ECUERROR;
        try {
            DataMap data = new DataMap();
            data.put("uplink", ResourcePaths.join("ecu", ecuId, "dtcs"));
            boolean haveService = diagService != null;
            boolean haveValue = valueTable != null;
            boolean ready = false;
            if (haveService && haveValue) {
                // Readiness needs a diagnostic service, a value table and a connected session; the
                // session is only queried when both fields are set.
                ready = session.getConnectivity().isConnected();
            }
            if (ready) {
                data.put("result", "ok");
                result = AccessResult.OK;
            } else {
                data.put("result", "nok");
                // Both states return OK; readiness is reported only through the result entry, "ok"
                // or "nok".
                result = AccessResult.OK;
            }
            callback.complete(task, data, null);
        } catch (ModelRuntimeException e) {
            log.info("ObdAccess handled diaX exception", e);
            handler.recordException(task, e);
        } catch (ZengineException e) {
            log.info("ObdAccess handled diaX exception", e);
            handler.recordException(task, e);
        } catch (StepException e) {
            log.info("ObdAccess handled diaX exception", e);
            handler.recordException(task, e);
            result = AccessResult.VCIERROR;
        } catch (InterruptedException e) {
            log.info("ObdAccess handled diaX exception", e);
            handler.recordException(task, e);
        }
        return result;
    }

    @Override
    public ResultHolder readResponseHolder(Response2 task) {
        ResultHolder holder = new ResultHolder();
        // Records a request error on every call and returns a new holder without filling it.
        DtcException ex = new DtcException(DtcException.ErrorCode.REQUEST_ERROR, "Not implemented yet");
        handler.recordException(task, ex);
        return holder;
    }
}
