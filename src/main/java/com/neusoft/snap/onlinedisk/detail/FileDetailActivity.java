/*
 * Shows a file found by the assistant. start puts the source and the FileVO into the intent.
 * onCreate reads the FileVO back and shows its name, formatted size, description and upload time
 * on a plain page.
 */
package com.neusoft.snap.onlinedisk.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.snap.utils.DateUtils;
import com.neusoft.snap.utils.FileSizeUtil;
import com.neusoft.snap.vo.FileVO;

/**
 * 文件详情（小助手找到的文件）：来源 fileFrom（ai_ohwyaa、onlineDiskGroup）与文件信息
 */
public class FileDetailActivity extends NmafFragmentActivity {

    /**
     * Caller extras are added first, so a fileFrom or fileVO key inside them is overwritten by the
     * explicit values.
     */
    public static void start(String fileFrom, Context context, FileVO fileVO, Bundle extras) {
        Intent intent = new Intent(context, FileDetailActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.putExtra("fileFrom", fileFrom);
        intent.putExtra("fileVO", fileVO);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FileVO fileVO = (FileVO) getIntent().getSerializableExtra("fileVO");
        // 网盘列表的文件带毫秒数，聊天中的文件带已格式化的时间（或为空）
        String time = fileVO.getUploadTime();
        // sizeInBytes must be a decimal long, or Long.parseLong throws. A time made only of
        // digits, such as "1500000000000", is treated as milliseconds and formatted. Empty or
        // already-formatted text is shown as it is.
        showPlainPage(fileVO.getName(), FileSizeUtil.formatSize(Long.parseLong(fileVO.getSizeInBytes())), fileVO.getDescription(),
                !TextUtils.isEmpty(time) && TextUtils.isDigitsOnly(time) ? DateUtils.formatDate(Long.parseLong(time), "yyyy/MM/dd HH:mm") : time);
    }
}
