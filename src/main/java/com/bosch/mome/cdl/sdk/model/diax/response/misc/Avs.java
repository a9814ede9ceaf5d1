/*
 * A resizable list of string pairs whose toArray override returns a Pair array sized exactly to
 * the current element count.
 */
package com.bosch.mome.cdl.sdk.model.diax.response.misc;

import android.support.v4.util.Pair;

import java.util.ArrayList;

public class Avs extends ArrayList<Pair<String, String>> {

    public Avs(int size) {
        super(size);
    }

    @Override
    public Pair<String, String>[] toArray() {
        return super.toArray(new Pair[this.size()]);
    }
}
