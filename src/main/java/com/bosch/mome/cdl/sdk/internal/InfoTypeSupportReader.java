/*
 * Asks each listed ECU, one block at a time, which info types it supports, and merges the answers
 * into one InfoTypeSupport entry per responding address. fetchBatch sends one request per block of
 * 32 types over the DiagnosticSession, then checks and trims each response. It keeps requesting
 * while any response flags a further block. executeBatch and executeRequest pass the shared
 * serviceId on to the PidReader, which builds a PID list from the merged support entries and reads
 * it.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InfoTypeSupportReader implements RequestExecutor {
	private List<Mode9ListValue> ecus;
	private DiagnosticSession connection;
	private PidReader dataReader;

	/**
	 * The field is static and not final, so all instances share it; the branches in fetchBatch for
	 * other service ids take effect only when it holds those values.
	 */
	private static int serviceId = 0x22f4;

	private Logger logger = LoggerFactory.getLogger(getClass());

	private InfoTypeSupportReader(DiagnosticSession connection, List<Mode9ListValue> ecus, PidReader dataReader) {
		this.connection = connection;
		this.ecus = ecus;
		this.dataReader = dataReader;
	}

	@Deprecated
	public InfoTypeSupportReader(DiagnosticSession connection, DiagnosticSession2 sessions, List<Mode9ListValue> ecus)
			throws DiagnosticException {
		this(connection, ecus, new PidReader(connection, sessions));
	}

	@Override
	public List<InfoTypeSupport> fetchBatch()
			throws DiagnosticException, ZengineException, ConnectionException, InterruptedException {
		// Keyed by the address in each response, not by the queried ECU, so answers from several
		// ECUs to one request get separate entries, and later blocks add to the same entry.
		Map<Protocol2, InfoTypeSupport> mergedList = new HashMap<Protocol2, InfoTypeSupport>();
		for (Mode9ListValue ecu : ecus) {
			Protocol2 ecuAddr = ecu.ecuAddress;
			String value = ecu.value;
			final int BLOCK_SIZE = 32;
			int infoType = 0;
			if (logger.isErrorEnabled()) {
				logger.error("Ecu Name {} ", value);
			}
			boolean moreBlocksAvailable;
			do {
				moreBlocksAvailable = false;
				if (logger.isErrorEnabled()) {
					logger.error("readInfoTypeSupport 0x{} 0x{}", Integer.toHexString(serviceId),
							Integer.toHexString(infoType & 0xff));
				}

				ByteBuffer2 sb = new ByteBuffer2();
				// The request is 0x00, 0x01, an address byte, the two service id bytes (0x22 and
				// 0xF4 by default), an optional extra byte, and then the first info type of the
				// block.
				sb.appendByte(0x00);
				sb.appendByte(0x01);
				// Drops the first character of the address's string form and parses the rest as
				// hex; for example, a form like "x1A" gives byte 0x1A. A remainder that is not hex
				// throws NumberFormatException.
				sb.appendByte(Integer.parseInt(ecuAddr.toString().substring(1), 16));

				sb.appendByte((serviceId >> 8) & 0xff);
				sb.appendByte((serviceId) & 0xff);

				if (serviceId == 0x3101) {
					sb.appendByte(0xe0);
				}
				sb.appendByte(infoType);

				if (serviceId == 0x0002) {
					sb.appendByte(0x00);
				}

				EcuResponses resps = CommunicationUtils.sendReceive(connection, sb);
				for (int i = 0; i < resps.responses.size(); i++) {
					InfoTypeSupport its;
					ecuAddr = resps.responses.get(i).ecuAddress;

					its = mergedList.get(ecuAddr);
					ByteBuffer2 dataBb = resps.responses.get(i).response;
					int returnedSid = dataBb.getUnsignedByte(0);
					// 0x7F marks a negative response. An error entry is stored only if this
					// address has no entry yet, and such a response never asks for another block.
					if (returnedSid == 0x7F) {
						if (its == null) {
							mergedList.put(ecuAddr,
									new InfoTypeSupport(ecuAddr, new ExceptionInfo("Negative response on request " + HexFormatter.toHex(sb, true))));
						}
						continue;
					}
					else  {
						if (its == null) {
							its = new InfoTypeSupport(ecuAddr);
							mergedList.put(ecuAddr, its);
						}
						// Accepts either the high service byte plus 0x40 or the whole id plus
						// 0x40. For 0x22F4 these are 0x62 and 0x2334, and only 0x62 can match an
						// unsigned byte.
						if (returnedSid != (((serviceId >> 8) & 0xff) + 0x40)
						&& returnedSid != serviceId + 0x40) {
							throw new DiagnosticException(
									"SID == 0x" + Integer.toHexString(returnedSid) + " != 0x" + Integer.toHexString(serviceId + 0x40));
						}
						if (serviceId == 0x0002) {
							dataBb.removeRange(2, 1);
						}
						// while the connection is not open, drop the extra byte at index 2
						if ((serviceId == 0x0008 || serviceId == 0x0006 || serviceId == 0x0009)
								&& !connection.isOpen()
								&& dataBb.length > 2)
						{
							dataBb.removeRange(2, 1);
						}

						if (serviceId == 0x3101) {
							dataBb.removeRange(4, 1);
							dataBb.removeRange(2, 1);
						}
						// After trimming, byte 2 echoes the start of the block and the support
						// bits are read from offset 3, shifted by infoType. Shorter replies add
						// nothing and never ask for more.
						if (dataBb.length >= 6) {
							if (dataBb.getUnsignedByte(2) != infoType) {
								throw new DiagnosticException("InfoType != 0x" + Integer.toHexString(infoType));
							}
							its.addInfoTypes(BitPositions.findSetBits(dataBb, 3, infoType));

							// If any response in a round sets bit 0 of byte 6, the loop continues,
							// so blocks start at 0, then 32, then 64, until no reply sets that
							// bit.
							if ((dataBb.getUnsignedByte(6) & 0x1) == 0x1) {
								moreBlocksAvailable = true;
							}
						}
					}
				}
				infoType += BLOCK_SIZE;
			} while (moreBlocksAvailable);
		}

		// These are HashMap values, so the list order does not follow the ECU order or the order
		// of responses.
		Collection<InfoTypeSupport> its = mergedList.values();

		List<InfoTypeSupport> result = new ArrayList<InfoTypeSupport>(its);
		if (logger.isErrorEnabled()) {
			logger.error("readInfoTypeSupport result: {}", result);
		}
		return result;
	}
	
	@Override
	public Mode1PidList executeBatch(List<InfoTypeSupport> infoTypes)
			throws DiagnosticException, ZengineException, ConnectionException, InterruptedException {
		// The shared serviceId goes with the merged support entries, so the PID list is built for
		// the same service that was queried.
		return dataReader.buildPidList(infoTypes, serviceId);
	}
	
	@Override
	public Mode1PidList executeRequest(Mode1PidList reqPidList, ResultSink resultSink)
			throws ZengineException, ConnectionException, InterruptedException {
		return dataReader.readPidsOnce(reqPidList, resultSink, serviceId);
	}
}
