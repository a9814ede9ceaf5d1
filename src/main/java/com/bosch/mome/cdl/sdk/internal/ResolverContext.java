/*
 * Keeps per-evaluation state for stepping through a coding table column by column. resolveRows,
 * evaluateConstraints and matchesSelection all filter rows against argNames, the chosen cell names
 * so far. The resolve methods turn stored names into texts through resolveString, while
 * getArgNames returns the raw names. Only resolveRows writes names and idByName; no method of this
 * class changes counter, argNames, prefix, currentId, idStack, resultList or indexes after
 * construction.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The selection state of the coding links of one evaluation. A variant coding record is a table:
 * its ids are the column headers, each entry a row with one cell per column. The selection walks
 * the columns in order: at column counter the items are the distinct cell names of the rows that
 * match every item chosen so far (argNames, one per column before it). Choosing an item records
 * the first matching row (its 1-based number) as currentId on idStack, which starts with 0 for
 * "no row yet". resultList and indexes hold the column indices read and chosen by the
 * configuration links, by row.
 */
public class ResolverContext {

    /** The items offered at the current column, as the last CURRENTITEMS listed them. */
    List<String> names = new ArrayList<String>();
    /** The first matching row of each offered item. */
    Map<String, Integer> idByName = new HashMap<String, Integer>();
    String prefix = "";
    /**
     * counter is the 0-based column whose items resolveRows lists.
     */
    int counter = 0;
    /**
     * Entry i is the stored cell name chosen for column i; a row matches only if it agrees with
     * every entry.
     */
    List<String> argNames = new ArrayList<String>();
    /**
     * currentId starts at 0, the same value idStack is seeded with.
     */
    int currentId = 0;
    List<Integer> idStack = new ArrayList<Integer>();
    List<Integer> resultList = new ArrayList<Integer>();
    Map<Integer, Integer> indexes = new HashMap<Integer, Integer>();

    public ResolverContext() {
        // Seeds idStack with the "no row yet" entry, so the stack already holds one element before
        // any row is chosen.
        idStack.add(currentId);
    }

    /**
     * The text of a text key, as the link's KTSTEXT reads it; a key without a text record stays as
     * it is.
     */
    public static String resolveString(ExecutionContext context, String key) {
        // The key record is looked up through the service context's channel, but its text comes
        // from context.getConfig(); when no record exists the key is returned unchanged, so a
        // plain name passes through.
        DiagnosticDataSource ds = context.getServiceContext().getConfig().getChannel();
        IntegerLongRecord keyRecord = ds.getKeyRecord(key);
        if (keyRecord != null) {
            return context.getConfig().resolveName(keyRecord);
        }
        return key;
    }

    /**
     * The texts of all cells of a row (1-based), one per column.
     */
    public static Value2 resolveColumn(int rowIndex, ActuatorDataRecord coding, ExecutionContext context) {
        List<Value2> cells = new ArrayList<Value2>();
        // rowIndex is 1-based, as stored in idByName: row 1 reads entries.get(0), and 0 or a
        // number past the last row throws IndexOutOfBoundsException.
        for (IndexedName cell : coding.entries.get(rowIndex - 1).cells) {
            cells.add(new Value2(resolveString(context, cell.name)));
        }
        return new Value2(cells);
    }

    /**
     * Lists the items of the current column (their texts) and remembers them for FORWARD. Past
     * the last column the list is empty.
     */
    public Value2 resolveRows(ExecutionContext context, ActuatorDataRecord coding) {
        names.clear();
        idByName.clear();
        List<Value2> items = new ArrayList<Value2>();
        // Past the last column nothing is listed, but the clears above have already run, so no
        // stale list remains.
        if (counter < coding.ids.size()) {
            List<SoftIdentSet> rows = coding.entries;
            for (int row = 0; row < rows.size(); row++) {
                SoftIdentSet entry = rows.get(row);
                // Rows shorter than the current column are skipped rather than throwing, and only
                // rows matching every chosen item count.
                if (counter < entry.cells.size() && matchesSelection(entry)) {
                    String name = entry.cells.get(counter).name;
                    // Only the first row carrying a name is recorded, so a name appears once, with
                    // its lowest row number. Example: "A" in rows 1 and 3 and "B" in row 2 give
                    // names [A, B] and idByName {A=1, B=2}.
                    if (!idByName.containsKey(name)) {
                        names.add(name);
                        idByName.put(name, Integer.valueOf(row + 1));
                        // items holds texts while names holds stored names in the same order, so
                        // position i of the returned list belongs to names.get(i).
                        items.add(new Value2(resolveString(context, name)));
                    }
                }
            }
        }
        return new Value2(items);
    }

    /**
     * The items chosen so far, one per column, as they are stored (not their texts).
     */
    public Value2 getArgNames() {
        List<Value2> selected = new ArrayList<Value2>();
        for (String name : argNames) {
            selected.add(new Value2(name));
        }
        return new Value2(selected);
    }

    /**
     * The texts of the items chosen so far, one per column.
     */
    public Value2 resolveArgs(ExecutionContext context, ActuatorDataRecord coding) {
        List<Value2> selected = new ArrayList<Value2>();
        for (String name : argNames) {
            selected.add(new Value2(resolveString(context, name)));
        }
        return new Value2(selected);
    }

    /**
     * The labels of the rows that match every item chosen so far: the codings the service would
     * be sent with.
     */
    public Value2 evaluateConstraints(ExecutionContext context, ActuatorDataRecord coding) {
        List<Value2> labels = new ArrayList<Value2>();
        // With nothing chosen every row matches, so all labels are returned.
        for (SoftIdentSet entry : coding.entries) {
            if (matchesSelection(entry)) {
                labels.add(new Value2(entry.label));
            }
        }
        return new Value2(labels);
    }

    /**
     * True once an item is chosen for every column.
     */
    public Value2 isComplete(ActuatorDataRecord coding) {
        // >= rather than == keeps extra chosen items counting as complete; a table with no ids is
        // complete at once.
        return new Value2(Boolean.valueOf(argNames.size() >= coding.ids.size()));
    }

    /**
     * The finished selection: each column header's text mapped to the text of its chosen item.
     */
    public Value2 resolveValues(ActuatorDataRecord coding, ExecutionContext context) {
        HashMap<Value2, Value2> configuration = new HashMap<Value2, Value2>();
        // Stops at the shorter of argNames and ids, so a partial selection maps only the columns
        // chosen so far; two headers with the same text overwrite each other in the map.
        for (int column = 0; column < argNames.size() && column < coding.ids.size(); column++) {
            configuration.put(new Value2(resolveString(context, coding.ids.get(column))),
                    new Value2(resolveString(context, argNames.get(column))));
        }
        return new Value2(configuration);
    }

    private boolean matchesSelection(SoftIdentSet entry) {
        for (int column = 0; column < argNames.size(); column++) {
            // A row with fewer cells than chosen items never matches. Example: argNames [A, B]
            // against a row with cells [A, C] fails at column 1.
            if (column >= entry.cells.size() || !argNames.get(column).equals(entry.cells.get(column).name)) {
                return false;
            }
        }
        return true;
    }
}
