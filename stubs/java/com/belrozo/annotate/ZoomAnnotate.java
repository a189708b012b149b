/* Stand-in for the video-meeting SDK's annotation engine (com.belrozo.annotate.ZoomAnnotate): keeps the page buttons it is sent. */
package com.belrozo.annotate;

import java.util.ArrayList;
import java.util.List;

public class ZoomAnnotate {
    /** 收到的按钮：1 上一页，2 页码，3 下一页，4 新增页 */
    public final List<Integer> clickedButtons = new ArrayList<>();

    public interface IZoomMultiPageListener {
        void init();

        void setPageNumber(int pageNum, int totalPageNum);
    }

    public void multiPageButtonClicked(int index) {
        clickedButtons.add(index);
    }
}
