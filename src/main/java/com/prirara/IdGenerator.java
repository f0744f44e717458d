/*
 * Builds numeric ids from an eight-digit time prefix with the current login id appended as the low
 * digits, and hands out a wrapping short sequence, both under one shared instance's lock.
 */
package com.prirara;

import com.prirara.msg.imservice.manager.IMLoginManager;

public class IdGenerator {

    /**
     * Largest value per digit count; digitCount returns the index of the first limit not below id,
     * plus one: 42 gives 2, 0 gives 1.
     */
    final static int[] digitLimits = { 9, 99, 999, 9999, 99999, 999999,
            9999999, 99999999, 999999999, Integer.MAX_VALUE };

    private volatile short sequence = 0;
    private static IdGenerator INSTANCE = new IdGenerator();

    private volatile long lastIdTime = 0;

    private IdGenerator() {

    }

    public static IdGenerator getInstance() {
        return INSTANCE;
    }

    /**
     * Reaching Short.MAX_VALUE wraps to 1, so results run 1 to 32766 and never 0.
     */
    public short nextSequence() {
        synchronized (this) {
            sequence++;
            if (sequence >= Short.MAX_VALUE) {
                sequence = 1;
            }
            return sequence;
        }
    }

    private int digitCount(long id) {
        int d = 0;
        while(id > digitLimits[d]){
            d++;
        }
        return d + 1;
    }

    public long nextId() {
        synchronized (this) {
            long idTime = (int)(System.currentTimeMillis() % 10000000) + 90000000;
            // A call that does not pass the last value moves one step past it, wrapping back to
            // 90000000.
            if(idTime <= lastIdTime){
                idTime = lastIdTime + 1;

                if(idTime >= 100000000) {
                    idTime = 90000000;
                }
            }

            lastIdTime = idTime;
            // Shifts the prefix left by the login id's digit count: prefix 91234567 with login id
            // 42 gives 9123456742.
            return idTime*(long)Math.pow(10, digitCount(IMLoginManager.instance().getLoginId())) + IMLoginManager.instance().getLoginId();
        }
    }

    public boolean fitsInLength(long id){
        return id < 100000000*(long)Math.pow(10, digitCount(IMLoginManager.instance().getLoginId()));
    }

}
