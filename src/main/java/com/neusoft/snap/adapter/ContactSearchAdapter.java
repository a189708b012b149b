/*
 * Shows contact search results as rows. The name is the title with the keyword highlighted, the
 * department and position form the subtitle, and the small avatar URL is built from the user id.
 */
package com.neusoft.snap.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.neusoft.nmaf.im.url.UrlBuilder;
import com.neusoft.snap.vo.ContactsInfoVO;
import com.zalteto.fjwl.R;

/**
 * 搜索到的联系人：姓名（关键字高亮），部门和职务
 */
public class ContactSearchAdapter extends SearchRowAdapter<ContactsInfoVO> {

    public ContactSearchAdapter(Context context, boolean selectable) {
        super(context, R.drawable.icon_default_person_small);
    }

    @Override
    protected String bind(ContactsInfoVO item, TextView title, TextView sub) {
        title.setText(highlight(item.getUserName()));
        // A null department or position becomes an empty string before joining, and trim removes
        // the leftover space, so a contact with only a position shows that position without a
        // leading blank.
        sub.setText(TextUtils.join(" ", new String[]{nonNull(item.getDeptInfos()), nonNull(item.getPos())}).trim());
        return UrlBuilder.getAvatarMobileSmallUrl(item.getUserId());
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
