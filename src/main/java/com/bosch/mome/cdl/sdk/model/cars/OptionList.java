/*
 * Pairs a taxonomy with the options copied out of an OptionSet and renders them as
 * "taxonomy:opt1,opt2".
 */
package com.bosch.mome.cdl.sdk.model.cars;

public class OptionList {

    String taxonomy;
    String[] types;

    public OptionList(String taxonomy, OptionSet types) {
        this.taxonomy = taxonomy;
        this.types = types.getOptions();
    }

    public String toString() {
        StringBuilder builder = new StringBuilder(taxonomy);
        builder.append(':');
        for (int i = 0; i < types.length; i++) {
            builder.append(types[i]).append(',');
        }
        // Cuts the last character, normally the trailing comma. With no options it cuts the colon
        // instead, so "body" with no options gives "body".
        builder.setLength(Math.max(builder.length() - 1, 0));
        return builder.toString();
    }

}
