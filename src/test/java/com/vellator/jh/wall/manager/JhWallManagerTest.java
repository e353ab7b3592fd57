/*
 * Holds two helpers shared with other wall tests, plus one test of JhWallManager's stored
 * settings. devApp reads the developer app straight from the test server at the host named by the
 * wall.host property and parses it with ApiResponse and DevApp. clearFixedPoints resets the static
 * per-network points. The test covers rate defaults, rejected negative rates, skin colours, DevApp
 * storage, switching the app id, the one-shot point flag and stored user ids.
 */
package com.vellator.jh.wall.manager;

import android.app.Activity;

import com.cyvilin.xiuxiu.TestServer;
import com.vellator.jh.wall.cache.DbHelper;
import com.vellator.jh.wall.cache.TaskCacheManager;
import com.vellator.jh.wall.entity.ApiResponse;
import com.vellator.jh.wall.entity.DevApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class JhWallManagerTest {

    /** The developer app as the offer-wall server's getApp answers it. */
    static DevApp devApp(String id) throws Exception {
        // The server is obtained first, before the wall.host property is read.
        TestServer.get();
        InputStream in = new URL("http://" + System.getProperty("wall.host")
                + "/LbWall/api/v1/adTask/jh/getApp?id=" + id + "&packageName=x").openStream();
        // The \A delimiter makes the Scanner return the whole stream as a single token.
        ApiResponse response = ApiResponse.parse(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        // Returns null when the response does not report success, so callers get null instead of a
        // half-parsed app.
        return response.isSuccess() ? DevApp.parse(response.getData()) : null;
    }

    /** Fixed install/sign points are static: the app's screens set them in other tests. */
    static void clearFixedPoints() {
        JhWallManager.setDianle_installPoint(0);
        JhWallManager.setDianle_signPoint(0);
        JhWallManager.setDuomeng_installPoint(0);
        JhWallManager.setDuomeng_signPoint(0);
        JhWallManager.setWeijia_installPoint(0);
        JhWallManager.setWeijia_signPoint(0);
        JhWallManager.setMijifen_installPoint(0);
        JhWallManager.setMijifen_signPoint(0);
    }

    @Test
    public void settingsPersistAndReadBack() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DbHelper db = TaskCacheManager.getInstance(activity).getDbHelper();

        // The rate defaults to 1.0, and the negative -2 is not stored, so 1.0 is still read back.
        assertEquals(1.0, JhWallManager.getDLPointRate(activity), 0);
        JhWallManager.setMJFPointRate(activity, -2f);
        assertEquals(1.0, JhWallManager.getMJFPointRate(activity), 0);
        JhWallManager.setWJPointRate(activity, 2.5f);
        // Read through the application context, so the stored rate does not depend on which
        // Context wrote it.
        assertEquals(2.5, JhWallManager.getWJPointRate(RuntimeEnvironment.getApplication()), 0);

        assertEquals("#00ABF1", JhWallManager.getSkin(activity));
        JhWallManager.setFontGraySkin(activity, "#123456");
        // A null skin leaves the earlier #123456 in place.
        JhWallManager.setFontGraySkin(activity, null);
        assertEquals("#123456", JhWallManager.getFontGraySkin(activity));
        JhWallManager.setFontBlackSkin(activity, "");
        // An empty value reads back as #181818 rather than as an empty string.
        assertEquals("#181818", JhWallManager.getFontBlackSkin(activity));

        // The DevApp is kept whole, network map included; only another app id drops the app data.
        JhWallManager.setDevApp(activity, devApp("demo01"));
        // After storage the DevApp still has its network map, including network 17.
        assertTrue(JhWallManager.getDevApp(activity).getSdkMap().containsKey(17));
        db.putString("appDataCache", "true");
        // Setting the same id again keeps the cached flag.
        JhWallManager.setAppId(activity, "demo01");
        assertEquals("true", db.getString("appDataCache"));
        // A different id removes appDataCache and stores the new id.
        JhWallManager.setAppId(activity, "other");
        assertNull(db.getString("appDataCache"));
        assertEquals("other", JhWallManager.getAppId(activity));

        db.putBoolean("customtaskPoint", true);
        // The flag set just before gives true once; the second call gives false, so reading it
        // also clears it.
        assertTrue(JhWallManager.checkGetPoint(activity));
        assertFalse(JhWallManager.checkGetPoint(activity));

        // Each init call stores its user id, and the getters read it back.
        JhWallManager.initDianle(activity, "dl-key", "user7");
        JhWallManager.initMijifen(activity, "user8");
        assertEquals("user7", JhWallManager.getDianleUserId(activity));
        assertEquals("user8", JhWallManager.getMijifenUserId(activity));
    }
}
