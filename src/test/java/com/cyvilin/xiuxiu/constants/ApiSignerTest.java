package com.cyvilin.xiuxiu.constants;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ApiSignerTest {
    /** Without the xiuxiu.api setting, calls go to the app's server over HTTPS. */
    @Test
    public void apiUrlsDefaultToHttps() {
        String api = System.getProperty("xiuxiu.api");
        System.clearProperty("xiuxiu.api");
        try {
            assertEquals("https://client.app.example/android/user/account", ApiSigner.buildApiUrl("user/account"));
        } finally {
            if (api != null) {
                System.setProperty("xiuxiu.api", api);
            }
        }
    }
}
