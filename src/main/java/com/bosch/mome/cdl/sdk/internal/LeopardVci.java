/*
 * Drives one VCI device through a VciConnection and reports its state through an attached
 * VciStateHandler. connect reads flags from the device properties, opens the connection, and
 * probes the hardware and software IDs to set config.protocolVersion. It then reads the serial
 * number and name, and starts a thread that calls btSessionControl every three seconds. That
 * packed version (major<<16 | minor<<8 | patch) then decides which features connect, disconnect,
 * getDeviceInfo and getDataSource use. openSession creates at most one logical link, chosen by the
 * request label. disconnect stops the thread, closes that link, may switch the device to
 * firmware-update or sleep mode, and closes the connection; attachStateHandler must run before
 * connect.
 */
package com.bosch.mome.cdl.sdk.internal;

import com.bosch.mome.cdl.sdk.managers.VciFactory;

import java.util.Dictionary;
import java.util.List;
import java.util.Properties;

public class LeopardVci extends AbstractVci implements StateChangeListener, LogSink {

	private final Logger logger = LoggerFactory.getLogger(this.getClass());

	/**
	 * Holds the single open link; openSession sets it, while disconnect and onSession clear it. It
	 * is volatile so that a change made on one thread is visible to others.
	 */
	private volatile LeopardComLogicalLink logicalLink;
	/**
	 * While this is null, log drops every message.
	 */
	public VciFactory.LeopardLogPrinter logPrinter;

	/**
	 * Monitor the session thread waits on; stopSessionControlThread notifies it so the thread need
	 * not wait out its full three seconds.
	 */
	private Object lock = new Object();
	private SessionControlThread sessionThread;

	private VciStateHandler stateHandler;

	/**
	 * Flags and protocol version filled in by connect; the same instance is handed to
	 * VciConnection in the constructor.
	 */
	ConnectionSettings config = new ConnectionSettings();

	private VciConnection vciConnection;
	/**
	 * The one DeviceInfo instance that getDeviceInfo returns, filled in step by step by connect
	 * and getDeviceInfo.
	 */
	private volatile DeviceInfo info = new DeviceInfo();

	/**
	 * Created lazily by getDataSource.
	 */
	private LeopardSensorProvider transport;

	public LeopardVci(AbstractVciDevice device) {
		info.properties = new Properties();

		info.deviceName = "MomeDongle";
		info.connectionType = DeviceInfo.ConnectionType.BLUETOOTH;
		info.connectionType = device.getProtocolType();

		// This VCI is passed twice, since it implements both StateChangeListener and LogSink.
		vciConnection = new VciConnection(device, config, this, this);
	}

	/**
	 * Wakes every 3000 ms, or earlier when notified, and calls btSessionControl. It ends when
	 * stopRequested is set or when either exception is caught; a StepException therefore stops
	 * session control until the next connect.
	 */
	class SessionControlThread extends Thread {

		volatile boolean stopRequested;

		public SessionControlThread() {
			super("SessionControlThread");
		}

		@Override
		public void run() {
			if (logger.isErrorEnabled()) {
				logger.trace("Start Session Control Thread");
			}
			try {
				// The flag is checked only before each wait, so after a notify btSessionControl
				// still runs once before the loop exits.
				while (!stopRequested && vciConnection != null) {
					synchronized (lock) {
						lock.wait(3000);
					}
					vciConnection.btSessionControl();
				}
			} catch (InterruptedException e) {
				if (logger.isInfoEnabled()) {
					logger.info("SessionControlThread caught exception", e);
				}
			} catch (StepException e) {
				if (logger.isInfoEnabled()) {
					logger.info("SessionControlThread caught exception", e);
				}
			} finally {
				if (logger.isErrorEnabled()) {
					logger.trace("SessionControlThread settles down");
				}
			}
		}
	}

	@Override
	public VciState attachStateHandler(VciStateHandler handler) {
		if (logger.isErrorEnabled()) {
			logger.trace("Set VciDriverState");
		}

		// connect calls setState on this handler without a null check, so it must be attached
		// first.
		this.stateHandler = handler;
		return VciState.PDU_MODST_AVAIL;
	}

	/**
	 * Disconnects this VCI from the vehicle.
	 * <p>
	 * This method is equivalent to {@link #disconnect()}
	 */
	@Override
	public void close() {
		if (logger.isErrorEnabled()) {
			logger.error("VCI close called {}", this);
		}
		disconnect();
	}

	/**
	 * Connects to the VCI hardware, reads its identification data and starts the session control thread.
	 * <p>
	 * This method is reversed by the {@link #disconnect()} method.
	 */
	@Override
	public void connect() throws ConnectionException {

		if (logger.isErrorEnabled()) {
			logger.error("Connecting Leopard VCI {}", this);
		}
		// Values are read through toString and Boolean.parseBoolean, so any text other than "true"
		// (in any case) turns the flag off.
		Dictionary properties = info.properties;
		if (properties != null) {
			Object protocolFilter = properties.get("enableDiagnosticProtocolFilter");
			if (protocolFilter != null) {
				config.flagA = Boolean.parseBoolean(protocolFilter.toString());
			}
			Object sessionMessage = properties.get("enableDiagnosticSessionMessage");
			if (sessionMessage != null) {
				config.flagB = Boolean.parseBoolean(sessionMessage.toString());
			}
		}

		// If this throws, the state stays unchanged and no thread is started.
		vciConnection.connect();

		if (logger.isErrorEnabled()) {
			logger.trace("Leopard vciConnection connected, changing VCI state to PDU_MODST_READY");
		}
		// Throws NullPointerException if attachStateHandler was never called.
		stateHandler.setState(VciState.PDU_MODST_READY);

		if (logger.isErrorEnabled()) {
			logger.trace("Reading hardware ID");
		}
		String hardwareId = vciConnection.readHardwareId();
		// If no hardware ID comes back, the code retries as protocol 4.08.00 (0x040800) with
		// stream decryption and compression enabled. If that also fails, the version falls back to
		// 0.
		if (hardwareId == null) {
			// retry reading the hardware ID assuming protocol version 4.08.00
			config.protocolVersion = (4 << 16 | 8 << 8 | 0);
			SecuredInputStream.enableDecryption();
			PacketOutputStream.enableCompression();
			hardwareId = vciConnection.readHardwareId();
			if (hardwareId == null) {
				config.protocolVersion = 0;
			}
		}

		if (logger.isErrorEnabled()) {
			logger.trace("Reading software ID");
		}
		String softwareId = vciConnection.readSoftwareId();

		// The software ID replaces the assumed version, for example "4.09.03" becomes 0x040903.
		// The byte format is set only once that version is known.
		if (softwareId != null) {
			config.protocolVersion = VersionUtils.parseVersion(softwareId);
			vciConnection.setByteFormat();

			String versionSuffix = "";

			// From 0x040800 onward the software status is appended, giving firmwareVersion as
			// hardwareId.softwareId.status.
			if (config.protocolVersion >= (4 << 16 | 8 << 8 | 0)) {
				versionSuffix = "." + vciConnection.readSoftwareStatus();
			}
			// The firmware string and the vehicle brand mode are set only when both IDs were read.
			if (hardwareId != null) {
				info.firmwareVersion = hardwareId + "." + softwareId + versionSuffix;
				int code = VehicleBrand.parseVersion(hardwareId);
				config.mode = VehicleBrand.fromCode(code);
			}
		}

		String sn;
		// From 0x040400 the production number is used as the serial, otherwise the MAC; with
		// version 0 (both IDs missing) the MAC is read.
		if (config.protocolVersion >= (4 << 16 | 4 << 8 | 0)) {
			sn = vciConnection.readProductionNumber();
		} else {
			sn = vciConnection.readMAC();
		}
		info.deviceSerialNumber = sn;

		// read device name
		if (config.protocolVersion >= (4 << 16 | 5 << 8 | 2)) {
			info.deviceName = vciConnection.readDeviceName();
		}

		// Started last, so any exception above leaves no thread running.
		startSessionControlThread();

		if (logger.isErrorEnabled()) {
			logger.trace("Connected Leopard VCI successfully");
		}
	}

	/**
	 * Disconnects this VCI from the vehicle.
	 * <p>
	 * Reverses the effects of the {@link #connect()} method, closing the current logical link and the connection.
	 * </p>
	 */
	@Override
	public void disconnect() {
		if (logger.isErrorEnabled()) {
			logger.error("Disconnecting Leopard VCI {}", this);
		}
		// stop the session control thread before closing the link
		stopSessionControlThread();

		if (logicalLink != null) {
			try {
				// close runs in finally so the link is released and the field cleared even when
				// stop fails.
				logicalLink.stop();
			} catch (ModelRuntimeException e) {
				if (logger.isInfoEnabled()) {
					logger.info("Could not disconnect CLL", e);
				}
			} finally {
				logicalLink.close();
				logicalLink = null;
			}
		}
		// The firmware-update switch is handled first because a pending request suppresses the
		// sleep-mode switch below.
		boolean firmwareUpdateRequested = handleFirmwareUpdateOnDisconnect();
		// 0x040903 is the first version for which sleep mode is attempted.
		if (config.protocolVersion >= (4 << 16 | 9 << 8 | 3) && !firmwareUpdateRequested) {
			// SleepMode is not available in protocols before 4.9.3
			// do not switch to sleep mode, if switchToFirmwareUpdateModeOnDisconnect was set
			if (info.properties != null) {
				final Dictionary properties = info.properties;
				Object switchToSleepModeOnDisconnect = properties.get("switchToSleepModeOnDisconnect");
				if (switchToSleepModeOnDisconnect != null
						&& Boolean.parseBoolean(switchToSleepModeOnDisconnect.toString())) {
					// remove flag, so it is not used the next time
					properties.remove("switchToSleepModeOnDisconnect");
					try {
						vciConnection.switchToSleepMode();
					} catch (StepException e) {
						if (logger.isInfoEnabled()) {
							logger.info("Error during switching to sleep mode", e);
						}
					}
				}
			}
		}

		// The mode switches above go through the connection, so it is closed only after them.
		vciConnection.disconnect();

		// Checked for null because close can call disconnect before any handler was attached.
		if (stateHandler != null) {
			stateHandler.setState(VciState.PDU_MODST_AVAIL);
		}
		if (logger.isErrorEnabled()) {
			logger.trace("Disconnected Leopard VCI");
		}

	}

	/**
	 * Returns true whenever the one-shot flag was set, even if the switch then threw a
	 * StepException. The flag is removed before switching, so a failed switch is not retried on a
	 * later disconnect.
	 */
	private boolean handleFirmwareUpdateOnDisconnect() {
		boolean firmwareUpdateRequested = false;
		if (info.properties != null) {
			final Dictionary properties = info.properties;
			Object switchToFirmwareUpdateModeOnDisconnect = properties.get("switchToFirmwareUpdateModeOnDisconnect");
			if (switchToFirmwareUpdateModeOnDisconnect != null
					&& Boolean.parseBoolean(switchToFirmwareUpdateModeOnDisconnect.toString())) {
				firmwareUpdateRequested = true;

				// remove flag, so it is not used the next time
				properties.remove("switchToFirmwareUpdateModeOnDisconnect");
				try {
					vciConnection.switchToFirmwareUpdateMode();
				} catch (StepException e) {
					if (logger.isInfoEnabled()) {
						logger.info("Error during switching to firmware update mode", e);
					}
				}

			}
		}
		return firmwareUpdateRequested;
	}

	/**
	 * Creates the logical link for the protocol named by the given request. Only one logical link may exist at a
	 * time.
	 */
	@Override
	public DiagnosticSession openSession(ToggleBase ddo, List<Object> settings, ContextVariables context)
			throws SessionException, ConnectionException {

		if (logger.isErrorEnabled()) {
			logger.error("LEO createCll for VCI {}", this);
		}

		// Only one link may exist at a time; onSession or disconnect must clear it before another
		// can open.
		if (logicalLink != null) {
			throw new SessionException("There is already a CLL.");
		}
		// Throws ClassCastException if ddo is not a DiagnosticRequest.
		DiagnosticRequest request = (DiagnosticRequest) ddo;
		String protocol = request.label;
		log(LogLevel.DEBUG, "Create logical link from DDO: " + request.toString());

		// Labels match case-insensitively; both "obdii" and "phc_3.dl" map to
		// LeopardComLogicalLinkA.
		if (protocol.equalsIgnoreCase("phc_8.dl")) {
			logicalLink = new LeopardComLogicalLinkE(this, vciConnection, request, getListeners(), context);
		} else if (protocol.equalsIgnoreCase("phc_6.dl")) {
			logicalLink = new DefaultVci(this, vciConnection, request, getListeners(), context);
		} else if (protocol.equalsIgnoreCase("phc_2.dl")) {
			logicalLink = new LeopardComLogicalLinkD(this, vciConnection, request, getListeners(), context);
		} else if (protocol.equalsIgnoreCase("phc_101.dl")) {
			logicalLink = new LeopardComLogicalLinkC(this, vciConnection, request, getListeners(), context);
		} else if (protocol.equalsIgnoreCase("phc_105.dl")) {
			logicalLink = new LeopardComLogicalLinkB(this, vciConnection, request, getListeners(), context);
		} else if (protocol.equalsIgnoreCase("obdii") || protocol.equalsIgnoreCase("phc_3.dl")) {
			logicalLink = new LeopardComLogicalLinkA(this, vciConnection, request, getListeners(), context);
		} else {
			throw new SessionException("Unsupported protocol " + protocol);
		}
		return logicalLink;
	}

	@Override
	public void log(LogLevel level, String message) {
		if (logPrinter != null) {
			logPrinter.log(level, message);
		}
	}

	@Override
	public void addListener(StateListener listener) {
		getListeners().listeners.add(listener);
	}

	@Override
	public void onSession(DiagnosticSession session) {
		// Only forgets the link so a new session can be opened; the link itself is not closed
		// here.
		logicalLink = null;
	}

	/**
	 * Reads the battery voltage and the watchdog timer state, depending on the protocol version, and returns the
	 * device info. Disconnects if reading fails.
	 */
	@Override
	public DeviceInfo getDeviceInfo() {
		try {
			// readout battery voltage for newer protocol versions only
			if (config.protocolVersion >= (4 << 16 | 5 << 8 | 2)) {
				Double batteryVoltage = BatteryVoltageSensor.readVoltage(vciConnection);
				info.batteryVoltage = batteryVoltage;
			}

			// readout watch dog timer status only from Firmware version >= 4.9.3 && < 5.0.0
			if (config.protocolVersion >= (4 << 16 | 9 << 8 | 3) &&
					config.protocolVersion < (5 << 16)) {
				String watchdogStatus = null;
				try {
					// The connection is locked around the watchdog read and always unlocked in
					// finally.
					vciConnection.lock();
					watchdogStatus = vciConnection.readWatchDogTimer();
				} finally {
					vciConnection.unlock();
				}
				if (watchdogStatus != null) {
					// info.properties is the Properties set in the constructor, so put does not
					// hit null unless that field was replaced.
					info.properties.put("WatchDogTimer", watchdogStatus);
				} else {
					// Firmware 4.9.3 should support this timer
					logger.warn("Watchdog timer is not available although Firmware version 4.9.3 is used.");
				}
			}

		} catch (StepException e) {
			if (logger.isInfoEnabled()) {
				logger.info("Could not create deviceInfo", e);
			}
			// After a failed read the VCI disconnects, but the caller still gets info holding
			// whatever was read before the failure.
			disconnect();
		}
		return info;
	}

	/**
	 * Creates a protocol scanner for this VCI.
	 */
	@Override
	public ProtocolScanner createProtocolScanner(ProtocolScanCallback callback) {
		return new ObdProtocolScanner(this, callback);
	}

	@Override
	public void onStateChange(VciState state) {
		if (stateHandler != null) {
			stateHandler.setState(state);
		}
	}

	@Override
	public SensorProvider getDataSource() {
		// The version is captured on the first call; a call before connect passes 0, and later
		// version changes are not seen by the cached provider.
		if (transport == null) {
			transport = new LeopardSensorProvider(vciConnection, config.protocolVersion);
		}
		return transport;
	}

	/**
	 * Starts the session control thread, stopping a running one first
	 */
	private synchronized void startSessionControlThread() {
		// The nested synchronized (this) in stopSessionControlThread re-enters this method's
		// monitor, so no deadlock occurs.
		stopSessionControlThread();

		if (logger.isErrorEnabled()) {
			logger.trace("Starting SessionControlThread");
		}
		this.sessionThread = new SessionControlThread();
		this.sessionThread.start();
	}

	/**
	 * Stops session control thread if it is running
	 */
	private void stopSessionControlThread() {
		synchronized (this) {
			if (this.sessionThread != null) {
				if (logger.isErrorEnabled()) {
					logger.trace("Stopping SessionControlThread");
				}
				// The flag is set before notifying so the woken thread sees it when the loop
				// condition is rechecked.
				this.sessionThread.stopRequested = true;

				synchronized (lock) {
					lock.notifyAll();
				}

				try {
					// Waits for any btSessionControl call in progress to finish before the link
					// and connection are closed.
					this.sessionThread.join();

					if (logger.isErrorEnabled()) {
						logger.trace("SessionControlThread successfully terminated");
					}
				} catch (InterruptedException e) {
					// ignore
					if (logger.isInfoEnabled()) {
						logger.info("Caught exception and ignored", e);
					}
				}

				this.sessionThread = null;
			}
		}
	}

}
