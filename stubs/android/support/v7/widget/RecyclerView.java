// Stand-in for the support library's RecyclerView, which is not on Maven Central:
// a bare ViewGroup under the class name that ViewUtils.isInRecyclerView looks for. Tests only.
package android.support.v7.widget;

import android.content.Context;
import android.view.ViewGroup;

public class RecyclerView extends ViewGroup {

    public RecyclerView(Context context) {
        super(context);
    }

    /**
     * Positions no children, unlike the library class.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }
}
