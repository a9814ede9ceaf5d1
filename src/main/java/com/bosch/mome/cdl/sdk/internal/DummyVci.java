/*
 * Simulates a vehicle interface without hardware for use where a real adapter is not available. It
 * reports fixed device details and moves the attached state handler between two states on connect
 * and disconnect. Each opened session is a new logical link that answers a fixed set of request
 * byte strings for one key.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.List;
import java.util.Properties;

public class DummyVci extends AbstractVci
{
	private VciStateHandler callback;

	private DeviceInfo info;
	
	public DummyVci()
	{
		// Each field is set to a constant, so getDeviceInfo returns the same instance every time.
		info = new DeviceInfo();

		info.deviceName = "Dummy-VCI";
		info.connectionType = DeviceInfo.ConnectionType.BLUETOOTH;
		info.batteryVoltage = 13.14;
		info.firmwareVersion = "42";
		info.adapterId = 0x0000_0001;
		info.cableId = 0x0000_0005;
		info.deviceSerialNumber = "ABC123";
		info.uboxId = 2;
		Properties props = new Properties();
		props.put("key_1", "value_1");
		props.put("key_2", "value_2");
		info.properties = props;
	}
	
	@Override
	public VciState attachStateHandler(VciStateHandler handler)
	{
		// Must be called before connect or disconnect, since both call this handler.
		this.callback = handler;
		return VciState.PDU_MODST_AVAIL;
	}

	@Override
	public void onSession(DiagnosticSession session)
	{
	}

	@Override
	public DeviceInfo getDeviceInfo()
	{
		return info;
	}

	@Override
	public void connect() throws InterruptedException
	{
		// Fake some timing
		Thread.sleep(20);
		
		// Moves the handler to READY after a 20 ms sleep; disconnect sets it back to AVAIL.
		callback.setState(VciState.PDU_MODST_READY);
	}

	@Override
	public void disconnect()
	{
		// Fake some timing
		Thread.yield();
		
		callback.setState(VciState.PDU_MODST_AVAIL);
	}

	@Override
	public void close()
	{
		// We haven't opened anything that needs to be closed
	}

	@Override
	public DiagnosticSession openSession(ToggleBase targetAddress, List<Object> importRecords, ContextVariables vci)
	{
		// Each call builds a new link and ignores all three arguments.
		DummyComLogicalLink comlink = new DummyComLogicalLink();
		
		// We'll answer some simple IDs...
		ValueKey key = new ValueKey(0x7E8);
		// Each answer pairs a request byte string with the canned reply returned for it under this
		// key.
		comlink.addAnswer(key, "09 00",  "49 00 FF 00 00 00");

		// Get the VIN
		comlink.addAnswer(key, "09 02",  "49 02 01 31 32 33 34 35 36 37 38 39 30 31 32 33 34 35 36 37");

		comlink.addAnswer(key, "09 08", "49 08 02 04 00 02 01");

		comlink.addAnswer(key, "09 0B", "49 0B 03 08 00 03 02 00 00");

		comlink.addAnswer(key, "01 00", "41 00 80 18 00 00");

		comlink.addAnswer(key, "01 01",  "41 01 84 33 FF 63" );

		comlink.addAnswer(key, "01 0C", "41 0C 00 00 00 00");

		comlink.addAnswer(key, "01 0D",  "41 0D 60" );

		comlink.addAnswer(key, "03",  "43 03 04 4A" );

		comlink.addAnswer(key, "07",  "47 03 04 5C" );

		comlink.addAnswer(key, "0A",  "4A 03 04 8B" );
		return comlink;
	}

	@Override
	public ProtocolScanner createProtocolScanner(ProtocolScanCallback scanCallback)
	{
		// The scan callback is not passed on; the scanner is built from this instance alone.
		return new ObdConnector(this);
	}

	@Override
	public SensorProvider getDataSource()
	{
		// Returns a new simulated provider on every call.
		return new SimulatedSensorProvider();
	}
}
