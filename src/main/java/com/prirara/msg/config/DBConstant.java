/*
 * Holds one session type constant, SESSION_TYPE_SINGLE, equal to 1.
 */
package com.prirara.msg.config;

public interface DBConstant {
    final int SESSION_TYPE_SINGLE = 1;
}
