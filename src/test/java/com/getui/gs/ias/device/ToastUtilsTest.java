/*
 * Checks that ToastUtils.showToast shows the given text once the main looper runs, after
 * ViewUtils.getCurrentActivity has recorded the resumed activity.
 */
package com.getui.gs.ias.device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToastUtilsTest {

    @Test
    public void showToastOnTheCurrentActivity() {
        Robolectric.buildActivity(Activity.class).setup();
        ViewUtils.getCurrentActivity();

        ToastUtils.showToast("a");
        // Runs whatever is queued on the main looper, so a toast shown from a posted task exists
        // before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("a", ShadowToast.getTextOfLatestToast());

        ToastUtils.showToast("b");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("b", ShadowToast.getTextOfLatestToast());
    }
}
