/*
 * Shows an official-account article as a plain page, using the title and brief of the serialized
 * OFFCIAL_ACCOUNT_ARTICLE extra.
 */
package com.neusoft.snap.activities.officialAccounts;

import android.os.Bundle;

import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.snap.vo.OfficialAccountsMsgVO;

/**
 * 公众号文章：{OFFCIAL_ACCOUNT_ARTICLE, H5_TITLE_FIX_FLAG}
 */
public class ArticleDetailActivity extends NmafFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OfficialAccountsMsgVO article = (OfficialAccountsMsgVO) getIntent().getSerializableExtra("OFFCIAL_ACCOUNT_ARTICLE");
        // The extra is required here, since both values are read from it directly.
        showPlainPage(article.getTitle(), article.getBrief());
    }
}
