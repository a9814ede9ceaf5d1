package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class FallbackAv implements Parameter {
	private ArrayList<ResponseCallback> listeners;

	class UnavailableAv extends BaseComObject implements Parameter {
		private Parameter wrapped;

		public UnavailableAv(Parameter parameter) {
			super(parameter.getSettings());
			wrapped = parameter;
		}

		@Override
		public void connect() {
		}

		@Override
		public void send(EcuResults infoStates) {
		}

		@Override
		public String getName() {
			return wrapped.getName();
		}

		@Override
		public ServiceCallInformation getLastMessage() {
			return wrapped.getLastMessage();
		}

		@Override
		public List<ServiceCallInformation> getMessages() {
			return wrapped.getMessages();
		}

		@Override
		public List<ServiceCallInformation> getHistory() {
			return wrapped.getHistory();
		}

		@Override
		public IdentValue getChildB() {
			return wrapped.getChildB();
		}

		@Override
		public Object getRawValue() {
			return null;
		}

		@Override
		public Number getValue() {
			return null;
		}

		@Override
		public IdentValue getChildC() {
			return IdentValue.UNKNOWN;
		}

		@Override
		public IdentValue getChildA() {
			return wrapped.getChildA();
		}

		@Override
		public IdentValue getChildD() {
			return wrapped.getChildD();
		}

		@Override
		public UUID requireUuid() throws IdentificationException {
			return wrapped.requireUuid();
		}

		@Override
		public UUID getUuid() {
			return wrapped.getUuid();
		}

		@Override
		public ValueKind getKind() {
			return wrapped.getKind();
		}

	}

	private Logger log = LoggerFactory.getLogger(getClass());

	private VehicleInfoSource owner;

	/**
	 * Raw list of Parameter instances kept in the order of the master's child list; that order
	 * decides which child wins in connect.
	 */
	private ArrayList children;

	private Parameter fallback;

	/**
	 * Null until the first connect, then either a connected child or an UnavailableAv; no shown
	 * code sets it back to null.
	 */
	private Parameter selected;

	public FallbackAv(VehicleInfoSource vis,
			MasterActualValue masterActualValue, ActualValueFactory valueFactory) {
		owner = vis;
		fallback = valueFactory.createActualValue(masterActualValue.activeAv);

		List<RangedValue2> childAvList = masterActualValue.childAvs;
		children = new ArrayList();
		for (RangedValue2 elem : childAvList) {
			children.add(valueFactory.createActualValue(elem));
		}
		listeners = new ArrayList<ResponseCallback>();
	}

	@Override
	public void connect() throws ZengineException, ConnectionException,
			FunctionException, InterruptedException {
		if (selected == null) {
			Throwable error = null;
			// A FunctionException from one child is recorded and the loop moves on. A child whose
			// connect returns but reports an error is skipped without being recorded. Any other
			// exception type leaves connect at once with no selection made.
			for (Parameter parameter : (ArrayList<Parameter>) children) {
				try {
					parameter.connect();
					if (parameter.getError() == null) {
						selected = parameter;
						break;
					}
				} catch (FunctionException e) {
					error = e;
					if (log.isInfoEnabled()) {
						log.info(error.getMessage(), error);
					}
				}
			}

			if (selected == null) {
				if (log.isErrorEnabled()) {
					log.debug("No Child Av available", error);
				}
				selected = new UnavailableAv(fallback);
			}
		} else {
			selected.connect();
		}
	}

	@Override
	public UUID getUuid() {
		return fallback.getUuid();
	}

	@Override
	public String getName() {
		return fallback.getName();
	}

	@Override
	public ServiceCallInformation getLastMessage() {
		if (selected != null) {
			return selected.getLastMessage();
		} else {
			return fallback.getLastMessage();
		}
	}

	@Override
	public List<ServiceCallInformation> getMessages() {
		if (selected != null) {
			return selected.getMessages();
		} else {
			return fallback.getMessages();
		}
	}

	@Override
	public List<ServiceCallInformation> getHistory() {
		if (selected != null) {
			return selected.getHistory();
		} else {
			return fallback.getHistory();
		}
	}

	@Override
	public VehicleInfoSource getSettings() {
		return owner;
	}

	@Override
	public void send(EcuResults infoStates) throws ZengineException,
			ConnectionException, FunctionException, InterruptedException {
		if (selected != null) {
			selected.send(infoStates);
			// The tree is built from the name and the pick's raw value after send returns, so
			// callbacks see the value just read. When nothing is selected, send does nothing and
			// no callback runs.
			ParamTree paramTree = new ParamTree(getName(),
					selected.getRawValue());
			// notify listeners
			for (ResponseCallback rc : listeners) {
				rc.onResponse(this, paramTree);
			}
		}
	}

	@Override
	public IdentValue getChildB() {
		return fallback.getChildB();
	}

	@Override
	public Object getRawValue() {
		if (selected != null) {
			return selected.getRawValue();
		} else {
			return fallback.getRawValue();
		}
	}

	@Override
	public Number getValue() {
		if (selected != null) {
			return selected.getValue();
		} else {
			return fallback.getValue();
		}
	}

	@Override
	public IdentValue getChildC() {
		if (selected != null) {
			return selected.getChildC();
		} else {
			return fallback.getChildC();
		}
	}

	@Override
	public IdentValue getChildA() {
		// A null child A from the pick falls back to the fallback's value, unlike getChildC, which
		// returns the pick's value as it is.
		if (selected != null && selected.getChildA() != null) {
			return selected.getChildA();
		} else {
			return fallback.getChildA();
		}
	}

	@Override
	public IdentValue getChildD() {
		if (selected != null && selected.getChildD() != null) {
			return selected.getChildD();
		} else {
			return fallback.getChildD();
		}
	}

	@Override
	public UUID requireUuid() throws IdentificationException {
		if (selected != null && selected.requireUuid() != null) {
			return selected.requireUuid();
		} else {
			return fallback.requireUuid();
		}
	}

	@Override
	public ServiceException getError() {
		if (selected != null) {
			return selected.getError();
		} else {
			return fallback.getError();
		}
	}

	@Override
	public boolean isConnected() {
		if (selected != null) {
			return selected.isConnected();
		}
		return false;
	}

	@Override
	public ValueKind getKind() {
		if (selected != null) {
			return selected.getKind();
		} else {
			return fallback.getKind();
		}
	}



}
