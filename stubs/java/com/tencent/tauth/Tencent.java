/* Stand-in for the QQ open SDK (com.tencent.tauth): shareToQQ hands the link to the QQ app when it is installed
 * and reports an error otherwise. */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /** params: req_type, title, summary, targetUrl, imageUrl */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        // req_type and imageUrl are ignored, and completion is reported as soon as QQ starts,
        // whereas the SDK reports after the user finishes sharing.
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(QQ_PACKAGE)
                .putExtra(Intent.EXTRA_SUBJECT, params.getString("title"))
                .putExtra(Intent.EXTRA_TEXT, params.getString("summary") + "\n" + params.getString("targetUrl"))
                .putExtra("appId", appId);
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            listener.onError(new UiError(-6, "QQ is not installed", null));
            return;
        }
        activity.startActivity(intent);
        listener.onComplete(null);
    }
}
