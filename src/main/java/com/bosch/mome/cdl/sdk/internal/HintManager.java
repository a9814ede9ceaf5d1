/*
 * Sends confirmation requests to a ServiceController session. requestConfirmation stores a
 * confirmation response under a random UUID and builds a payload with a link to it and the hint
 * texts. It then records the payload as a DtcException against the original task. Tasks whose tag
 * is in confirmedKeys are skipped.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.UUID;

public class HintManager {
	final Logger log = LoggerFactory.getLogger(this.getClass());

	ServiceController session;
	HashSet<String> confirmedKeys;

	public HintManager(ServiceController session) {
		this.session = session;
		this.confirmedKeys = new HashSet<String>();
	}

	/**
	 * hints is a raw list, so every element must be a Hint or the loop throws ClassCastException;
	 * each item maps the content's upper bound to "text" and its lower bound to "hint".
	 */
	protected static void addHints(DataMap payload, ArrayList hints) {
		JsonArray2 items = new JsonArray2();
		for (Hint hint : (ArrayList<Hint>) hints) {
			ErrorDetailMapper detailMapper = new ErrorDetailMapper(hint.content.getUpperBound());
			ErrorDetailMapper hintMapper = new ErrorDetailMapper(hint.content.getLowerBound());
			DataMap item = new DataMap();
			item.put("text", detailMapper.toMap());
			item.put("hint", hintMapper.toMap());
			items.items.add(item);
		}
		payload.put("hints", items);
	}

	/**
	 * Asks for confirmation of the task unless its tag is already confirmed.
	 * The confirmation task is registered under a new UUID that is sent back with the hints.
	 * @return true if a confirmation request was dispatched
	 */
	protected final boolean requestConfirmation(Response2 task, ArrayList hints) {
		boolean result = false;
		if (!confirmedKeys.contains(task.tag)) {
			DataMap payload = new DataMap();
			DtcException ex = new DtcException(DtcException.ErrorCode.REQUIRES_CONFIRMATION, "Confirmation required!");
			UUID key = UUID.randomUUID();
			Response2 confirmation = new Response2(Response2.ResponseType.CONFIRMATION, task);
			// The key is random, so every call registers a new temporary entry, even for the same
			// task.
			session.urlDecoder.putTemporary(key, confirmation);
			payload.put("uuidlink", ResourcePaths.join(key.toString()));
			addHints(payload, hints);
			ex.payload = payload;
			dispatchResponse(ex, task);
			result = true;
		}
		return result;
	}

	final void dispatchResponse(DtcException ex, Response2 origin) {
		if (log.isInfoEnabled()) {
			log.info("HintManager handled diaX exception", ex);
		}
		session.recordException(origin, ex);
	}
}
