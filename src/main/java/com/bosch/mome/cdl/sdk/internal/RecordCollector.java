/*
 * Collects diagnostic tasks before they run so that several record reads can share one real ECU
 * answer. startWith is called once per task. The first task with one of the two define services
 * creates records that stop sends for real. A later task with the same define service adds a
 * LOOP_n entry to that record's loopEnd and stores, under its task name, where its bytes sit in
 * the answer. stop sends the first-pass records, caches the read answer's payload and builds each
 * later read answer by slicing that payload. reset clears the collected state between runs.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class RecordCollector implements Lifecycle {

    private Logger logger = LoggerFactory.getLogger(getClass());
    /**
     * Name of the length argument; it switches to LENGTH, and stays there, once a first-pass
     * define message has a LENGTH argument.
     */
    private String lengthKey = "DATA_LENGTH";
    private DivaaVariant session;
    /**
     * Bytes of the last accepted read answer with its leading header bytes removed; stop cuts the
     * later read answers from it.
     */
    private ByteBuffer2 payload;
    /**
     * Tasks already passed to startWith; its size numbers the LOOP_n entries.
     */
    private LinkedList handled;
    /**
     * LoopContext entries in the order stop processes them.
     */
    private ArrayList records;
    /**
     * Maps a task name to a ParamTree holding data_pos (a 1-based offset into payload) and length;
     * HashMap keeps no order, so loopKeys records the insertion order.
     */
    private HashMap loopByRequest;
    private ParamTree currentLoop;
    private ArrayList loopKeys;

    public RecordCollector(DivaaVariant divaaSession) {
        session = divaaSession;
        handled = new LinkedList();
        records = new ArrayList();
        loopByRequest = new HashMap();
        loopKeys = new ArrayList();
    }

    /**
     * Contexts built from the current task only; they are cleared at the start of each startWith.
     */
    ArrayList pending = new ArrayList();

    @Override
    public void startWith(DiagnosticSession4 task) {
        pending.clear();

        // Stays true unless this task's define service already has a record, and so chooses
        // between creating records and appending to them.
        boolean is29Condition = true;

        List<ServiceCallInformation> before = task.getMessages();
        if (before != null) {
            // Both checks are needed: this task must contain the service, and an earlier task must
            // already have recorded it.
            if (containsService(before, "ser_av_2c_f0_x_x_x_xx_x") && hasService("ser_av_2c_f0_x_x_x_xx_x")) {
                is29Condition = false;
            }
            if (containsService(before, "ser_2c_01_f303_xx_x_x") && hasService("ser_2c_01_f303_xx_x_x")) {
                is29Condition = false;
            }
            // Earlier messages are marked inactive; the last message, added after them, is marked
            // active.
            for (ServiceCallInformation beforeSvc : before) {
                LoopContext loopCtx = new LoopContext();
                loopCtx.label = beforeSvc.serviceName;
                loopCtx.current = beforeSvc.serviceArguments;
                loopCtx.isActive = false;
                loopCtx.isSet = is29Condition;
                pending.add(loopCtx);
            }
        }
        ServiceCallInformation ending = task.getLastMessage();
        if (ending != null) {
            LoopContext loopCtx = new LoopContext();
            loopCtx.label = ending.serviceName;
            loopCtx.current = ending.serviceArguments;
            loopCtx.isActive = true;
            loopCtx.isSet = is29Condition;

            pending.add(loopCtx);

        }

        if (is29Condition) {

            // First pass: every context of the task becomes a record that stop sends for real.
            for (Iterator j = pending.iterator(); j.hasNext(); ) {
                LoopContext ctx = (LoopContext) j.next();
                String label = ctx.label;
                if ("ser_av_2c_f0_x_x_x_xx_x".equals(label) || "ser_2c_01_f303_xx_x_x".equals(label)) {
                    currentLoop = new ParamTree("LOOP_0");
                    if (!ctx.current.find("LENGTH").equals(ParamTree.NIL)) {
                        lengthKey = "LENGTH";
                    }

                    // If ctx.loopEnd has no children yet, buildRecordParams sets
                    // POSITION_IN_ANSWER to 1.
                    buildRecordParams(currentLoop, ctx, label);

                    ctx.loopEnd.addChild(currentLoop);

                    // The first request's data starts at payload offset 1 and spans its own length
                    // value; for example, a length of 4 gives data_pos 1 and length 4.
                    ParamTree val = new ParamTree("");
                    val.addChild(new ParamTree("data_pos", 1));
                    val.addChild(new ParamTree("length", ctx.current.find(lengthKey).asBigInteger().intValue()));
                    loopByRequest.put(task.getName(), val);
                    loopKeys.add(task.getName());

                }

                ctx.status = task;
                records.add(ctx);
            }

        } else {

            // a record of this kind was already collected: append a new loop entry to it
            for (Iterator j = pending.iterator(); j.hasNext(); ) {
                LoopContext ctx = (LoopContext) j.next();
                String label = ctx.label;
                if (("ser_av_2c_f0_x_x_x_xx_x".equals(label) || "ser_2c_01_f303_xx_x_x".equals(label))) {
                    LoopContext lctx = null;
                    int lctxPos = -1;
                    // Only the first record with the same label receives the new entry.
                    for (int k = 0; k < records.size(); k++) {
                        if (label.equals(((LoopContext) records.get(k)).label)) {
                            lctx = (LoopContext) records.get(k);
                            lctxPos = k;
                            break;
                        }
                    }
                    if (lctx != null) {

                        // The number is how many tasks were handled before this one; for example,
                        // the third task gets LOOP_2.
                        currentLoop = new ParamTree("LOOP_" + handled.size());

                        // Positions follow the recorded loop entries, while the parameters come
                        // from this task's context.
                        LoopContext saved = new LoopContext();
                        saved.current = lctx.current;
                        lctx.current = ctx.current;
                        buildRecordParams(currentLoop, lctx, label);
                        // Restoring current keeps the record's first-pass arguments, which stop
                        // sends in the real request.
                        lctx.current = saved.current;

                        ((LoopContext) records.get(lctxPos)).loopEnd.addChild(currentLoop);

                        ParamTree val = new ParamTree("");
                        // data_pos is the previous request's data_pos plus the previous entry's
                        // length. For example, data_pos 1 with length 4 gives 5, and a following
                        // entry of length 3 then gives 8.
                        int dataPosition = computeDataPos();
                        int childSize = ((LoopContext) records.get(lctxPos)).loopEnd.children == null ? 0
                                : ((LoopContext) records.get(lctxPos)).loopEnd.children.size();
                        // childSize - 2 skips the entry that was just added at the end of loopEnd.
                        int lenVal = ((LoopContext) records.get(lctxPos)).loopEnd.childAt(childSize - 2).getChild
                                (lengthKey).asBigInteger().intValue();
                        val.addChild(new ParamTree("data_pos", dataPosition + lenVal));
                        val.addChild(new ParamTree("length", ctx.current.find(lengthKey).asBigInteger().intValue()));
                        loopByRequest.put(task.getName(), val);
                        loopKeys.add(task.getName());
                    }
                }
                // In later passes only read records are kept; define contexts merged above are not
                // added, and other services are dropped.
                if ("ser_av_21_f0".equals(label) || "ser_22_f303".equals(label)) {
                    ctx.status = task;
                    records.add(ctx);
                }
            }
        }
        // The task is recorded after processing, so the next task's LOOP index counts this one.
        handled.add(task);
    }

    /**
     * Fills root with one loop entry for the given define service, taking values from ctx.current
     * and positions from the entries already in ctx.loopEnd.
     */
    private void buildRecordParams(ParamTree root, LoopContext ctx, String label) {
        if ("ser_av_2c_f0_x_x_x_xx_x".equals(label)) {
            ParamTree tmp;
            tmp = ctx.current.find("DEFINITION_MODE");
            // A leaf DEFINITION_MODE that has a value is replaced by a fixed 2; a missing or
            // structured node is copied as found.
            if (!tmp.equals(ParamTree.NIL) && ((tmp.children == null ? 0 : tmp.children.size()) > 0 ? null : tmp.value) != null) {
                root.addChild(new ParamTree("DEFINITION_MODE", 2));
            } else {
                root.addChild(ctx.current.find("DEFINITION_MODE"));
            }
            tmp = ctx.loopEnd;
            List<ParamTree> children = (tmp.children == null ? 0 : tmp.children.size()) <= 0 ? ParamTree.EMPTY_CHILDREN : Collections.unmodifiableList(tmp.children);
            int size = children.size();
            if (size == 0) {
                root.addChild(new ParamTree("POSITION_IN_ANSWER", 1));
            } else {
                // next position follows the previous entry's position plus its length
                int posValue = ctx.loopEnd.childAt(size - 1).find("POSITION_IN_ANSWER").asBigInteger().intValue()
                        + ctx.loopEnd.childAt(size - 1).find(lengthKey).asBigInteger().intValue();
                // For example, a previous entry at position 1 with length 4 gives 5.
                root.addChild(new ParamTree("POSITION_IN_ANSWER", posValue));
            }

            root.addChild(ctx.current.find(lengthKey));

            root.addChild(ctx.current.find("RECORD_COMMON_IDENTIFIER"));
            tmp = ctx.current.find("POSITIONIN_RECORD_COM_ID");
            // Same rule as for DEFINITION_MODE, with 1 as the fixed value.
            if (!tmp.equals(ParamTree.NIL) && ((tmp.children == null ? 0 : tmp.children.size()) > 0 ? null : tmp.value) != null) {
                root.addChild(new ParamTree("POSITIONIN_RECORD_COM_ID", 1));
            } else {
                root.addChild(ctx.current.find("POSITIONIN_RECORD_COM_ID"));
            }
            tmp = ctx.current.find("POSITIONIN_RECORD_COM_ID");
        }
        // The second define service just copies three arguments, in this order.
        if ("ser_2c_01_f303_xx_x_x".equals(label)) {
            root.addChild(ctx.current.find("RECORD_COMMON_IDENTIFIER"));
            root.addChild(ctx.current.find("POSITIONINSOURCE"));
            root.addChild(ctx.current.find(lengthKey));
        }
    }

    // data_pos of the entry at the position of the last map entry in insertion order
    private int computeDataPos() {
        // Falls back to 1 when the map is empty.
        int dataPos = 1;
        int count = 0;
        if (loopByRequest.size() > 0) {
            for (Iterator i = loopKeys.iterator(); i.hasNext(); ) {
                // Iterating loopKeys keeps insertion order; the index it compares against is the
                // map size minus one.
                if (count == loopByRequest.size() - 1) {
                    dataPos = ((ParamTree) loopByRequest.get(i.next())).find("data_pos").asBigInteger().intValue();
                } else {
                    i.next();
                }
                count++;
            }
        }
        return dataPos;
    }

    /**
     * Linear scan for a message whose serviceName matches exactly.
     */
    private static boolean containsService(List<ServiceCallInformation> list, String svcLabel) {
        boolean contains = false;
        for (ServiceCallInformation svcCall : list) {
            if (svcCall.serviceName.equals(svcLabel)) {
                contains = true;
                break;
            }
        }
        return contains;
    }

    @Override
    public void start() {
    }

    /**
     * Processes records in insertion order, so the first-pass records that set payload run before
     * the later records that are sliced from it.
     */
    @Override
    public void stop() throws ZengineException, ConnectionException, FunctionException, InterruptedException {
        EcuResults results = null;
        EcuResult result = null;
        for (int i = 0; i < records.size(); i++) {
            String label = ((LoopContext) records.get(i)).label;
            EcuAccessor service = session.getProperty(label);
            if (((LoopContext) records.get(i)).isSet) {
                // Read services send their own arguments; define services send the accumulated
                // loopEnd tree.
                results = service.getEcuResults((!"ser_av_2c_f0_x_x_x_xx_x".equals(label)) && (!"ser_2c_01_f303_xx_x_x".equals(label)) ?
                        ((LoopContext) records.get(i)).current : ((LoopContext) records.get(i)).loopEnd);
                // Only the first result is examined; an empty result list counts as a negative
                // response.
                if (0 < results.results.size()) {
                    result = results.results.get(0);
                } else {
                    result = null;
                }

                if ((result == null) || (result.isError())) {
                    if (logger.isErrorEnabled()) {
                        logger.error(" Recevied Negative Response from ECU! {}", result);
                    }
                } else {
                    if ("ser_av_21_f0".equals(label)) {
                        // Drops the first two bytes before caching; the other read service below
                        // drops three.
                        payload = (result.ecuResponse != null ? result.ecuResponse.response : null).removeRange(0, 2);
                    }
                    if ("ser_22_f303".equals(label)) {
                        payload = (result.ecuResponse != null ? result.ecuResponse.response : null).removeRange(0, 3);
                    }
                    ((LoopContext) records.get(i)).status.send(results);
                }
            } else {
                // answer built locally from the cached payload
                if ("ser_av_21_f0".equals(label)) {
                    String nameKey = ((LoopContext) records.get(i)).status.getName();
                    // A read record with no stored position, such as one from a task without a
                    // define service, gets no answer.
                    if (loopByRequest.containsKey(nameKey)) {
                        ParamTree value = (ParamTree) loopByRequest.get(nameKey);
                        int position = value.find("data_pos").asBigInteger().intValue();
                        int length = value.find("length").asBigInteger().intValue();
                        ByteBuffer2 res = new ByteBuffer2();
                        res.appendByte(0x61);
                        res.appendByte(240);
                        // copyRange gets start index data_pos - 1 and length; data_pos 5 with
                        // length 3 needs at least 7 payload bytes. Otherwise only the header bytes
                        // are sent.
                        if (payload != null && payload.length > 0 && payload.length >= position + length - 1) {
                            res.appendBytes(payload.copyRange(position - 1, length));
                        }
                        EcuResponse response = new EcuResponse(null, res);
                        // The locally built bytes are decoded by the same service object, so the
                        // task receives a result shaped like a real answer.
                        result = service.getEcuResult(response);

                        results = new EcuResults();

                        results.results.add(result);

                        ((LoopContext) records.get(i)).status.send(results);
                    }
                }
                if ("ser_22_f303".equals(label)) {
                    String nameKey = ((LoopContext) records.get(i)).status.getName();
                    if (loopByRequest.containsKey(nameKey)) {
                        ParamTree value = (ParamTree) loopByRequest.get(nameKey);
                        int position = value.find("data_pos").asBigInteger().intValue();
                        int length = value.find("length").asBigInteger().intValue();
                        ByteBuffer2 res = new ByteBuffer2();
                        // Same as the branch above, but with a three-byte header, matching the
                        // three bytes stripped from this service's real answer.
                        res.appendByte(0x62);
                        res.appendByte(243);
                        res.appendByte(3);
                        if (payload != null && payload.length > 0 && payload.length >= position + length - 1) {
                            res.appendBytes(payload.copyRange(position - 1, length));
                        }

                        EcuResponse response = new EcuResponse(null, res);
                        result = service.getEcuResult(response);

                        results = new EcuResults();

                        results.results.add(result);

                        ((LoopContext) records.get(i)).status.send(results);
                    }
                }
            }
        }
    }

    /**
     * Searches records, not pending, so it sees only contexts from earlier tasks.
     */
    private boolean hasService(String key) {
        boolean has = false;
        for (Iterator i = records.iterator(); i.hasNext(); ) {
            LoopContext ctx = (LoopContext) i.next();
            if (ctx.label.equals(key)) {
                has = true;
                break;
            }
        }
        return has;
    }

    @Override
    public void reset() {
        records.clear();
        handled.clear();
        loopByRequest.clear();
        loopKeys.clear();
        pending.clear();
        payload = null;
        currentLoop = null;
    }

}
