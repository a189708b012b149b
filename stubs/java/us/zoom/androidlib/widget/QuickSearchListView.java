/* Stand-in for the video-meeting SDK's indexed list (us.zoom.androidlib.widget.QuickSearchListView): a plain ListView
 * whose adapters also give each item's sort key. */
package us.zoom.androidlib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.ListView;

public class QuickSearchListView extends ListView {

    public QuickSearchListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static abstract class QuickSearchListDataAdapter extends BaseAdapter {
        public abstract String getItemSortKey(Object item);
    }
}
