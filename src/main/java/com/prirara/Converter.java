package com.prirara;

/**
 * Single-method mapping from IN to OUT, used here for packet parsing.
 */
public interface Converter<IN, OUT> {

    OUT convert(IN in);
}
