/*
 * Rx predicate that passes only non-null strings, shared as a single instance.
 */
package de.velleren.connected.dashboard;

import rx.functions.Func1;

final class NonNullStringFunc implements Func1<String, Boolean> {

    // to avoid many new instances
    public static NonNullStringFunc getInstance(){
        return InstanceHolder.instance;
    }

    private NonNullStringFunc(){} // private to avoid instantiation

    private static class InstanceHolder{
        /**
         * The JVM initialises the holder class on the first getInstance call, so the instance is
         * created once, on first use.
         */
        private static final NonNullStringFunc instance = new NonNullStringFunc();
    }

    @Override
    public Boolean call(String string) {
        return string != null;
    }
}
