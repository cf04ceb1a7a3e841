/*
 * Robolectric tests of ViewUtils: current-activity tracking, dp and screen sizes, resource and
 * meta-data lookup, "#"-separated view paths, query strings and container detection. setUp points
 * AppContext.context at the test application before each test. The path tests steer ViewUtils
 * through the static AppContext.baseLevel and AppContext.path.
 */
package com.getui.gs.ias.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import com.getui.gs.ias.core.AppContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Properties;

@RunWith(RobolectricTestRunner.class)
public class ViewUtilsTest {

    private Application context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        AppContext.context = context;
    }

    @Test
    public void currentActivityIsTheResumedOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        assertSame(activity, ViewUtils.getCurrentActivity());
        // getCurrentActivity is also expected to store the activity in AppContext's weak
        // reference.
        assertSame(activity, AppContext.currentActivityRef.get());
    }

    @Test
    @Config(qualifiers = "w400dp-h600dp-xhdpi")
    public void screenAndResources() {
        // xhdpi means 2 pixels per dp, so 10dp is 20px and the 400dp by 600dp screen is 800 by
        // 1200 pixels.
        assertEquals(20, ViewUtils.dpToPx(10));
        assertEquals(800f, ViewUtils.getScreenWidth(), 0f);
        assertEquals(1200f, ViewUtils.getScreenHeight(), 0f);
        assertTrue(ViewUtils.getStatusBarHeight() > 0);
        assertEquals(android.R.string.ok, ViewUtils.getResourceId("android:ok", "string"));
        // An unknown name is expected to give 0 rather than an error.
        assertEquals(0, ViewUtils.getResourceId("no_such_name", "string"));
    }

    @Test
    public void metaDataStringAndInt() {
        Bundle metaData = new Bundle();
        metaData.putString("channel", "store");
        metaData.putInt("app_id", 42);
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .applicationInfo.metaData = metaData;

        assertEquals("store", ViewUtils.getMetaData(context, "channel"));
        // An int meta-data value is expected back as its string form.
        assertEquals("42", ViewUtils.getMetaData(context, "app_id"));
    }

    @Test
    public void viewPaths() {
        assertEquals(3, ViewUtils.countOccurrences("a#b#c#d", "#"));

        // baseLevel 1 keeps two segments, "a#b"; baseLevel 3 keeps all four, since the path has
        // only three separators.
        AppContext.baseLevel = 1;
        assertEquals("a#b", ViewUtils.trimPath("a#b#c#d"));
        AppContext.baseLevel = 3;
        assertEquals("a#b#c#d", ViewUtils.trimPath("a#b#c#d"));

        AppContext.path = "a#b#c";
        // Parent paths run from the full path down, dropping the last segment at each step.
        assertEquals(Arrays.asList("a#b#c", "a#b", "a"), ViewUtils.getParentPaths());
    }

    @Test
    public void queryString() {
        Properties props = new Properties();
        props.setProperty("a", "1");
        props.setProperty("b", "2");
        // Each property becomes key=value, and the pairs are joined with "&".
        assertEquals("a=1&b=2", ViewUtils.toQueryString(props));
    }

    @Test
    public void containers() {
        assertTrue(ViewUtils.isInRecyclerView(new AppList(context)));
        assertTrue(ViewUtils.isInViewPager(new AppPager(context)));
        assertFalse(ViewUtils.isInRecyclerView(new FrameLayout(context)));
    }

    /**
     * A subclass, so a true result shows that subclasses of RecyclerView are recognized, not only
     * the class itself.
     */
    static class AppList extends RecyclerView {
        AppList(Application context) {
            super(context);
        }
    }

    /**
     * Likewise, a ViewPager subclass for isInViewPager.
     */
    static class AppPager extends ViewPager {
        AppPager(Application context) {
            super(context);
        }
    }
}
