/*
 * Checks that MPermission sends a permission request through the activity and hands each result to
 * the method annotated for that result and request code. AskingActivity appends a word to calls on
 * each callback, so one list comparison at the end checks both which methods ran and their order.
 */
package com.brivitro.mpermission.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;

import com.brivitro.mpermission.permission.annotation.OnMPermissionDenied;
import com.brivitro.mpermission.permission.annotation.OnMPermissionGranted;
import com.brivitro.mpermission.permission.annotation.OnMPermissionNeverAskAgain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MPermissionTest {

    private static final String CAMERA = Manifest.permission.CAMERA;

    /**
     * All four handlers append to the same list; the code-8 method must never appear, because
     * every request and result here uses code 7.
     */
    public static class AskingActivity extends Activity {
        final List<String> calls = new ArrayList<>();

        @OnMPermissionGranted(7)
        public void granted() {
            calls.add("granted");
        }

        @OnMPermissionDenied(7)
        public void denied() {
            calls.add("denied");
        }

        @OnMPermissionNeverAskAgain(7)
        public void neverAskAgain() {
            calls.add("never");
        }

        @OnMPermissionGranted(8)
        public void otherCode() {
            calls.add("other");
        }
    }

    @Test
    public void resultsReachTheMethodOfTheirCode() {
        AskingActivity activity = Robolectric.setupActivity(AskingActivity.class);
        MPermission.with(activity).setRequestCode(7).permissions(CAMERA).request();
        assertNotNull(shadowOf(activity).getLastRequestedPermission());
        // Robolectric's shadow records the request, which shows that MPermission passed code 7 on
        // to the activity.
        assertEquals(7, shadowOf(activity).getLastRequestedPermission().requestCode);

        // With a rationale to show, a denial counts as a plain denial ("denied"); the next call
        // clears the rationale, and the same denial then counts as never-ask-again ("never").
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
        MPermission.onRequestPermissionsResult(activity, 7, new String[]{CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, false);
        MPermission.onRequestPermissionsResult(activity, 7, new String[]{CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        // an interrupted request hands back empty arrays
        MPermission.onRequestPermissionsResult(activity, 7, new String[0], new int[0]);
        // The empty result arrays just before this line also give "denied"; this granted result
        // gives the first "granted".
        MPermission.onRequestPermissionsResult(activity, 7, new String[]{CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});

        // already granted: no prompt, the granted method at once
        shadowOf(activity.getApplication()).grantPermissions(CAMERA);
        MPermission.with(activity).setRequestCode(7).permissions(CAMERA).request();

        // Expected trace: denied with rationale, denied without rationale, empty arrays, granted
        // result, then a request made when the permission is already granted, which calls the
        // granted method without prompting.
        List<String> expected = new ArrayList<>();
        expected.add("denied");
        expected.add("never");
        expected.add("denied");
        expected.add("granted");
        expected.add("granted");
        assertEquals(expected, activity.calls);
    }
}
