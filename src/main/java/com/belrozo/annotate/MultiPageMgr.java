/*
 * Implements the view-click and multi-page listener callbacks with empty bodies. The one working
 * path is multiPageButtonClicked, which passes a button index to the annotate manager held by
 * ConfMgr.
 */
package com.belrozo.annotate;

import android.content.Context;
import android.view.View;

import com.belrozo.videobox.confapp.ConfMgr;

public class MultiPageMgr implements View.OnClickListener, ZoomAnnotate.IZoomMultiPageListener {
	private static final int ANNO_MENU_ITEM_PREV = 1;
	private static final int ANNO_MENU_ITEM_PAGENO = 2;
	private static final int ANNO_MENU_ITEM_NEXT = 3;
	private static final int ANNO_MENU_ITEM_ADD = 4;
	
	public MultiPageMgr(Context context) {
	}
	
	@Override
	public void init() {
	}
	
	@Override
	public void setPageNumber(int pageNum, int totalPageNum) {

	}

	@Override
	public void onClick(View v) {
	}	
	
	/**
	 * When getZoomAnnotateMgr returns null, the index is dropped without any error or retry.
	 */
	private void multiPageButtonClicked(int index) {
		ZoomAnnotate annotate = ConfMgr.getInstance().getZoomAnnotateMgr();
		if (annotate != null) {
			annotate.multiPageButtonClicked(index);
		}
	}
	
}
