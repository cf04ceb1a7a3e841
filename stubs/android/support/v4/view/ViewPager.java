// Stand-in for the support library's ViewPager, which is not on Maven Central:
// a bare ViewGroup under the class name that ViewUtils.isInViewPager looks for. Tests only.
package android.support.v4.view;

import android.content.Context;
import android.view.ViewGroup;

public class ViewPager extends ViewGroup {

    public ViewPager(Context context) {
        super(context);
    }

    /**
     * Positions no children, unlike the library class.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }
}
