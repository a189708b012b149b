/*
 * Dialog that lists text rows and runs one action per row. Callers add items with addItem and then
 * call init, which builds the rows from the list and sets them as the content. Tapping a row
 * closes the dialog first and then runs that item's listener, if any.
 */
package com.neusoft.libuicustom;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** 选项列表框：点一项执行其动作并关闭 */
public class ListDialog extends Dialog {
    /**
     * Only read in init, so items added after init do not appear unless init is called again.
     */
    private final List<Item> items = new ArrayList<Item>();

    /**
     * An item holds only the row's label and its action; the listener may be null.
     */
    public static class Item {
        final String text;
        final View.OnClickListener listener;

        public Item(String text, View.OnClickListener listener) {
            this.text = text;
            this.listener = listener;
        }
    }

    public ListDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void addItem(Item item) {
        items.add(item);
    }

    /** 按已加入的项生成列表 */
    public void init() {
        int pad = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        for (final Item item : items) {
            TextView row = new TextView(getContext());
            row.setText(item.text);
            row.setTextSize(16);
            row.setTextColor(Color.BLACK);
            row.setPadding(pad, pad, pad, pad);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing before the action means the listener can open another dialog
                    // without this one still showing.
                    dismiss();
                    if (item.listener != null) {
                        // The tapped row is passed as the view argument.
                        item.listener.onClick(v);
                    }
                }
            });
            root.addView(row);
        }
        setContentView(root);
    }
}
