/*
 * ResultReceiver that forwards a service's result to a listener attached later, running on the
 * given Handler's thread.
 */
package com.welnebex.digitalpublishingguide.notifications.google;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

public class RegistrationReceiver extends ResultReceiver {

    private Receiver receiver;

    /**
     * With a null handler, results run on the thread that sends them.
     */
    public RegistrationReceiver(Handler handler) {
        super(handler);
    }

    public void setReceiver(Receiver receiver) {
        this.receiver = receiver;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        // When no listener is attached, or after setReceiver(null), the result is dropped.
        if (receiver != null) {
            receiver.onReceiveRegistrationResult(resultCode, resultData);
        }
    }

    public interface Receiver {
        void onReceiveRegistrationResult(int resultCode, Bundle resultData);
    }
}
