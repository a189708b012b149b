/*
 * Fills each search row for a TalkGroupVO with a highlighted title and subtitle, and returns the
 * avatar URL to SearchRowAdapter.
 */
package com.neusoft.snap.search.group;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.neusoft.snap.adapter.SearchRowAdapter;
import com.neusoft.snap.vo.TalkGroupVO;
import com.zalteto.fjwl.R;

/**
 * 搜索到的群组：群名和人数，名字与关键字相符的成员（关键字高亮）
 */
public class GroupAdapter extends SearchRowAdapter<TalkGroupVO> {

    public GroupAdapter(Context context, boolean selectable) {
        super(context, R.drawable.icon_default_group);
    }

    @Override
    protected String bind(TalkGroupVO item, TextView title, TextView sub) {
        // For example, name "Team" with count 8 becomes "Team(8)"; the matching members are joined
        // with "、".
        title.setText(highlight(item.getName() + "(" + item.getCount() + ")"));
        sub.setText(highlight(TextUtils.join("、", item.getSearchMatchMems())));
        return item.getAvatarUrl();
    }
}
