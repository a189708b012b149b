/* Stand-in for the QQ open SDK (com.tencent.tauth): shareToQQ hands the link to the QQ app when it is installed
 * and reports an error otherwise. */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
