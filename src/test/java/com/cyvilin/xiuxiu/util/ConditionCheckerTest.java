/*
 * Each of ConditionChecker's four checks is expected to report true once the matching shadowed
 * build value, system property or network state is set.
 */
package com.cyvilin.xiuxiu.util;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class ConditionCheckerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void testKeysAnSdkBuildAProxyAndAVpnAreFound() {
        // A tags string that also holds release-keys still counts as rooted when test-keys is
        // present.
        ShadowBuild.setTags("release-keys,test-keys");
        assertTrue(ConditionChecker.isDeviceRooted());
        // The fingerprint is set after the root check, so each step affects only the checks that
        // follow it.
        ShadowBuild.setFingerprint("generic/sdk_gphone_x86/generic_x86:10/QSR1/5:userdebug/dev-keys");
        assertTrue(ConditionChecker.isEmulator());
        // The proxy property is global to the JVM, so it is cleared in finally to keep it from
        // reaching later tests, even when the assertion fails.
        System.setProperty("http.proxyHost", "10.0.0.2");
        try {
            assertTrue(ConditionChecker.isUsingProxy(context));
        } finally {
            System.clearProperty("http.proxyHost");
        }
        // A connected network of TYPE_VPN is registered with the shadow ConnectivityManager for
        // isUsingVpn to find.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
                ConnectivityManager.TYPE_VPN, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_VPN, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(ConditionChecker.isUsingVpn(context));
    }
}
