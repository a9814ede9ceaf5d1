/*
 * Reads a fixed table of identification entries through a transport and turns each answer into a
 * pair of display values. readIdentificationValues first builds one message description per call:
 * a request, a positive response, a negative response and a demo response. It wraps that
 * description together with the transport in a ZengineService, then sends one request per table
 * entry, in table order, carrying that entry's LID. Each reply is searched for a child named after
 * the entry's DataFormat. Entries that get no reply or no matching child are left out, so the
 * result can be shorter than the table. The static identifiers table and the DataFormat names are
 * shared by every instance and by the response layout built in buildPositiveResponse.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds no mutable instance state, so one instance can serve repeated reads; each call to
 * readIdentificationValues rebuilds its own message description and result list.
 */
public class IdentificationReader implements IdentificationSource {

    /**
     * Used only to turn the "@<address>" key of each entry into the display text of the address
     * column.
     */
    private final ConfigProvider resolver;
    /**
     * Handed unchanged to the ZengineService created in each readIdentificationValues call; this
     * class never uses it directly.
     */
    private final VehicleInfoSource transport;

    /**
     * Neither argument is checked here, so a null only shows up later, when the read uses it.
     */
    public IdentificationReader(ConfigProvider messages, VehicleInfoSource conn) {
        this.resolver = messages;
        this.transport = conn;
    }

    /**
     * None of the declared exceptions is caught in this method, so an exception from any call it
     * makes ends the whole read and no partial list is returned to the caller.
     */
    @Override
    public List<IdentificationValue> readIdentificationValues()
            throws ZengineException, ConnectionException, FunctionException, InterruptedException {
        // Gets one element per entry that produced a usable reply, in table order; if no entry
        // answers, the method returns this list empty rather than null.
        final List<IdentificationValue> values = new ArrayList<IdentificationValue>();
        // Each following brace block fills one field of this record (defaults, range, source,
        // unit) and keeps its locals scoped, so names such as rsp and serviceId can be reused
        // without clashing.
        final ExtendedRecord ci = new ExtendedRecord("ReadIdentification"); {
            // $22 16-Bit LID
            final DefaultPayload req = new DefaultPayload("ReadIdentification_REQUEST");
            // The request layout has two children in this order: SERVICE_ID, then a 16-bit LID;
            // the loop below later fills a parameter named "LID", so that name must stay in step.
            final DataElement serviceId = new DataElement();
            serviceId.setName("SERVICE_ID");
            serviceId.setValue(Integer.valueOf(0));
            serviceId.maxValue = BigInteger.valueOf(34L);
            req.addChild(serviceId);
            final DataElement lidParam = new DataElement();
            lidParam.setName("LID");
            lidParam.setValue(Integer.valueOf(1));
            // Every LID in the table fits these 16 bits; the largest, 0xf1e0, is 61920, below
            // 65536, and a new entry above 0xffff would not fit this field.
            lidParam.bitLength = 16;
            req.addChild(lidParam);
            ci.defaults = req;
        } {
            // The positive-response layout is long enough to sit in its own helper; the format
            // names it defines are the keys that the loop searches for in each reply.
            final CodedException rsp = buildPositiveResponse();
            ci.range = rsp;
        } {
            // The negative-response layout holds only a SERVICE_ID parameter and no LID or data
            // fields.
            final ZeroIntegerString rsp = new ZeroIntegerString("ReadIdentification_NEGRES");
            final DataElement serviceId = new DataElement();
            serviceId.setName("SERVICE_ID");
            serviceId.setValue(Integer.valueOf(0));
            serviceId.maxValue = BigInteger.valueOf(127L);
            rsp.addChild(serviceId);
            ci.source = rsp;
        } {
            // The demo response carries a fixed byte sequence and does not depend on any entry of
            // the identifiers table.
            final DefaultPair rsp = new DefaultPair("ReadIdentification_DEMO");
            final ByteDataRecord data = new ByteDataRecord();
            data.setName("DEMO");
            data.setValue(Integer.valueOf(0));
            final ByteBuffer2 hex = new ByteBuffer2("620000313233343536373839302044454D4F");
            // Only the first hex.length bytes are copied, so payload and index (the byte length)
            // describe the same number of bytes.
            final byte[] bytes = new byte[hex.length];
            System.arraycopy(hex.data, 0, bytes, 0, hex.length);
            // The array passed in is a fresh copy of the parsed bytes, so the record and the
            // parser's buffer never share one array.
            data.data = ByteDataRecord.copyOf(bytes);
            data.index = hex.length;
            rsp.addChild(data);
            ci.unit = rsp;
        }

        // Built once and reused for every entry, so all requests of one read go through the same
        // message description and transport.
        final EcuAccessor activeCi = new ZengineService(ci, transport);
        // With only one loop the label works like a plain continue; it marks each place where an
        // entry is skipped without adding a value.
        nextIdentifier:
        for (final IdentifierEntry identifier : identifiers) {
            final int lid = identifier.lid;
            final String name = identifier.name;
            final long address = identifier.address;
            final DataFormat format = identifier.format;

            // The request tree holds just the LID under a root node; all other request fields come
            // from the defaults set above.
            final ParamTree req = new ParamTree("root");
            req.addChild(new ParamTree("LID", Integer.valueOf(lid)));

            // A null result means the entry got no answer; it is skipped and the loop moves on to
            // the next LID.
            final EcuResults infos = activeCi.getEcuResults(req);
            if (infos == null) {
                // no info available for LID
                continue nextIdentifier;
            }

            // The lookup key is the enum constant's name, so an ASCII entry such as SYSTEM_NAME
            // looks for a child named "ASCII", the same name buildPositiveResponse gives that
            // parameter.
            final ParamTree leaf = infos.getFirstValue().find(format.name());
            // Compared by identity with the nil node, so only that exact node marks a missing
            // child; any other node, even an empty one, is processed.
            if (leaf == ParamTree.nil()) {
                // no info available for LID
                continue nextIdentifier;
            }

            // The localization key is the decimal address after "@"; for SYSTEM_NAME, 0x1758 gives
            // "@5976". The raw address is kept as a Long next to the entry name.
            final DisplayValue addressDisplay =
                    new DisplayValue(name, Long.valueOf(address), resolver.localize("@" + String.valueOf(address)));

            // A leaf with at least one child gives null here and so ends in the fallback display
            // below; a null child list counts as zero children, so such a leaf gives its own
            // value.
            final Object value = (leaf.children == null ? 0 : leaf.children.size()) > 0 ? null : leaf.value;

            DisplayValue valueDisplay = null;
            // A string value is shown as is, used both as the value and as its display text.
            if (value instanceof String) {
                final String v = (String) value;
                valueDisplay = new DisplayValue(v, null, v);
            } else if (value instanceof BigInteger) {
                final String v = String.valueOf((BigInteger) value);
                valueDisplay = new DisplayValue(v, null, v);
            } else {
                // Covers null, composite leaves and any type not matched above: the leaf's name
                // with the fixed number 101 and the text "---", so the entry still gets a row.
                valueDisplay = new DisplayValue(leaf.name, Long.valueOf(101L), "---");
            }

            // The entry's address column and its value column are added as one item, so the result
            // list has exactly one element per entry that reached this line.
            values.add(new IdentificationValue(addressDisplay, valueDisplay));
        }

        return values;
    }

    /**
     * Builds the positive-response layout in this order: SERVICE_ID, a 16-bit LID, then one
     * parameter per display format (ASCII, HEX, DEC, BIN, DATE). Each format parameter is named
     * with DataFormat.name(), which ties this layout to the lookup in readIdentificationValues.
     */
    private static CodedException buildPositiveResponse() {
        final CodedException msg = new CodedException("ReadIdentification_POSRES");
        final DataElement serviceId = new DataElement();
        serviceId.setName("SERVICE_ID");
        serviceId.setValue(Integer.valueOf(0));
        serviceId.maxValue = BigInteger.valueOf(98L);
        msg.addChild(serviceId);
        final DataElement lidParam = new DataElement();
        lidParam.setName("LID");
        lidParam.setValue(Integer.valueOf(1));
        lidParam.bitLength = 16;
        msg.addChild(lidParam);
        // Text field set to iso-8859-1 with ASCII encoding and marked required.
        final DataItem ascii = new DataItem();
        ascii.setName(DataFormat.ASCII.name());
        ascii.setValue(Integer.valueOf(3));
        ascii.text = "iso-8859-1";
        ascii.encoding = DataItem.Encoding.ASCII;
        ascii.required = Boolean.TRUE;
        msg.addChild(ascii);
        // Gets the same iso-8859-1 text setting as the ASCII field but BCD encoding; it is what
        // the HEX entries in the table are read through.
        final DataItem hex = new DataItem();
        hex.setName(DataFormat.HEX.name());
        hex.setValue(Integer.valueOf(3));
        hex.text = "iso-8859-1";
        hex.encoding = DataItem.Encoding.BCD;
        hex.required = Boolean.TRUE;
        msg.addChild(hex);
        // A single 8-bit field marked optional rather than required, used by the DEC entries.
        final DataElement dec = new DataElement();
        dec.setName(DataFormat.DEC.name());
        dec.setValue(Integer.valueOf(3));
        dec.bitLength = 8;
        dec.optional = Boolean.TRUE;
        msg.addChild(dec);

        {
            // Eight one-bit children under one composite parameter named BIN;
            // ECU_DATA_PROGRAMMING_INFORMATION is the only table entry that uses this format.
            final CompositeParameter cp = new CompositeParameter();
            cp.setName(DataFormat.BIN.name());

            final List<IntegerValue> bits = new ArrayList<>();
            for (int j = 0; j < 8; ++j) {
                final DataElement bit = new DataElement();
                bit.setName("BIT" + String.valueOf(j));
                bit.setValue(Integer.valueOf(3));
                // Offsets count down as the names count up: BIT0 gets offset 7 and BIT7 gets
                // offset 0, so the children are numbered in the opposite order to their offsets.
                bit.offset = 7 - j;
                bit.bitLength = 1;
                bit.optional = Boolean.TRUE;
                bits.add(bit);
            }
            // The list built above replaces any children the composite had before, rather than
            // being added to them.
            cp.children = bits;

            msg.addChild(cp);
        }

        {
            // A composite named DATE made of three one-byte BCD parts with a dot between each
            // pair, used by the DATE entries of the table.
            final CompositeParameter cp = new CompositeParameter();
            cp.setName(DataFormat.DATE.name());
            cp.setValue(Integer.valueOf(3));
            final List<IntegerValue> date = new ArrayList<>();
            // literal separator between the date parts
            final DataItem dot = new DataItem();
            // Unlike the other children, no setValue call is made on this item; it carries only
            // the ASCII encoding, the "." text and the enabled flag.
            dot.setName("DOT");
            dot.encoding = DataItem.Encoding.ASCII;
            dot.unit = ".";
            dot.enabled = Boolean.TRUE;
            // Each date part is one byte long with BCD encoding and marked required; the three
            // parts get values 3, 4 and 5.
            final DataItem date1 = new DataItem();
            date1.setName("DATE1");
            date1.setValue(Integer.valueOf(3));
            date1.length = 1;
            date1.encoding = DataItem.Encoding.BCD;
            date1.required = Boolean.TRUE;
            date.add(date1);
            // The same dot instance goes in twice, so the child order ends up DATE1, DOT, DATE2,
            // DOT, DATE3: five children for three parts.
            date.add(dot);
            final DataItem date2 = new DataItem();
            date2.setName("DATE2");
            date2.setValue(Integer.valueOf(4));
            date2.length = 1;
            date2.encoding = DataItem.Encoding.BCD;
            date2.required = Boolean.TRUE;
            date.add(date2);
            date.add(dot);
            final DataItem date3 = new DataItem();
            date3.setName("DATE3");
            date3.setValue(Integer.valueOf(5));
            date3.length = 1;
            date3.encoding = DataItem.Encoding.BCD;
            date3.required = Boolean.TRUE;
            date.add(date3);
            // Set only after all five children are in the list, so the order built above is the
            // order the composite gets.
            cp.children = date;
            msg.addChild(cp);
        }

        return msg;
    }

    /**
     * Immutable record of one table row: the LID sent in the request, the name shown with the
     * address, the address that selects the localized text, and the format used to find the value
     * in the reply.
     */
    final static class IdentifierEntry {

        public IdentifierEntry(int lid, String name, int address, DataFormat format) {
            this.lid = lid;
            this.name = name;
            this.address = address;
            this.format = format;
        }

        final int lid;
        final String name;
        /**
         * Kept as int here; readIdentificationValues widens it to long for the address display and
         * its localization key.
         */
        final int address;
        final DataFormat format;
    }

    /**
     * Filled once by the static block below and then only read; its order is both the order of the
     * requests and the order of the returned values.
     */
    private final static ArrayList<IdentifierEntry> identifiers = new ArrayList<>();

    static {
        // The first entries are single identifiers, each with its own LID, address and format;
        // most are ASCII, with some HEX, DEC, DATE and one BIN.
        identifiers.add(new IdentifierEntry(0xf197, "SYSTEM_NAME", 0x1758, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0xf1aa, "WORKSHOP_SYSTEM_NAME", 0xedc3, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0xf187, "SPARE_PART_NUMBER", 0xedc4, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0xf189, "SOFTWARE_NUMBER", 0xfce, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0xf191, "ECU_HARDWARE_NUMBER", 0x7b86, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0xf1a3, "ECU_HARDWARE_VERSION_NUMBER", 0x1fc2, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0xf19e, "ASAM_ODX_FILE_IDENTIFIER", 0xfd04, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0xf1a2, "ASAM_ODX_FILE_VERSION", 0xfd03, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0xf190, "VIN", 0x881, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0xf1ad, "ENGINE_CODE_LETTERS", 0x81d, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0xf196, "EXHAUST_REGULATION", 0xebe4, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0xf1a4, "EQUIPMENT_CODE", 0xc21, DataFormat.HEX));
        identifiers.add(new IdentifierEntry(0xf179, "ECU_SUPPLIER_NUMBER", 0x855, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0xf17f, "VW_SUPPLIER_NUMBER", 0x828, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0xf18b, "ECU_MANUFACTURING_DATE", 0x184b, DataFormat.DATE));
        // These two entries use LIDs in the 0x600 range rather than 0xf1xx, with DEC and HEX
        // formats.
        identifiers.add(new IdentifierEntry(0x601, "TESTER_CODING_INFORMATION", 0xfd05, DataFormat.DEC));
        identifiers.add(new IdentifierEntry(0x600, "CODING_VALUE", 0x2f1e, DataFormat.HEX));
        identifiers.add(new IdentifierEntry(0xf1a0, "DATA_SET_NUMBER", 0x9f7, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0xf1a1, "DATA_SET_VERSION_NUMBER", 0x2f7e, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0xf186, "ACTIVE_DIAGNOSTIC_SESSION", 0xea62, DataFormat.HEX));
        identifiers.add(new IdentifierEntry(0xf17c, "FAZIT_IDENTIFICATION_STRING", 0xfd87, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0xf17d, "ECU_PRODUCTION_TEST_SYSTEM_NUMBER", 0xfd88, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0xf17e, "ECU_PRODUCTION_CHANGE_NUMBER", 0xfd89, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0xf198, "REPAIR_SHOP_CODE", 0xf692, DataFormat.HEX));
        identifiers.add(new IdentifierEntry(0xf199, "PROGRAMMING_DATE", 0x95e, DataFormat.DATE));
        identifiers.add(new IdentifierEntry(0xf19a, "CALIBRATION_REPAIR_SHOP_CODE", 0xfd83, DataFormat.HEX));
        identifiers.add(new IdentifierEntry(0xf19b, "CALIBRATION_DATE", 0xfd82, DataFormat.DATE));
        identifiers.add(new IdentifierEntry(0xf1a5, "CODING_REPAIR_SHOP_CODE", 0xfd81, DataFormat.HEX));
        identifiers.add(new IdentifierEntry(0xf17b, "CODING_DATE", 0xfd7f, DataFormat.DATE));
        identifiers.add(new IdentifierEntry(0xf1ac, "EOL_CONFIGURATION", 0xfd86, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0xf1e0, "ECU_DATA_PROGRAMMING_INFORMATION", 0xfd85, DataFormat.BIN));
        identifiers.add(new IdentifierEntry(0xf1a8, "DATA_SET_REPAIR_SHOP_CODE", 0xfd84, DataFormat.HEX));
        identifiers.add(new IdentifierEntry(0xf1a9, "DATA_SET_PROGRAMMING_DATE", 0xfd80, DataFormat.DATE));
        // Holds the one DEC entry placed among the slave LIDs, which start right after it.
        identifiers.add(new IdentifierEntry(0x606, "IDENTIFIED_SLAVE_SYSTEMS", 0xfd06, DataFormat.DEC));
        // The slave rows come in groups of six for slaves 1 to 20, one group per slave. In slave
        // n, LIDs are 0x640, 0x670, 0x6a0, 0x6d0, 0x700 and 0x730 plus n-1, and addresses are
        // 0xfd07, 0xfd57, 0xfd2f, 0xfd1b, 0xfd43 and 0xfd6b plus n-1; slave 3's spare part number,
        // for example, is LID 0x642 with address 0xfd09.
        identifiers.add(new IdentifierEntry(0x640, "SLAVE_SPARE_PART_NUMBER_1", 0xfd07, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0x670, "SLAVE_SOFTWARE_VERSION_NUMBER_1", 0xfd57, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0x6a0, "SLAVE_HARDWARE_NUMBER_1", 0xfd2f, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0x6d0, "SLAVE_HARDWARE_VERSION_NUMBER_1", 0xfd1b, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0x700, "SLAVE_SERIAL_NUMBER_CLASS_1", 0xfd43, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0x730, "SLAVE_SYSTEM_NAME_1", 0xfd6b, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0x641, "SLAVE_SPARE_PART_NUMBER_2", 0xfd08, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0x671, "SLAVE_SOFTWARE_VERSION_NUMBER_2", 0xfd58, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0x6a1, "SLAVE_HARDWARE_NUMBER_2", 0xfd30, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0x6d1, "SLAVE_HARDWARE_VERSION_NUMBER_2", 0xfd1c, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0x701, "SLAVE_SERIAL_NUMBER_CLASS_2", 0xfd44, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0x731, "SLAVE_SYSTEM_NAME_2", 0xfd6c, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0x642, "SLAVE_SPARE_PART_NUMBER_3", 0xfd09, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0x672, "SLAVE_SOFTWARE_VERSION_NUMBER_3", 0xfd59, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0x6a2, "SLAVE_HARDWARE_NUMBER_3", 0xfd31, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0x6d2, "SLAVE_HARDWARE_VERSION_NUMBER_3", 0xfd1d, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0x702, "SLAVE_SERIAL_NUMBER_CLASS_3", 0xfd45, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0x732, "SLAVE_SYSTEM_NAME_3", 0xfd6d, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0x643, "SLAVE_SPARE_PART_NUMBER_4", 0xfd0a, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0x673, "SLAVE_SOFTWARE_VERSION_NUMBER_4", 0xfd5a, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0x6a3, "SLAVE_HARDWARE_NUMBER_4", 0xfd32, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0x6d3, "SLAVE_HARDWARE_VERSION_NUMBER_4", 0xfd1e, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0x703, "SLAVE_SERIAL_NUMBER_CLASS_4", 0xfd46, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0x733, "SLAVE_SYSTEM_NAME_4", 0xfd6e, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0x644, "SLAVE_SPARE_PART_NUMBER_5", 0xfd0b, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0x674, "SLAVE_SOFTWARE_VERSION_NUMBER_5", 0xfd5b, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0x6a4, "SLAVE_HARDWARE_NUMBER_5", 0xfd33, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0x6d4, "SLAVE_HARDWARE_VERSION_NUMBER_5", 0xfd1f, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0x704, "SLAVE_SERIAL_NUMBER_CLASS_5", 0xfd47, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0x734, "SLAVE_SYSTEM_NAME_5", 0xfd6f, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0x645, "SLAVE_SPARE_PART_NUMBER_6", 0xfd0c, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0x675, "SLAVE_SOFTWARE_VERSION_NUMBER_6", 0xfd5c, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0x6a5, "SLAVE_HARDWARE_NUMBER_6", 0xfd34, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0x6d5, "SLAVE_HARDWARE_VERSION_NUMBER_6", 0xfd20, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0x705, "SLAVE_SERIAL_NUMBER_CLASS_6", 0xfd48, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0x735, "SLAVE_SYSTEM_NAME_6", 0xfd70, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0x646, "SLAVE_SPARE_PART_NUMBER_7", 0xfd0d, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0x676, "SLAVE_SOFTWARE_VERSION_NUMBER_7", 0xfd5d, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0x6a6, "SLAVE_HARDWARE_NUMBER_7", 0xfd35, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0x6d6, "SLAVE_HARDWARE_VERSION_NUMBER_7", 0xfd21, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0x706, "SLAVE_SERIAL_NUMBER_CLASS_7", 0xfd49, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0x736, "SLAVE_SYSTEM_NAME_7", 0xfd71, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0x647, "SLAVE_SPARE_PART_NUMBER_8", 0xfd0e, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0x677, "SLAVE_SOFTWARE_VERSION_NUMBER_8", 0xfd5e, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0x6a7, "SLAVE_HARDWARE_NUMBER_8", 0xfd36, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0x6d7, "SLAVE_HARDWARE_VERSION_NUMBER_8", 0xfd22, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0x707, "SLAVE_SERIAL_NUMBER_CLASS_8", 0xfd4a, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0x737, "SLAVE_SYSTEM_NAME_8", 0xfd72, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0x648, "SLAVE_SPARE_PART_NUMBER_9", 0xfd0f, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0x678, "SLAVE_SOFTWARE_VERSION_NUMBER_9", 0xfd5f, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0x6a8, "SLAVE_HARDWARE_NUMBER_9", 0xfd37, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0x6d8, "SLAVE_HARDWARE_VERSION_NUMBER_9", 0xfd23, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0x708, "SLAVE_SERIAL_NUMBER_CLASS_9", 0xfd4b, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0x738, "SLAVE_SYSTEM_NAME_9", 0xfd73, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0x649, "SLAVE_SPARE_PART_NUMBER_10", 0xfd10, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0x679, "SLAVE_SOFTWARE_VERSION_NUMBER_10", 0xfd60, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0x6a9, "SLAVE_HARDWARE_NUMBER_10", 0xfd38, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0x6d9, "SLAVE_HARDWARE_VERSION_NUMBER_10", 0xfd24, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0x709, "SLAVE_SERIAL_NUMBER_CLASS_10", 0xfd4c, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0x739, "SLAVE_SYSTEM_NAME_10", 0xfd74, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0x64a, "SLAVE_SPARE_PART_NUMBER_11", 0xfd11, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0x67a, "SLAVE_SOFTWARE_VERSION_NUMBER_11", 0xfd61, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0x6aa, "SLAVE_HARDWARE_NUMBER_11", 0xfd39, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0x6da, "SLAVE_HARDWARE_VERSION_NUMBER_11", 0xfd25, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0x70a, "SLAVE_SERIAL_NUMBER_CLASS_11", 0xfd4d, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0x73a, "SLAVE_SYSTEM_NAME_11", 0xfd75, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0x64b, "SLAVE_SPARE_PART_NUMBER_12", 0xfd12, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0x67b, "SLAVE_SOFTWARE_VERSION_NUMBER_12", 0xfd62, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0x6ab, "SLAVE_HARDWARE_NUMBER_12", 0xfd3a, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0x6db, "SLAVE_HARDWARE_VERSION_NUMBER_12", 0xfd26, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0x70b, "SLAVE_SERIAL_NUMBER_CLASS_12", 0xfd4e, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0x73b, "SLAVE_SYSTEM_NAME_12", 0xfd76, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0x64c, "SLAVE_SPARE_PART_NUMBER_13", 0xfd13, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0x67c, "SLAVE_SOFTWARE_VERSION_NUMBER_13", 0xfd63, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0x6ac, "SLAVE_HARDWARE_NUMBER_13", 0xfd3b, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0x6dc, "SLAVE_HARDWARE_VERSION_NUMBER_13", 0xfd27, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0x70c, "SLAVE_SERIAL_NUMBER_CLASS_13", 0xfd4f, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0x73c, "SLAVE_SYSTEM_NAME_13", 0xfd77, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0x64d, "SLAVE_SPARE_PART_NUMBER_14", 0xfd14, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0x67d, "SLAVE_SOFTWARE_VERSION_NUMBER_14", 0xfd64, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0x6ad, "SLAVE_HARDWARE_NUMBER_14", 0xfd3c, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0x6dd, "SLAVE_HARDWARE_VERSION_NUMBER_14", 0xfd28, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0x70d, "SLAVE_SERIAL_NUMBER_CLASS_14", 0xfd50, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0x73d, "SLAVE_SYSTEM_NAME_14", 0xfd78, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0x64e, "SLAVE_SPARE_PART_NUMBER_15", 0xfd15, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0x67e, "SLAVE_SOFTWARE_VERSION_NUMBER_15", 0xfd65, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0x6ae, "SLAVE_HARDWARE_NUMBER_15", 0xfd3d, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0x6de, "SLAVE_HARDWARE_VERSION_NUMBER_15", 0xfd29, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0x70e, "SLAVE_SERIAL_NUMBER_CLASS_15", 0xfd51, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0x73e, "SLAVE_SYSTEM_NAME_15", 0xfd79, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0x64f, "SLAVE_SPARE_PART_NUMBER_16", 0xfd16, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0x67f, "SLAVE_SOFTWARE_VERSION_NUMBER_16", 0xfd66, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0x6af, "SLAVE_HARDWARE_NUMBER_16", 0xfd3e, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0x6df, "SLAVE_HARDWARE_VERSION_NUMBER_16", 0xfd2a, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0x70f, "SLAVE_SERIAL_NUMBER_CLASS_16", 0xfd52, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0x73f, "SLAVE_SYSTEM_NAME_16", 0xfd7a, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0x650, "SLAVE_SPARE_PART_NUMBER_17", 0xfd17, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0x680, "SLAVE_SOFTWARE_VERSION_NUMBER_17", 0xfd67, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0x6b0, "SLAVE_HARDWARE_NUMBER_17", 0xfd3f, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0x6e0, "SLAVE_HARDWARE_VERSION_NUMBER_17", 0xfd2b, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0x710, "SLAVE_SERIAL_NUMBER_CLASS_17", 0xfd53, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0x740, "SLAVE_SYSTEM_NAME_17", 0xfd7b, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0x651, "SLAVE_SPARE_PART_NUMBER_18", 0xfd18, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0x681, "SLAVE_SOFTWARE_VERSION_NUMBER_18", 0xfd68, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0x6b1, "SLAVE_HARDWARE_NUMBER_18", 0xfd40, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0x6e1, "SLAVE_HARDWARE_VERSION_NUMBER_18", 0xfd2c, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0x711, "SLAVE_SERIAL_NUMBER_CLASS_18", 0xfd54, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0x741, "SLAVE_SYSTEM_NAME_18", 0xfd7c, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0x652, "SLAVE_SPARE_PART_NUMBER_19", 0xfd19, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0x682, "SLAVE_SOFTWARE_VERSION_NUMBER_19", 0xfd69, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0x6b2, "SLAVE_HARDWARE_NUMBER_19", 0xfd41, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0x6e2, "SLAVE_HARDWARE_VERSION_NUMBER_19", 0xfd2d, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0x712, "SLAVE_SERIAL_NUMBER_CLASS_19", 0xfd55, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0x742, "SLAVE_SYSTEM_NAME_19", 0xfd7d, DataFormat.ASCII));
        // Slave 20 closes every run: 0x640 + 19 = 0x653 and 0xfd07 + 19 = 0xfd1a, and the same
        // holds for its other five rows.
        identifiers.add(new IdentifierEntry(0x653, "SLAVE_SPARE_PART_NUMBER_20", 0xfd1a, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0x683, "SLAVE_SOFTWARE_VERSION_NUMBER_20", 0xfd6a, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0x6b3, "SLAVE_HARDWARE_NUMBER_20", 0xfd42, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0x6e3, "SLAVE_HARDWARE_VERSION_NUMBER_20", 0xfd2e, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0x713, "SLAVE_SERIAL_NUMBER_CLASS_20", 0xfd56, DataFormat.ASCII));
        identifiers.add(new IdentifierEntry(0x743, "SLAVE_SYSTEM_NAME_20", 0xfd7e, DataFormat.ASCII));
    }

    /**
     * The constant names double as parameter names in the positive-response layout and as lookup
     * keys in the reply. Both sides use name(), so renaming a constant renames both at once, while
     * giving either side a literal string would break the match.
     */
    enum DataFormat {
        ASCII,
        BCD,
        HEX,
        DEC,
        BIN,
        DATE
    }
}
