/*
 * Shows the list's load-more footer, with its panel forced visible, as a message row that ignores
 * any bound item.
 */
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import us.zoom.core.app.R;

public class MMMessageLodingView extends AbsMessageView {
  public MMMessageLodingView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  public MMMessageLodingView(Context context) {
    super(context);
    initView();
  }

  private void initView() {
    inflateLayout();
  }

  protected void inflateLayout() {
    View.inflate(getContext(), R.layout.zm_list_load_more_footer, this);
    findViewById(R.id.panelLoadMoreView).setVisibility(View.VISIBLE);
  }

  @Override
  public void setMessageItem(FileMessageItem messageItem) {
  }
}
