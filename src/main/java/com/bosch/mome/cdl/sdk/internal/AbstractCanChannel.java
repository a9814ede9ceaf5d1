/*
 * Drives one CAN channel of an adapter by writing text commands through adapter.write, with the
 * channel's settings kept in protected fields that subclasses change. collectChangedSettings, or a
 * series of addSetting calls, fills a queue of (id, value) pairs from the ConfigParams table.
 * Pairs that the adapter's protocolVersion does not reach are dropped, and writeSettings sends the
 * rest as one MSET line or as separate SET lines. readMessages holds the adapter lock while it
 * hands the PDU to the subclass's exchangeFrames. configurePins picks the channel from a request's
 * pins, and bus errors record the failing baudrate per channel in state.
 */
package com.bosch.mome.cdl.sdk.internal;

import com.bosch.mome.cdl.sdk.internal.LogSink.LogLevel;
import com.bosch.mome.cdl.sdk.internal.BusInterfaceConfig.BusType;
import com.bosch.mome.cdl.sdk.internal.DetectionException.DetectionStatus;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("WeakerAccess")
public abstract class AbstractCanChannel implements VciLink, CanBusErrorCallback {

    /**
     * id() is the code written in hex after SET or MSET. defaultValue() is what
     * collectChangedSettings compares a field against, so a field equal to it is not sent.
     * minVersion() is the lowest state.protocolVersion that accepts the parameter.
     */
    protected static enum ConfigParams {
        CP_RxTimeout {
            @Override
            public final int id() {
                return 0x01;
            }

            @Override
            public final int defaultValue() {
                return 200;
            }
        },
        CP_CanOperationMode {
            @Override
            public final int id() {
                return 0x02;
            }

            @Override
            public final int defaultValue() {
                return CanFormat.CAN_11BIT_RAW.value;
            }
        },
        CP_CanFillerByteHandling {
            @Override
            public final int id() {
                return 0x05;
            }

            @Override
            public final int defaultValue() {
                return 0;
            }
        },
        CP_Baudrate {
            @Override
            public final int id() {
                return 0x21;
            }

            @Override
            public final int defaultValue() {
                return 500000;
            }
        },
        CP_CanPhysReqId {
            @Override
            public final int id() {
                return 0x22;
            }

            @Override
            public final int defaultValue() {
                return 2016;
            }
        },
        CP_CanRespUSDTId {
            @Override
            public final int id() {
                return 0x23;
            }

            @Override
            public final int defaultValue() {
                return 2024;
            }
        },
        CP_CanRespUSDTIdMask {
            @Override
            public final int id() {
                return 0x24;
            }

            @Override
            public final int defaultValue() {
                return 0;
            }
        },
        CP_BitSamplePoint {
            @Override
            public final int id() {
                return 0x25;
            }

            @Override
            public final int defaultValue() {
                return 80;
            }

            @Override
            public final int minVersion() {
                return 0x00040601;
            }
        },
        CP_SyncJumpWidth {
            @Override
            public final int id() {
                return 0x26;
            }

            @Override
            public final int defaultValue() {
                return 15;
            }

            @Override
            public final int minVersion() {
                return 0x00040601;
            }
        },
        CP_Br {
            @Override
            public final int id() {
                return 0x30;
            }

            @Override
            public final int defaultValue() {
                return 10;
            }

            @Override
            public final int minVersion() {
                return 0x00040601;
            }
        },
        CP_ExtendedAddress {
            @Override
            public final int id() {
                return 0x31;
            }

            @Override
            public final int defaultValue() {
                return 0;
            }
        },
        CP_BlockSize {
            @Override
            public final int id() {
                return 0x32;
            }

            @Override
            public final int defaultValue() {
                return 0;
            }
        },
        CP_StMin {
            @Override
            public final int id() {
                return 0x33;
            }

            @Override
            public final int defaultValue() {
                return 0;
            }
        },
        CP_CanFillerByte {
            @Override
            public final int id() {
                return 0x34;
            }

            @Override
            public final int defaultValue() {
                return 0;
            }
        },
        CP_DiagnosticProtocolFilter {
            @Override
            public final int id() {
                return 0x41;
            }

            @Override
            public final int defaultValue() {
                return ProtocolType.NOT_CONFIGURED.code;
            }

            @Override
            public final int minVersion() {
                return 0x00040601;
            }
        },
        CPM_VWTP20_T1 {
            @Override
            public final int id() {
                return 0x42;
            }

            @Override
            public final int defaultValue() {
                return 191;
            }

            @Override
            public final int minVersion() {
                return 0x00040900;
            }
        },
        CPM_VWTP20_T3 {
            @Override
            public final int id() {
                return 0x43;
            }

            @Override
            public final int defaultValue() {
                return 74;
            }

            @Override
            public final int minVersion() {
                return 0x00040900;
            }
        };

        public abstract int id();

        public abstract int defaultValue();

        /**
         * Constants that do not override this share the lowest threshold. The others raise it, so
         * on an adapter below that threshold they are dropped from the queue without error.
         */
        public int minVersion() {
            return 0x00020100;
        }

        /**
         * Scans all constants in turn; an unknown id yields null, which addSetting and
         * addIfSupported treat as unsupported and skip.
         */
        public static ConfigParams fromId(int id) {
            for (ConfigParams p : ConfigParams.values()) {
                if (id == p.id()) {
                    return p;
                }
            }
            return null;
        }
    }

    /**
     * How addSetting treats the queue: CLEAR empties it before adding, ADD only appends, WRITE
     * appends and then sends everything queued, and WRITE_IMMEDIATE empties it, appends and sends
     * only that one setting.
     */
    protected static enum ParamAction {
        CLEAR, ADD, WRITE, WRITE_IMMEDIATE
    }

    private final Logger logger = LoggerFactory.getLogger(AbstractCanChannel.class);

    // ID of CAN channel where the communication has run through or should run through
    protected WiringType channel;

    // channel configuration
    protected CanFormat operationMode;
    protected int baudrate;
    protected int physReqId;
    protected int respUsdtId;
    protected int respUsdtIdMask;
    protected int blockSize;
    protected int stMin;
    protected int rxTimeout;
    protected int fillerByteHandling;
    protected int fillerByte;
    protected int extendedAddress;
    protected int br;
    protected int bitSamplePoint;
    protected int syncJumpWidth;
    protected int diagnosticProtocolFilter;
    protected int vwtp20T1;
    protected int vwtp20T3;

    // Tells who processes responses
    protected MessageHandler responseProcessor;

    /**
     * adapter receives every command line and provides the lock used by readMessages. state
     * supplies protocolVersion, the mode used by configurePins, and the per-channel maps written
     * by readMessages and onCanBusError.
     */
    protected VciConnection adapter;
    protected ConnectionSettings state;
    protected String byteFormat;

    /**
     * Ordered (parameter id, value) pairs. writeSettings sends them but does not empty the list,
     * so it is emptied only by collectChangedSettings and by CLEAR or WRITE_IMMEDIATE in
     * addSetting.
     */
    private ArrayList<IntPair> pendingSettings;

    protected AbstractCanChannel(VciConnection conn, ConnectionSettings state) {
	this.adapter = conn;
	this.state = state;
	// Only a subclass that itself implements MessageHandler receives the unwrapped message in
	// readMessages; otherwise that hand-off is skipped.
	if (this instanceof MessageHandler) {
	    this.responseProcessor = (MessageHandler) this;
	} else {
	    this.responseProcessor = null;
	}
	this.pendingSettings = new ArrayList<IntPair>();
	adapter.setCanBusErrorCallback(this);
	byteFormat = adapter.getByteFormat();

	channel = WiringType.C1;
	operationMode = CanFormat.fromValue(ConfigParams.CP_CanOperationMode.defaultValue());
	baudrate = ConfigParams.CP_Baudrate.defaultValue();
	physReqId = ConfigParams.CP_CanPhysReqId.defaultValue();
	respUsdtId = ConfigParams.CP_CanRespUSDTId.defaultValue();
	respUsdtIdMask = ConfigParams.CP_CanRespUSDTIdMask.defaultValue();
	blockSize = ConfigParams.CP_BlockSize.defaultValue();
	stMin = ConfigParams.CP_StMin.defaultValue();
	// rxTimeout starts at 10000 rather than its default of 200, so collectChangedSettings queues
	// (0x01, 0x2710) unless a subclass sets it back to 200.
	rxTimeout = 10000;
	fillerByteHandling = ConfigParams.CP_CanFillerByteHandling.defaultValue();
	fillerByte = ConfigParams.CP_CanFillerByte.defaultValue();
	extendedAddress = ConfigParams.CP_ExtendedAddress.defaultValue();
	br = ConfigParams.CP_Br.defaultValue();
	bitSamplePoint = ConfigParams.CP_BitSamplePoint.defaultValue();
	syncJumpWidth = ConfigParams.CP_SyncJumpWidth.defaultValue();
	diagnosticProtocolFilter = ConfigParams.CP_DiagnosticProtocolFilter.defaultValue();
	vwtp20T1 = ConfigParams.CPM_VWTP20_T1.defaultValue();
	vwtp20T3 = ConfigParams.CPM_VWTP20_T3.defaultValue();
    }

    /**
     * Rebuilds the queue with every field that differs from its default, in the order of the
     * checks below rather than by id, and then sends it. Because it compares against defaults and
     * not against earlier writes, each call resends the same set. Example: baudrate 250000 queues
     * (0x21, 250000), written as ";21 3D090".
     */
    protected void collectChangedSettings() throws ConnectionException {
	pendingSettings.clear();
	if (rxTimeout != ConfigParams.CP_RxTimeout.defaultValue()) {
	    addIfSupported(ConfigParams.CP_RxTimeout.id(), rxTimeout);
	}
	if (operationMode.value != ConfigParams.CP_CanOperationMode.defaultValue()) {
	    addIfSupported(ConfigParams.CP_CanOperationMode.id(), operationMode.value);
	}
	if (baudrate != ConfigParams.CP_Baudrate.defaultValue()) {
	    addIfSupported(ConfigParams.CP_Baudrate.id(), baudrate);
	}
	if (physReqId != ConfigParams.CP_CanPhysReqId.defaultValue()) {
	    addIfSupported(ConfigParams.CP_CanPhysReqId.id(), physReqId);
	}
	if (respUsdtId != ConfigParams.CP_CanRespUSDTId.defaultValue()) {
	    addIfSupported(ConfigParams.CP_CanRespUSDTId.id(), respUsdtId);
	}
	if (respUsdtIdMask != ConfigParams.CP_CanRespUSDTIdMask.defaultValue()) {
	    addIfSupported(ConfigParams.CP_CanRespUSDTIdMask.id(), respUsdtIdMask);
	}
	if (blockSize != ConfigParams.CP_BlockSize.defaultValue()) {
	    addIfSupported(ConfigParams.CP_BlockSize.id(), blockSize);
	}
	if (stMin != ConfigParams.CP_StMin.defaultValue()) {
	    addIfSupported(ConfigParams.CP_StMin.id(), stMin);
	}
	if (fillerByteHandling != ConfigParams.CP_CanFillerByteHandling.defaultValue()) {
	    addIfSupported(ConfigParams.CP_CanFillerByteHandling.id(), fillerByteHandling);
	}
	if (fillerByte != ConfigParams.CP_CanFillerByte.defaultValue()) {
	    addIfSupported(ConfigParams.CP_CanFillerByte.id(), fillerByte);
	}
	if (extendedAddress != ConfigParams.CP_ExtendedAddress.defaultValue()) {
	    addIfSupported(ConfigParams.CP_ExtendedAddress.id(), extendedAddress);
	}
	if (br != ConfigParams.CP_Br.defaultValue()) {
	    addIfSupported(ConfigParams.CP_Br.id(), br);
	}
	if (bitSamplePoint != ConfigParams.CP_BitSamplePoint.defaultValue()) {
	    addIfSupported(ConfigParams.CP_BitSamplePoint.id(), bitSamplePoint);
	}
	if (syncJumpWidth != ConfigParams.CP_SyncJumpWidth.defaultValue()) {
	    addIfSupported(ConfigParams.CP_SyncJumpWidth.id(), syncJumpWidth);
	}
	if (diagnosticProtocolFilter != ConfigParams.CP_DiagnosticProtocolFilter.defaultValue()) {
	    addIfSupported(ConfigParams.CP_DiagnosticProtocolFilter.id(), diagnosticProtocolFilter);
	}
	if (vwtp20T1 != ConfigParams.CPM_VWTP20_T1.defaultValue()) {
	    addIfSupported(ConfigParams.CPM_VWTP20_T1.id(), vwtp20T1);
	}
	if (vwtp20T3 != ConfigParams.CPM_VWTP20_T3.defaultValue()) {
	    addIfSupported(ConfigParams.CPM_VWTP20_T3.id(), vwtp20T3);
	}

	writeSettings();
    }

    private void writeSettings() throws ConnectionException {
	// The baudrate check runs before any write, so when it throws, nothing in the queue reaches
	// the adapter.
	validateBaudrate();

	// From this version on, the whole queue goes out as one line: "<channel> MSET 0" followed by
	// ";id value" in hex for each pair. With an empty queue this line is still written with no
	// pairs, while the branch below then writes nothing.
	if (state.protocolVersion >= 0x00040601) {	// Multi-line settings supported
	    StringBuilder sb = new StringBuilder();
	    sb.append(channel + " MSET 0");
	    for (IntPair i : pendingSettings) {
		sb.append(String.format(";%X %X", i.first, i.second));
	    }
	    adapter.write(sb.toString());
	} else {	// Single line setting
	    // Older adapters get one "<channel> SET id value" line per pair, in queue order, so a
	    // write that throws leaves the earlier pairs already sent.
	    for (IntPair i : pendingSettings) {
		String message = String.format("%s SET %X %X", channel, i.first, i.second);
		adapter.write(message);
	    }
	}
    }

    /**
     * Asks state.isSupported about the current channel and baudrate and logs the outcome. On the
     * throwing branch, the ConnectionException carries the message of a DetectionException with
     * status INVALID and keeps it as cause.
     */
    private void validateBaudrate() throws ConnectionException {
	if (state.isSupported(channel, baudrate)) {
	    if (logger.isErrorEnabled()) {
		logger.error("Baudrate {} on channel {} invalid", baudrate, channel);
	    }
	    DetectionException detectionExcep = new DetectionException(
		    DetectionStatus.INVALID, "Tried to set invalid baudrate");
	    throw new ConnectionException(detectionExcep.getMessage(), detectionExcep);
	} else {
	    if (logger.isErrorEnabled()) {
		logger.error("Baudrate {} on channel {} valid", baudrate, channel);
	    }
	}
    }

    /**
     * A zero or negative id, or a negative value, returns at once, so the queue is neither cleared
     * nor written, even for WRITE_IMMEDIATE. An unsupported id is not queued, yet WRITE and
     * WRITE_IMMEDIATE still send the queue, so WRITE_IMMEDIATE with such an id clears the queue
     * and sends it empty.
     */
    protected void addSetting(int cpId, int cpValue, ParamAction paramAction) throws ConnectionException {
	if (cpId <= 0 || cpValue < 0) {
	    return;
	}
	if (paramAction == ParamAction.CLEAR || paramAction == ParamAction.WRITE_IMMEDIATE) {
	    pendingSettings.clear();
	}

	ConfigParams param = ConfigParams.fromId(cpId);
	boolean supported = param != null && state.protocolVersion >= param.minVersion();
	if (supported) {
	    pendingSettings.add(new IntPair(cpId, cpValue));
	}

	if (paramAction == ParamAction.WRITE
		|| paramAction == ParamAction.WRITE_IMMEDIATE) {
	    writeSettings();
	}
    }

    /**
     * Sends one SET line at once, bypassing the queue, the version check and the baudrate check.
     * It uses the single-line form whatever the protocol version, under the same id and value
     * guards as addSetting.
     */
    protected void writeSetting(int cpId, int cpValue) throws ConnectionException {
	if (cpId > 0 && cpValue >= 0) {
	    String message = String.format("%s SET %X %X", channel, cpId, cpValue);
	    adapter.write(message);
	}
    }

    /**
     * Each control command writes one line prefixed with the current channel, e.g. "<channel> CON
     * 1" to connect and "<channel> CON 0" to disconnect.
     */
    protected void resetChannel() throws ConnectionException {
	adapter.write(String.format("%s RST", channel));
    }

    protected void connectChannel() throws ConnectionException {
	adapter.write(String.format("%s CON 1", channel));
    }

    protected void disconnectChannel() throws ConnectionException {
	adapter.write(String.format("%s CON 0", channel));
    }

    protected void stopChannel() throws ConnectionException {
	adapter.write(String.format("%s STP", channel));
    }

    // queues the setting if the adapter's protocol version supports it
    private void addIfSupported(int id, int val) {
	ConfigParams param = ConfigParams.fromId(id);
	if (param != null && state.protocolVersion >= param.minVersion()) {
	    pendingSettings.add(new IntPair(id, val));
	}
    }

    /**
     * Performs the subclass's actual frame exchange; readMessages calls it with the adapter lock
     * held and possibly with an already trimmed PDU.
     */
    protected abstract List<EcuResponse> exchangeFrames(int[] pdu) throws ZengineException, ConnectionException;

    /**
     * The unlock sits in finally, so an exception from the unwrapping or from exchangeFrames still
     * releases the adapter.
     */
    @Override
    public List<EcuResponse> readMessages(int[] pdu) throws ZengineException, ConnectionException {
	try {
	    adapter.lock();
	    ByteBuffer2 unicastMessage = new ByteBuffer2();

	    // Applies only to Phc105Protocol subclasses whose PDU starts 0xFF 0xFF, which needs at
	    // least two entries. Elements from index 3 onward go to responseProcessor. If the first of
	    // them is not 0x25, the method returns null, skipping the count and the exchange. Example:
	    // {0xFF, 0xFF, x, 0x25, y, 0x10, 0x03} becomes {0x25, y, 0x10, 0x03}, then {0x10, 0x03}.
	    if (this instanceof Phc105Protocol && pdu[0] == 0xFF && pdu[1] == 0xFF) {
		for (int i = 3; i < pdu.length; i++) {
		    // Skip the first 3 bytes.
		    if (i == 3) {
			unicastMessage.appendByte((byte) pdu[i]);
		    } else {
			unicastMessage.appendByte((byte) pdu[i]);
		    }
		}
		if (responseProcessor != null) {
		    responseProcessor.onMessage(unicastMessage);
		}

		byte[] msg1 = new byte[unicastMessage.length];
		System.arraycopy(unicastMessage.data, 0, msg1, 0, unicastMessage.length);
		if (msg1[0] != 0x25) {
		    return null;
		}
		unicastMessage.removeRange(0, 1);	// remove first byte
		unicastMessage.removeRange(0, 1);	// and remove second byte

		byte[] msg = new byte[unicastMessage.length];
		System.arraycopy(unicastMessage.data, 0, msg, 0, unicastMessage.length);
		pdu = new int[msg.length];
		for (int i = 0; i < msg.length; i++) {
		    pdu[i] = msg[i] & 0xFF;
		}
	    }

	    WiringType socketId = this.channel;
	    // Counts requests per channel in state.ecuTimeouts: a missing entry becomes 1, otherwise
	    // it is incremented. This happens before the exchange, so an exchange that fails is still
	    // counted.
	    Integer pduCount = state.ecuTimeouts.get(socketId);
	    if (pduCount == null) {
		pduCount = 1;
	    } else {
		pduCount = pduCount + 1;
	    }
	    state.ecuTimeouts.put(socketId, pduCount);

	    return exchangeFrames(pdu);
	} finally {
	    adapter.unlock();
	}
    }

    /**
     * Add a debug message
     * @param level trace level
     * @param message the string to write into the log
     */
    protected void logAt(LogLevel level, String message) {
	// The message always reaches adapter.log with its level, whatever the local logger prints.
	if (logger.isErrorEnabled()) {
	    logger.trace(message);
	}
	adapter.log(level, message);
    }

    /**
     * Selects the CAN channel from the pin configuration of the request.
     * @throws ConnectionException if the pins cannot be connected
     */
    protected void configurePins(final DiagnosticRequest request) throws ConnectionException {
	// A null part list, or one with no CAN, LSCAN or SWCAN bus, leaves the channel unchanged.
	if (request.parts == null) {
	    return;
	}
	for (BusInterfaceConfig bus : request.parts) {
	    // handle only CAN buses here
	    if (!(BusType.CAN.equals(bus.busType) || BusType.LSCAN.equals(bus.busType) || BusType.SWCAN.equals(bus.busType))) {
		continue;
	    }

	    List<TypedValue> items = bus.items;
	    String error = "Pins not connected - pin configuration not supported by hardware";
	    // Sets bit pin-1 for each pin from 1 to 16 and ignores other values; pins 6 and 14 give
	    // 0x20 | 0x2000 = 0x2020.
	    int ptPinMap = 0;
	    for (TypedValue item : items) {
		int pin = item.value.intValue();
		if (pin > 0 && pin <= 16) {
		    ptPinMap |= 1 << (pin - 1);
		}
	    }

	    // Each mask needs all of its bits and the masks are tested in this order: 0x101 (pins 1
	    // and 9), 0x01 (pin 1), 0x84 (pins 3 and 8), 0x404 (pins 3 and 11), 0x2020 (pins 6 and
	    // 14). 0x101 must precede its subset 0x01, and extra pins do not matter once a mask
	    // matches.
	    if ((ptPinMap & 0x101) == 0x101) {
		channel = state.mode.getTertiaryCc();
	    } else if ((ptPinMap & 0x01) == 0x01) {
		channel = state.mode.getSecondaryCc();
	    } else if ((ptPinMap & 0x84) == 0x84) {
		channel = state.mode.getQuaternaryCc();
	    } else if ((ptPinMap & 0x404) == 0x404) {
		channel = state.mode.getPrimaryCc();
	    } else if ((ptPinMap & 0x2020) == 0x2020) {
		channel = VehicleBrand.getDefaultCc();
	    } else {
		channel = null;	// invalid pin configuration
		error = "Pins not connected - invalid pin configuration";
	    }

	    // A getter that returns null ends here with the "not supported by hardware" text, and an
	    // unmatched pin set with the "invalid" text; either way channel is left null. Only the
	    // first CAN-type bus is ever used.
	    if (channel == null) {
		throw new ConnectionException(error);
	    }

	    break;
	}
    }

    /* (non-Javadoc)
     * @see
     * com.bosch.mome.cdl.sdk.internal.CanBusErrorCallback#onCanBusError()
     */
    @Override
    public void onCanBusError() {
	if (logger.isErrorEnabled()) {
	    logger.error("CAN bus error detected on channel {} with baudrate {}",
		    channel, baudrate);
	}
	// Adds the current baudrate to this channel's list in state.ecuFeatures, creating the list if
	// it is absent and skipping duplicates, so repeated errors at 500000 leave one 500000 entry.
	WiringType channelId = channel;
	int tmpBaudrate = baudrate;
	List<Integer> filteredBaudrateList = state.ecuFeatures.get(channelId);
	if (filteredBaudrateList == null) {
	    filteredBaudrateList = new ArrayList<Integer>();
	}
	if (!filteredBaudrateList.contains(tmpBaudrate)) {
	    filteredBaudrateList.add(tmpBaudrate);
	}

	state.ecuFeatures.put(channelId, filteredBaudrateList);
    }

}
