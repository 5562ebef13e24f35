/*
 * Bridges JavaScript in a WebView page to native actions through @JavascriptInterface methods.
 * Each call reads or writes static state on Constants, YyApi and related classes, starts
 * activities, or finishes the hosting screen. Many methods cast the stored Context to Activity, so
 * it must be the activity that hosts the page. JavaScriptgetCheckPay further needs it to be a
 * YyPaywebActivity. The GameUrlStore built in the constructor holds the saved account data that
 * JavaScriptSavepassword writes and JavascriptShare reads.
 */
package com.lorlator.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.lorlator.activity.CustomerServiceActivity;
import com.lorlator.activity.YyCenterTopayNewPayActivity;
import com.lorlator.activity.YyNoticePicActivity;
import com.lorlator.activity.YyPaywebActivity;
import com.lorlator.activity.YyUserinfoActivity;
import com.lorlator.common.ApiListenerInfo;
import com.lorlator.common.YyApi;
import com.lorlator.config.Constants;
import com.lorlator.model.SimpleResult;
import com.lorlator.view.Noticedialog;

public class JsInterface {

    private Context mContext;
    private GameUrlStore mPreferences;

    public JsInterface(Context context) {

        mContext = context;
        mPreferences = new GameUrlStore(mContext);

    }


    /**
     * Opens YyUserinfoActivity on Constants.userUrl, and the current screen stays open.
     */
    @JavascriptInterface
    public void JavaScriptToJumppassword() {

        Intent intent = new Intent();
        intent.putExtra("url", Constants.userUrl);
        intent.setClass(mContext, YyUserinfoActivity.class);
        mContext.startActivity(intent);

    }

    /**
     * Saves the credentials in three places, in this order: GameUrlStore, the in-memory map in
     * Constants, and YyApi.saveUserToSd.
     */
    @JavascriptInterface
    public void JavaScriptSavepassword(String uname, String pwd, String token) {

        mPreferences.saveAccount(uname, pwd, token);
        Constants.saveMap(uname, pwd, token);
        YyApi.saveUserToSd(mContext);


    }

    /**
     * In no-pay mode with a notice listener registered, the notice is closed by sending "close" to
     * that listener. In every other case the host activity finishes.
     */
    @JavascriptInterface
    public void JavaScriptToJumpLogin() {

        if (Constants.isnopay && Noticedialog.mNoticeListener != null) {

            Noticedialog.mNoticeListener.onClick("close");

        } else {
            if (mContext != null) {

                ((Activity) mContext).finish();

            }

        }
    }

    /**
     * A non-empty URL containing "qidian" opens in CustomerServiceActivity and the host finishes.
     * Any other URL goes to a default ACTION_VIEW handler, then falls back to the stock browser
     * component. If both fail, the error is only printed.
     */
    @JavascriptInterface
    public void JavascriptToDown(String url) {

        if (!TextUtils.isEmpty(url) && url.contains("qidian")) {

            Intent intent = new Intent();
            intent.putExtra("url", url);
            intent.setClass(mContext, CustomerServiceActivity.class);
            mContext.startActivity(intent);
            ((Activity) mContext).finish();

        } else {
            try {
                Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                web.addCategory(Intent.CATEGORY_DEFAULT);
                mContext.startActivity(web);
            } catch (ActivityNotFoundException e) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

                intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");

                try {
                    mContext.startActivity(intent);
                } catch (ActivityNotFoundException e2) {
                    e2.printStackTrace();
                }
            }
        }

    }

    /**
     * Refused while a payment is in progress, and refused when no user listener is set. Otherwise
     * it clears ISACCOUNT, sends "logout" to the listener, hides the floating view and finishes
     * the host.
     */
    @JavascriptInterface
    public void JavascriptSwitchUser() {
        if (Constants.isPaying) {
            new ToastUtil(mContext).showToast("此处不支持切换账号");

        } else {
            if (YyApi.userlistenerinfo == null) {
                new ToastUtil(mContext).showToast("请实现切换账号接口");
                return;
            }
            Constants.ISACCOUNT = false;
            YyApi.userlistenerinfo.onLogout("logout");

            Constants.isShow = false;
            FloatViewManager.hide();

            ((Activity) mContext).finish();
        }
    }

    /**
     * Hands the URL to any ACTION_VIEW handler. Unlike JavascriptToDown it has no browser fallback
     * and never finishes the host.
     */
    @JavascriptInterface
    public void JavascriptGoToout(String url) {

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

        try {
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the pay activity's type field as the result code with a notice to check the order
     * records, then finishes. Nothing happens if the context is null or the activity is already
     * finishing.
     */
    @JavascriptInterface
    public void JavaScriptgetCheckPay(String billno) {


        if (mContext != null && !((Activity) mContext).isFinishing()) {
            Intent in = new Intent();
            in.putExtra("result", "支付页面关闭，支付结果请查看订单记录!");

            ((Activity) mContext).setResult(((YyPaywebActivity) mContext).type, in);
            ((Activity) mContext).finish();

        }
    }

    /**
     * Reads the uid from the stored "yyaccount_file_name" entry, defaulting to "yyuid_1", and
     * shares with share type "1". On success, a non-null result is cast to SimpleResult and its
     * message is toasted.
     */
    @JavascriptInterface
    public void JavascriptShare(String uname) {
        if (mPreferences == null)
            mPreferences = new GameUrlStore(mContext);

        String uid = mPreferences.getString("yyaccount_file_name", "yyuid_1");
        YyApi.shareToWX(mContext, uid, "", "1", "", new ApiListenerInfo() {

            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                if (data != null) {
                    SimpleResult msg = (SimpleResult) data;
                    new ToastUtil(mContext).showToast(msg.getMsg());
                }
            }
        });
    }

    // 活动跳转
    @JavascriptInterface
    public void JavascriptActivityDetails(String msg) {

        // An empty msg does nothing. The page opens with NEW_TASK and SINGLE_TOP. The host
        // finishes only when it is a YyNoticePicActivity.
        if (!TextUtils.isEmpty(msg)) {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("url", msg);
            intent.setClass(mContext, YyUserinfoActivity.class);
            mContext.startActivity(intent);

            if (mContext instanceof YyNoticePicActivity) {
                ((Activity) mContext).finish();
            }
        }

    }

    /**
     * Sets the timeline flag to true before requesting share content. That flag is the only
     * difference from JavascriptWXSceneSession. YyApi.map must hold non-null "username", "rid" and
     * "shareType" values, since toString is called on each.
     */
    @JavascriptInterface
    public void JavascriptWXSceneTimeline(String msg) {

        YyApi.WXSceneTimeline = true;
        YyApi.getShareContent(mContext, YyApi.map.get("username").toString(),
                YyApi.map.get("rid").toString(), YyApi.map.get("shareType").toString());
        ((Activity) mContext).finish();
    }

    /**
     * Same as JavascriptWXSceneTimeline, but with the flag set to false.
     */
    @JavascriptInterface
    public void JavascriptWXSceneSession(String msg) {

        YyApi.WXSceneTimeline = false;
        YyApi.getShareContent(mContext, YyApi.map.get("username").toString(),
                YyApi.map.get("rid").toString(), YyApi.map.get("shareType").toString());
        ((Activity) mContext).finish();
    }

    @JavascriptInterface
    public void CopyToClipboard(String msg) {
        // Uses the android.content ClipboardManager's setText. The toast then repeats the copied
        // text inside its message.
        ClipboardManager clip = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);

        clip.setText(msg);

        new ToastUtil(mContext).showToast("公众号" + msg + "已复制剪切板");
    }

    @JavascriptInterface
    public void GoToWX(String msg) {
        if (AppUtils.isWeChatInstalled(mContext)) {

            Uri uri = Uri.parse("weixin://");
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } else {
            new ToastUtil(mContext).showToast("请安装微信");
        }
    }

    @JavascriptInterface
    public void JavaScriptCloseAuthentication(String birthday) {

        // The birthday is stored before anything else. The follow-up page opens only if
        // ACTIVITYURL is set, but the host finishes either way.
        Constants.BIRTHDAY = birthday;

        if (!TextUtils.isEmpty(Constants.ACTIVITYURL)) {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("url", Constants.ACTIVITYURL);
            intent.putExtra("JumpType", "0");
            intent.setClass(mContext, YyNoticePicActivity.class);
            mContext.startActivity(intent);
        }

        if (mContext != null) {

            ((Activity) mContext).finish();

        }
    }

    @JavascriptInterface
    public void JavaScriptGetBillno(String billno) {
        // Pending check-pay data is cleared before the new bill number is recorded in both
        // Constants and YyCenterTopayNewPayActivity.
        AppUtils.cleanCheckPayData("");
        Constants.billno = billno;
        YyCenterTopayNewPayActivity.billno = billno;
    }

    @JavascriptInterface
    public void JavascriptTakeQRPicture(String msg) {
        // Without storage permission, only a toast is shown. With it, the host screen is captured
        // and saved to the gallery with argument 1, and a null capture is skipped.
        if (AppUtils.hasStoragePermission(mContext)) {
            Bitmap bitmap = SaveScreenshotUtils.captureScreen((Activity) mContext);
            if (bitmap != null) {
                SaveScreenshotUtils.saveImageToGallery((Activity) mContext, bitmap, 1);
            }
        } else {
            new ToastUtil(mContext)
                    .showToast("请授权“读写手机存储”权限后使用该截图功能");
        }
    }


}
