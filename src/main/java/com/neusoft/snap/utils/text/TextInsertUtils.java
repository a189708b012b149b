/*
 * Edits the EditText's Editable in place, so any text watchers on the field run during the
 * replace.
 */
package com.neusoft.snap.utils.text;

import android.widget.EditText;

/**
 * 在光标处插入 @某人 或 #话题#
 */
public class TextInsertUtils {

    /**
     * @param kind 0: 插入 "@text "，光标在其后；1: 插入 "##"，光标停在两个 # 之间等待输入话题
     */
    public static void insert(EditText edit, int kind, String text) {
        // Selection can be -1 when there is none; clamping it to 0 then inserts at the start.
        int start = Math.max(edit.getSelectionStart(), 0);
        int end = Math.max(edit.getSelectionEnd(), 0);
        // Min and max allow a reversed selection: start 5 with end 2 replaces 2 to 5.
        int pos = Math.min(start, end);
        edit.getText().replace(pos, Math.max(start, end), kind == 0 ? "@" + text + " " : "##");
        // 超出字数时整段插入会被字数监听删掉，那时不再移动光标
        if (kind == 1 && edit.getText().toString().startsWith("##", pos)) {
            edit.setSelection(pos + 1);
        }
    }
}
