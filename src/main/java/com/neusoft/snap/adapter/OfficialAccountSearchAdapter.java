/*
 * Shows official-account search results with a highlighted name and a plain introduction. It
 * supports paged loading by appending each new page to the rows already shown.
 */
package com.neusoft.snap.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.neusoft.nmaf.im.url.UrlBuilder;
import com.neusoft.snap.vo.OfficialAccountsVO;
import com.zalteto.fjwl.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索到的公众号：名称（关键字高亮），简介
 */
public class OfficialAccountSearchAdapter extends SearchRowAdapter<OfficialAccountsVO> {

    public OfficialAccountSearchAdapter(Context context, String keyword) {
        super(context, R.drawable.official_acount_msg_default_small);
        // The keyword is stored without a redraw; the list stays empty until setData is called.
        mKeyword = keyword;
    }

    /** refresh 为 true 时换成新的结果，否则接在后面 */
    public void setData(List<OfficialAccountsVO> list, boolean refresh, String keyword) {
        // The current rows are copied first because the base setData clears mList before adding to
        // it. Example: with 20 rows shown and a 10-item page, refresh false gives 30 rows and
        // refresh true gives 10.
        List<OfficialAccountsVO> all = new ArrayList<>(refresh ? new ArrayList<OfficialAccountsVO>() : mList);
        all.addAll(list);
        setData(all, keyword);
    }

    @Override
    protected String bind(OfficialAccountsVO item, TextView title, TextView sub) {
        title.setText(highlight(item.getName()));
        sub.setText(item.getIntroduction());
        // An empty avatar returns null, and ImageLoader then shows the empty-URI default image
        // configured by the base class.
        return TextUtils.isEmpty(item.getAvatar()) ? null : UrlBuilder.getImageUrl(item.getAvatar());
    }
}
