/*
 * Base for disk file-list screens, holding state that subclasses share: the title, the current
 * sort type, the sort and action-bar views, and the storage quota. It also provides a blocking
 * dialog that closes the screen. Two comparators order FileVO lists, both putting folders ahead of
 * files and then ordering by upload time, ascending or descending.
 */
package com.neusoft.snap.activities.onlinedisk;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.libuicustom.SnapAlertDialog;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.common.Constants;
import com.neusoft.snap.vo.FileVO;

import java.util.Comparator;

/**
 * 网盘文件列表页的基类：标题、排序方式、操作栏控件、空间配额，以及被移出/解散群时的提示
 */
public abstract class BaseFileListActivtiy extends NmafFragmentActivity {
    protected String diskTitle;
    /**
     * New screens start sorted newest first.
     */
    protected String sortType = Constants.SORT_TIME_DESC;
    protected LinearLayout sortLayout;
    protected ImageView sortIcon;
    protected TextView multiButton;
    protected TextView createButton;
    protected Animation rotateAnimation;
    /** 空间上限与已用（字节），上限 -1 为不限 */
    protected long sizeLimit = -1;
    protected long usedSize;

    /** 已不在群里：提示原因，确定后关闭页面 */
    protected void showGroupChangeInfoDialog(String reason) {
        SnapAlertDialog dialog = new SnapAlertDialog(this);
        dialog.setContent(reason);
        // Not cancelable, so the OK button is the only way out, and it finishes the activity.
        dialog.setCancelable(false);
        dialog.setOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        dialog.show();
    }

    /** 上传时间，文件夹没有时间记为 0 */
    static long time(FileVO vo) {
        try {
            // A null or non-numeric upload time makes parseLong throw NumberFormatException, which
            // maps to 0, so such entries sort as the oldest.
            return Long.parseLong(vo.getUploadTime());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** 文件夹在前，文件按上传时间从早到晚 */
    public static class TimeAscComparator implements Comparator<FileVO> {
        @Override
        public int compare(FileVO a, FileVO b) {
            // When only one of the pair is a folder, that one comes first (-1 if a is the folder).
            // Otherwise times ascend: times 5 and 9 put a before b.
            return a.isDir() != b.isDir() ? (a.isDir() ? -1 : 1) : Long.compare(time(a), time(b));
        }
    }

    /** 文件夹在前，文件按上传时间从晚到早 */
    public static class TimeDescComparator implements Comparator<FileVO> {
        @Override
        public int compare(FileVO a, FileVO b) {
            // Long.compare gets its arguments in the opposite order from TimeAscComparator, so
            // times 9 and 5 put the 9 first; folders still come first.
            return a.isDir() != b.isDir() ? (a.isDir() ? -1 : 1) : Long.compare(time(b), time(a));
        }
    }
}
