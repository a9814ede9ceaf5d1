/*
 * Reads raw 11-bit CAN frames for a set of ids through a VciConnection. Setup commands reaching
 * onMessage set the baud rate and the id groups, either all at once split into groups of 8 or one
 * group at a time. clearBuffers() sends those groups to the adapter in ascending group order and
 * connects. exchangeFrames() takes a request that starts with FF FF 00 F1, reads the 16-bit ids
 * that follow, sends them in RAW commands of up to 10 ids and collects one frame per id. Each
 * public operation holds the adapter lock until a finally block releases it.
 */
package com.bosch.mome.cdl.sdk.internal;

import com.bosch.mome.cdl.sdk.internal.LogSink.LogLevel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.PriorityBlockingQueue;

public class Phc2CanRawProtocol extends AbstractCanChannel implements MessageHandler {
    /**
     * Group number mapped to its ids; command 240 rebuilds the whole map, command 242 sets a
     * single group, and clearBuffers reads it.
     */
    private HashMap<Integer, ArrayList> idGroups = new HashMap<Integer, ArrayList>();
    /**
     * Registered with the adapter for every id in a RAW batch, so frames for those ids can be read
     * back.
     */
    private PriorityBlockingQueue queue;
    private MessageDispatcher timer;

    private DiagnosticRequest params;

    public Phc2CanRawProtocol(VciConnection adapter, ConnectionSettings state, DiagnosticRequest request) {
        super(adapter, state);
        this.params = request;

        this.queue = new PriorityBlockingQueue<QueueEntry>();
        this.timer = new MessageDispatcher(this);
    }

    @Override
    public void open() throws ConnectionException {
        this.logAt(LogSink.LogLevel.DEBUG,"Init phc2 (CAN RAW)");
        try {
            this.adapter.lock();

            this.operationMode = CanFormat.CAN_11BIT_RAW;
            this.baudrate = 500000;

            timer.dispatch(params.payloads);

            configurePins(params);
        } finally {
            this.adapter.unlock();
        }
    }

    @Override
    public void clearBuffers() throws ConnectionException {
        this.logAt(LogSink.LogLevel.DEBUG, "Connecting phc2 (CAN RAW)");
        try {
            this.adapter.lock();

            StringBuilder message = new StringBuilder();

            // Each group adds ";52 <group>" followed by ";53 <id>" for each of its ids, all in
            // hex; group 0 holding 7E8 and 7E9 gives "... MSET 0;51 0;52 0;53 7E8;53 7E9".
            message.append(String.format("%s MSET 0;51 0", this.channel));
            // The TreeMap copy orders the groups by number, whatever order the HashMap holds them
            // in.
            for (Map.Entry<Integer, ArrayList> entry : new TreeMap<Integer, ArrayList>(idGroups).entrySet()) {
                message.append(String.format(";52 %X", entry.getKey()));
                Iterator id = entry.getValue().iterator();
                while (id.hasNext()) {
                    message.append(String.format(";53 %X", ((int)id.next())));
                }
            }
            adapter.write(message.toString());

            connectChannel();
        } catch (ConnectionException e) {
            try {
                disconnectChannel();
            } catch (ConnectionException ce) { }
            throw e;
        } finally {
            this.adapter.unlock();
        }
    }

    @Override
    public void close() throws ConnectionException {
        this.logAt(LogSink.LogLevel.DEBUG, "Disconnecting phc2 (CAN RAW)");
        try {
            this.adapter.lock();
            if (this.adapter.isConnected()) {
                disconnectChannel();
            }
        } finally {
            this.adapter.unlock();
        }
    }

    @Override
    protected List<EcuResponse> exchangeFrames(int[] reqBytes) throws ZengineException, ConnectionException {
        List<EcuResponse> results = new ArrayList<>();
        try {
            this.adapter.lock();
            // Anything other than at least 6 bytes starting FF FF 00 F1 is rejected with a
            // ZengineException.
            if (reqBytes != null && reqBytes.length >= 6 && reqBytes[0] == 0xff && reqBytes[1] == 0xff && reqBytes[2] == 0x00 && reqBytes[3] == 0xf1) {
                ByteBuffer2 buffer = new ByteBuffer2();
                for(int i = 4; i < reqBytes.length; i++) {
                    buffer.appendByte(reqBytes[i]);
                }
                List<Integer> ids = parseIdList(buffer);

                int counter = 0;
                int count = 0;
                ArrayList idlist = new ArrayList();
                // send the ids in batches of at most 10
                for (int id : ids) {
                    idlist.add(id);
                    counter++;
                    // A batch is sent once it holds 10 ids or the last id is reached, so 23 ids go
                    // out as 10, 10 and 3.
                    if (counter >= ids.size() || ++count >= 10) {
                        results.addAll(sendRawFrames(idlist));
                        count = 0;
                        idlist.clear();
                    }
                }
            } else {
                throw new ZengineException("Wrong parameter in send request");
            }
        } finally {
            this.adapter.unlock();
        }
        this.logAt(LogSink.LogLevel.DEBUG, "Service result: " + results.toString());
        return results;
    }

    /**
     * One RAW command names every id of the batch, then one entry is read per id in batch order
     * with a timeout of 1000. An entry whose address is not the expected id, or that has one byte
     * or fewer, adds no result, and byte 0 of each kept frame is dropped.
     */
    private ArrayList sendRawFrames(ArrayList idlist) throws ConnectionException {
        ArrayList results = new ArrayList();
        if (idlist.size() > 0) {
            StringBuilder ids = new StringBuilder();
            for(Object i : idlist) {
                int id = (int)i;
                adapter.setEcuId(id, queue);
                ids.append(String.format(" %X", id));
            }
            String message = String.format("%s RAW%s", this.channel, ids.toString());
            // Written under the first id of the batch, though the queue was registered for all of
            // them.
            adapter.write((int)idlist.get(0), message);

            for (int i = 0; i < idlist.size(); i++) {
                QueueEntry entry = adapter.read((int)idlist.get(i), 1000L);
                if (entry != null) {
                    int[] data;
                    int id = entry.address;
                    if (id == (int)idlist.get(i)) {
                        data = entry.toIntArray();
                        if (data != null && data.length > 1) {
                            ValueKey key = new ValueKey(id);
                            ByteBuffer2 bytes = new ByteBuffer2(data.length-1);
                            for(int j = 1; j < data.length; j++) {
                                bytes.appendByte(data[j]);
                            }
                            results.add(new EcuResponse(key, bytes));
                        }
                    }
                }
            }
        }
        return results;
    }

    @Override
    public boolean isOpen() {
        return true;
    }

    @Override
    public long getTimestamp() {
        return 0L;
    }

    /**
     * Splits the ids in order into groups of 8 numbered from 0, creating a new list each time
     * count returns to 0; 19 ids give groups 0 and 1 with 8 ids each and group 2 with 3.
     */
    private void groupIds(ArrayList idlist) {
        idGroups.clear();
        int group = 0;
        int count = 0;
        ArrayList idset = new ArrayList();
        Iterator id = idlist.iterator();

        // split the ids into groups of 8
        while(id.hasNext()) {
            Object next = id.next();
            if (count == 0) {
                idset = new ArrayList();
                this.idGroups.put(group, idset);
            }

            idset.add((int)next);
            count++;
            if (count >= 8) {
                count = 0;
                group++;
            }
        }
    }

    /**
     * Reads the ids as 16-bit pairs, low byte first, so E8 07 gives 0x7E8; an odd trailing byte is
     * ignored, and duplicates are dropped while the first-seen order is kept.
     */
    private static ArrayList parseIdList(ByteBuffer2 data) {
        ArrayList IDs = new ArrayList();
        int idx = 0;

        // ids are stored as little endian 16 bit values
        while (idx + 1 < data.length) {
            int id = data.getUnsignedByte(idx) + (data.getUnsignedByte(idx + 1) << 8);
            if (!IDs.contains(id)) {
                IDs.add(id);
            }

            idx += 2;
        }

        return IDs;
    }

    @Override
    public void onMessage(ByteBuffer2 data) {
        if (data.length > 0) {
            this.logAt(LogSink.LogLevel.DEBUG, "PH command: " + HexFormatter.toHex(data, true));

            switch (data.getUnsignedByte(0)) {
                case 1: // baud rate
                    // A fourth byte is allowed but ignored; the rate is decoded as in the ISO
                    // 15765 channel, with 500 becoming 500000.
                    if (data.length == 3 || data.length == 4) {
                        baudrate = data.getUnsignedByte(1) + (data.getUnsignedByte(2) << 8);
                        switch (baudrate) {
                            case 0x21:
                                baudrate = 33333;
                                break;
                            case 0x53:
                                baudrate = 83333;
                                break;
                            case 0x5f:
                                baudrate = 95238;
                                break;
                            default:
                                baudrate *= 1000;
                                break;
                        }
                    }
                    break;
                case 240: // replace all id groups
                    // Needs at least one id pair after the command byte; the previous groups are
                    // discarded before the new ones are built.
                    if (data.length >= 3) {
                        data.removeRange(0, 1);
                        groupIds(parseIdList(data));
                    }
                    break;
                case 242: // set a single id group
                    // Byte 1 is the group number and the id pairs start at byte 2; an existing
                    // group with that number is replaced.
                    if (data.length >= 4) {
                        int group = data.getUnsignedByte(1);
                        data.removeRange(0, 2);
                        idGroups.put(group, parseIdList(data));
                    }
                    break;
                default:
                    this.logAt(LogSink.LogLevel.DEBUG, String.format("PH command %02X not (yet) supported!", data.getUnsignedByte(0)));
                    break;
            }
        }
    }
}
