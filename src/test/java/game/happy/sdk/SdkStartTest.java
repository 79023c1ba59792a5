/*
 * Checks that an empty app id is reported through the init log, and that manifest switches are
 * read with their defaults and re-read after a change.
 */
package game.happy.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SdkStartTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void initSdkWithEmptyAppIdReportsFailure() {
        MainApplication.application.params = new Params("", 1, 2, 3, "kefu@example.com");
        MainApplication.application.initSDK();
        // The first log line under this tag is the failure text built from the SDK's code and
        // message.
        assertEquals("233 init failed code:1001-------------msg:empty app id",
                ShadowLog.getLogsForTag("MainApplication").get(0).msg);
    }

    @Test
    public void labelsAreReadWithTheirDefaults() {
        LabelUtil labels = LabelUtil.getInstance();
        assertTrue(labels.labelValue(app, "cp"));
        assertTrue(labels.labelValue(app, "sp"));
        assertTrue(labels.labelValue(app, "banner"));
        assertFalse(labels.labelValue(app, "banner1"));
        assertEquals(30, labels.labelValue(app, "cptlsj", 30));
        // The change is seen at once, because LabelUtil reads the bundle again on each call.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData.putInt("cptlsj", 5);
        assertEquals(5, labels.labelValue(app, "cptlsj", 30));
    }
}
