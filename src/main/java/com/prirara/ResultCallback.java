/*
 * Callback contract that reports either a result object or a failure without detail.
 */
package com.prirara;

public interface ResultCallback {
   void onSuccess(Object result);

   void onFailed();
}
