/*
 * Holds one action parsed from Gson, made of label text, a value and a style name, and maps that
 * style onto a TextView. fromJson copies each string only when its key holds a primitive.
 * applyStyle picks background and text-colour resources for the recognised styles and disables the
 * view for any other style.
 */
package com.belrozo.videobox.card;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import us.zoom.resources.R;

/**
 * 表示一个操作 action
 */
public class MsgTemplateAction {
    // 表示标签的文字
    private String text;
    // 表示操作的值
    private String value;
    // 表示操作的样式
    private String style;

    /**
     * 解析一个操作
     *
     * @param obj action 的 json 对象
     */
    public static MsgTemplateAction fromJson(JsonObject obj) {

        if (obj == null) {
            return null;
        }

        MsgTemplateAction entity = new MsgTemplateAction();

        if (obj.has("text")) {
            JsonElement text = obj.get("text");
            if (text.isJsonPrimitive()) {
                entity.setText(text.getAsString());
            }
        }

        if (obj.has("value")) {
            JsonElement value = obj.get("value");
            if (value.isJsonPrimitive()) {
                entity.setValue(value.getAsString());
            }
        }

        if (obj.has("style")) {
            JsonElement style = obj.get("style");
            if (style.isJsonPrimitive()) {
                entity.setStyle(style.getAsString());
            }
        }

        return entity;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    /**
     * The match ignores case, so "Disabled" counts. A null style gives false, because
     * equalsIgnoreCase never matches null.
     */
    public boolean isDisabled() {
        return "disabled".equalsIgnoreCase(style);
    }

    /**
     * 给操作的按钮设置样式
     */
    public void applyStyle(TextView textView) {

        if (textView == null) {
            return;
        }

        // The empty or null style is written back into the field itself. After the first call,
        // isDisabled and later calls see "default" rather than null.
        if (TextUtils.isEmpty(style)) {
            style = "default";
        }

        // Enabling first matters when the same TextView is styled again: a view turned off for an
        // earlier unknown style would otherwise stay off.
        textView.setEnabled(true);

        // Comparisons ignore case, so "DANGER" picks the same drawable and colour list.
        if ("danger".equalsIgnoreCase(style)) {
            textView.setBackgroundResource(R.drawable.zm_msg_template_action_btn_danger_bg);
            textView.setTextColor(ContextCompat.getColorStateList(textView.getContext(), R.color.zm_msg_template_action_danger_btn_text_color));
        } else if ("primary".equalsIgnoreCase(style)) {
            textView.setBackgroundResource(R.drawable.zm_msg_template_action_btn_primary_bg);
            textView.setTextColor(ContextCompat.getColorStateList(textView.getContext(), R.color.zm_msg_template_action_primary_btn_text_color));
        } else if ("default".equalsIgnoreCase(style)) {
            textView.setBackgroundResource(R.drawable.zm_msg_template_action_btn_normal_bg);
            textView.setTextColor(ContextCompat.getColorStateList(textView.getContext(), R.color.zm_msg_template_action_normal_btn_text_color));
        } else {
            // Any other name, "disabled" included, keeps the current background and colours and
            // only turns the view off.
            textView.setEnabled(false);
        }
    }
}
