/*
 * Factory that RemoteInputCompatBase uses to create RemoteInput objects and arrays; build and
 * newArray delegate to public methods that return the concrete support-library RemoteInput type.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.RemoteInput;
import android.support.v4.app.RemoteInputCompatBase;

public final class RemoteInputFactory implements RemoteInputCompatBase.RemoteInput.Factory {
    @Override
    public RemoteInputCompatBase.RemoteInput build(String resultKey, CharSequence label, CharSequence[] choices, boolean allowFreeFormInput, Bundle extras) {
        return this.createRemoteInput(resultKey, label, choices, allowFreeFormInput, extras);
    }

    @Override
    public RemoteInputCompatBase.RemoteInput[] newArray(int length) {
        return this.createRemoteInputArray(length);
    }

    public RemoteInput createRemoteInput(String resultKey, CharSequence label, CharSequence[] choices, boolean allowFreeFormInput, Bundle extras) {
        return new RemoteInput(resultKey, label, choices, allowFreeFormInput, extras);
    }

    public RemoteInput[] createRemoteInputArray(int size) {
        // Returns an array of the given length whose slots are all null.
        return new RemoteInput[size];
    }
}
