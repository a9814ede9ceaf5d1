package com.bosch.mome.cdl.sdk.model.cars;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Ordered chain of options for vehicle queries, built with {@link #get(String)}
 * and {@link #with(String)}.
 */
public final class OptionSet {

    // use a Deque rather than any other collection so we efficiently
    // provide ordered access to all the elements.
    Queue<String> optionTypes = new ArrayDeque<String>(4);

    /**
     * Both constructors are private, so get() is the only entry point and every set starts with
     * one option.
     */
    private OptionSet() {
        // prevent instantiation
    }

    private OptionSet(final String optiontype) {
        optionTypes.add(optiontype);
    }

    /**
     * Create a chain of options starting with the given one.
     *
     * @param optionType the first option of the chain.
     * @return
     */
    public static OptionSet get(String optionType) {
        return new OptionSet(optionType);
    }

    /**
     * Append an option to the {@link OptionSet}.
     *
     * @param optionType another option that should be appended to the option
     *                   set.
     * @return this instance.
     */
    public final OptionSet with(String optionType) {
        // ArrayDeque rejects null, so with(null) and get(null) throw NullPointerException.
        optionTypes.add(optionType);
        return this; // just so that we can chain the calls.
    }

    /**
     * Returns a fresh array in insertion order each call: get("a").with("b") gives ["a","b"].
     */
    final String[] getOptions() {
        String[] opts = new String[optionTypes.size()];
        optionTypes.toArray(opts);

        return opts;
    }

}
