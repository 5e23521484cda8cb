/*
 * Background service that fetches an instance id token on its worker thread and returns it through
 * the caller's ResultReceiver, such as RegistrationReceiver, with result code RESULT_OK.
 */
package com.welnebex.digitalpublishingguide.notifications.google;

import android.app.Activity;
import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.google.android.gms.iid.InstanceID;

/**
 * Takes a push token from Google and hands it to the "receiver" extra as "token".
 */
public class RegistrationIntentService extends IntentService {

    public RegistrationIntentService() {
        super("RegistrationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The starting intent must carry this extra, or there is nowhere to send the token.
        ResultReceiver receiver = intent.getParcelableExtra("receiver");
        Bundle resultData = new Bundle();
        resultData.putString("token", InstanceID.getInstance(this).getToken());
        receiver.send(Activity.RESULT_OK, resultData);
    }
}
