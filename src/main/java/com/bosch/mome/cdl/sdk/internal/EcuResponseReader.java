package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends identification requests to an ECU and cuts text out of its answers.
 */
public class EcuResponseReader {

	private static final Logger logger = LoggerFactory.getLogger(EcuResponseReader.class);

	/**
	 * The answers received by sendRequest, in the order received.
	 */
	final List<ByteBuffer2> answers = new ArrayList<ByteBuffer2>();

	/**
	 * Sends the request and returns the first answer, or null when the ECU gave none.
	 */
	public static ByteBuffer2 requestAnswer(DiagnosticSession session, ByteBuffer2 request)
			throws ZengineException, ConnectionException, InterruptedException {
		EcuResponses responses = CommunicationUtils.sendReceive(session, request);
		if (responses.responses.size() == 0 || responses.responses.get(0) == null) {
			if (logger.isInfoEnabled()) {
				logger.trace("Error No ECU answer: {}", responses);
			}
			return null;
		}
		return responses.responses.get(0).response;
	}

	/**
	 * The printable ASCII characters (32..126) among length bytes from position; other bytes are
	 * skipped, and reading stops at the end of the data. No data gives "".
	 */
	public static String asciiText(int position, int length, ByteBuffer2 data) {
		StringBuilder sb = new StringBuilder();
		if (data == null) {
			return sb.toString();
		}
		for (int i = position; (i < position + length) && (i < data.length); i++) {
			int value = data.getUnsignedByte(i);
			if ((value >= 32) && (value < 127)) {
				sb.append((char) value);
			} else {
				logger.warn("Skipping invalid character in response: ASCII {}", Integer.valueOf(value));
			}
		}
		return sb.toString();
	}

	/**
	 * Sends the request, keeps its answer in answers and returns the text of length bytes from
	 * position ("" without an answer).
	 */
	public String sendRequest(DiagnosticSession session, int position, int length, ByteBuffer2 request)
			throws ZengineException, ConnectionException, InterruptedException {
		ByteBuffer2 answer = requestAnswer(session, request);
		if (answer != null) {
			answers.add(answer);
		}
		return asciiText(position, length, answer);
	}
}
