package com.welnebex.digitalpublishingguide;

import org.junit.Test;

// The README's start command, out of the test suite.
public class Device extends AppTestBase {

    @Test
    public void start() throws Exception {
        // With Play Services present, the start takes the Google push path. The results are
        // printed rather than asserted.
        installPlayServices();
        System.out.println("The app showed: " + startApp());
        System.out.println("The store API holds customers by device " + server.customers + " and push tokens by customer " + server.pushTokens);
    }
}
