/*
 * Builds a bottom share dialog with QQ, Qzone, WeChat chat and WeChat timeline options and sends
 * the content held in a SocialSharingBean through the Tencent QQ SDK or the WeChat SDK. A caller
 * first stores the content with a setSocialSharingBean overload, then calls showShareOptionDialog;
 * each option's click dismisses the dialog and reads the stored bean to pick the share method. QQ
 * and Qzone results come back through ShareUiListener as toasts, while the WeChat path only marks
 * WXEntryActivity.currentAction and sends a request. SDK instances come from the shared static
 * getters in ThirdPartyUtil.
 */
package com.draritra.mender.common.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.draritra.mender.R;
import com.draritra.mender.common.pub.StringUtil;
import com.draritra.mender.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.io.File;
import java.util.ArrayList;

public class SocialSharingUtil {
    /**
     * Used for resources, inflating the dialog and creating SDK instances; QQ and Qzone sharing
     * cast it to Activity, so those paths need an Activity here.
     */
    private Context context = null;
    /**
     * Cached between showShareOptionDialog calls while non-null; dismissShareDialog drops it, so
     * the next show builds a new Dialog.
     */
    private Dialog shareDialog = null;

    /**
     * Content read by ShareClickListener; it stays null until a setSocialSharingBean overload
     * runs, and it must be set before an option is clicked.
     */
    private SocialSharingBean socialSharing = null;

    public SocialSharingUtil(Context context) {
        super();
        this.context = context;
    }

    // 构建微信请求的transaction标识
    private static String buildTransaction(final String type) {
        // Appends the current millisecond time to the type, so "webpage" at time 1234 gives
        // "webpage1234"; a null type gives just the digits.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


    // 关闭分享对话框
    private void dismissShareDialog() {
        // Only a dialog that is showing gets dismissed and dropped; a created but hidden dialog
        // stays cached.
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
            shareDialog = null;
        }
    }

    /**
     * 分享到QQ空间
     */
    private void share2Qzone(String url, String sharingTitle, String imageurl) {
        // Qzone always sends req_type 1, the same value share2Tencent uses for webpage shares.
        Bundle params = new Bundle();
        params.putInt("req_type", 1);// 设置分享的内容类型
        params.putString("title", sharingTitle);// 标题
        // A blank link leaves targetUrl out of the bundle rather than sending an empty value.
        if (!StringUtil.isBlank(url)) {
            params.putString("targetUrl", url);// 跳转链接
        }
        // Qzone takes a list of image URLs; the list is always put, empty when imageurl is blank.
        ArrayList<String> imageUrls = new ArrayList<String>();
        if (!StringUtil.isBlank(imageurl)) {
            imageUrls.add(imageurl);
        }
        params.putStringArrayList("imageUrl", imageUrls);// 缩略图URL
        params.putString("appName",
                context.getResources().getString(R.string.app_name));// 应用名称

        // The Activity cast throws ClassCastException if the context is not an Activity; the
        // outcome is reported by a new ShareUiListener.
        ThirdPartyUtil.getTencent(context).shareToQzone((Activity) context, params, new ShareUiListener());
    }

    /**
     * 分享到手机QQ
     *
     * @param url          分享跳转链接地址
     * @param sharingTitle 分享标题
     * @param imageurl     分享图片链接地址
     * @param shareType    分享类型图 图文
     */
    private void share2Tencent(String url, String sharingTitle, String imageurl, int shareType) {
        Bundle params = new Bundle();
        // WEBPAGE maps to req_type 1 and IMAGE to 5; any other shareType leaves req_type out of
        // the bundle.
        if (shareType == SharingType.WEBPAGE) {
            params.putInt("req_type", 1);// 设置分享的内容类型
        } else if (shareType == SharingType.IMAGE) {
            params.putInt("req_type", 5);// 设置分享的内容类型
        }
        params.putString("title", sharingTitle);// 标题
        if (!StringUtil.isBlank(url)) {
            params.putString("targetUrl", url);// 跳转链接
        }
        // QQ takes a single image URL string, unlike the list Qzone uses.
        if (!StringUtil.isBlank(imageurl)) {
            params.putString("imageUrl", imageurl);// qq
        }

        params.putString("appName",
                context.getResources().getString(R.string.app_name)); // 应用名称
        ThirdPartyUtil.getTencent(context).shareToQQ((Activity) context, params, new ShareUiListener());
    }

    /**
     * 腾讯分享回调监听
     *
     */
    class ShareUiListener implements IUiListener {

        /**
         * Every callback toasts a result and calls dismissShareDialog; since the click handler
         * already dismissed and nulled the dialog, that call usually does nothing.
         */
        @Override
        public void onCancel() {
            ToastUtil.showToast(context.getResources().getString(
                    R.string.share_cancel));
            dismissShareDialog();
        }

        @Override
        public void onComplete(Object response) {
            dismissShareDialog();
            ToastUtil.showToast(context.getResources().getString(
                    R.string.share_success));
        }

        @Override
        public void onError(UiError error) {
            dismissShareDialog();
            ToastUtil.showToast(context.getResources().getString(
                    R.string.share_fail));
        }
    }

    // 分享
    public void setSocialSharingBean(SocialSharingBean shbean) {
        // Stores the given bean as is; later changes to it show up in the next share.
        socialSharing = shbean;
    }

    /**
     * ImageUrl becomes the WeChat image (read as a local file path) and QQUrl becomes the QQ and
     * Qzone image URL.
     */
    public void setSocialSharingBean(String url, String title, String ImageUrl, String QQUrl, int type) {
        socialSharing = null;
        SocialSharingBean shbean = new SocialSharingBean();
        shbean.setUrl(url);
        shbean.setTitile(title);
        shbean.setWechatImageUrl(ImageUrl);
        shbean.setQQImageUrl(QQUrl);
        shbean.setSharingType(type);
        socialSharing = shbean;
    }

    /**
     * Non-static inner class, so a bean is created through an existing SocialSharingUtil instance,
     * as the five-argument overload above does.
     */
    public class SocialSharingBean {
        private String url;
        private String title;
        private String wechatImageUrl;
        private String qqImageUrl;
        /**
         * Expected to be SharingType.WEBPAGE or SharingType.IMAGE; for other values share2Wechat
         * sends nothing and share2Tencent sends no req_type.
         */
        private int sharingType;

        public SocialSharingBean() {

        }

        public SocialSharingBean(String url, String title, String wechatImageUrl, String qqImageUrl, int sharingType) {
            this.setUrl(url);
            this.setTitile(title);
            this.setWechatImageUrl(wechatImageUrl);
            this.setQQImageUrl(qqImageUrl);
            this.setSharingType(sharingType);
        }

        public String getQQImageUrl() {
            return qqImageUrl;
        }

        public int getSharingType() {
            return sharingType;
        }

        public String getTitil() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public String getWechatImageUrl() {
            return wechatImageUrl;
        }

        public void setQQImageUrl(String qqImageUrl) {
            this.qqImageUrl = qqImageUrl;
        }

        public void setSharingType(int sharingType) {
            this.sharingType = sharingType;
        }

        public void setTitile(String title) {
            this.title = title;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setWechatImageUrl(String wechatImageUrl) {
            this.wechatImageUrl = wechatImageUrl;
        }

        @Override
        public String toString() {
            return "SocialSharingBean [sharingType=" + sharingType + ", url="
                    + url + ", title=" + title + ", wechatImageUrl="
                    + wechatImageUrl + ", qqImageUrl=" + qqImageUrl + "]";
        }
    }

    /**
     * isImmediately picks the scene: true sends to a WeChat chat session, false to the timeline.
     * When WeChat is not installed only a toast is shown and nothing is sent.
     */
    public void share2Wechat(boolean isImmediately, String url,
                             String sharingTitle, String imageurl, int shareType) {
        if (ThirdPartyUtil.getWechat(context, true).isWXAppInstalled()) {
            // 标记当前为分享操作
            WXEntryActivity.currentAction = WXEntryActivity.WX_SHARE;
            if (shareType == SharingType.WEBPAGE) {
                // 初始化一个WXWebpageObject对象
                WXWebpageObject localWXWebpageObject = new WXWebpageObject();
                localWXWebpageObject.webpageUrl = url;

                // 用WXWebpageObject对象初始化一个WXMediaMessage对象
                WXMediaMessage msg = new WXMediaMessage(localWXWebpageObject);

                msg.title = sharingTitle;

                // Any failure here, including a null imageurl or an unreadable file, is swallowed
                // and the message is sent without a thumbnail.
                try {
                    // 用本地图片生成缩略图
                    File file = new File(imageurl);
                    if (file != null && file.exists() && file.isFile()) {
                        Bitmap bmp = BitmapFactory.decodeFile(file
                                .getAbsolutePath());
                        // The thumbnail is forced to 150x150 with filtering whatever the source
                        // aspect ratio, and the full bitmap is recycled because only the thumbnail
                        // goes into the message.
                        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150,
                                150, true);

                        bmp.recycle();
                        msg.setThumbImage(thumbBmp);
                    }
                } catch (Exception e) {
                }

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The "webpage" prefix plus the millisecond time tags this request apart from
                // image shares.
                req.transaction = buildTransaction("webpage");
                req.message = msg;
                // true gives WXSceneSession, false gives WXSceneTimeline.
                req.scene = (isImmediately) ? SendMessageToWX.Req.WXSceneSession
                        : SendMessageToWX.Req.WXSceneTimeline;
                ThirdPartyUtil.getWechat(context, true).sendReq(req);
            } else if (shareType == SharingType.IMAGE) {
                WXEntryActivity.currentAction = WXEntryActivity.WX_SHARE;
                // 初始化一个WXImageObject对象
                WXImageObject imgObj = new WXImageObject();
                // The image is sent by local path, so imageurl must name a file on the device
                // rather than a web address.
                imgObj.setImagePath(imageurl);
                // 用WXImageObject对象初始化一个WXMediaMessage对象
                WXMediaMessage msg = new WXMediaMessage(imgObj);

                msg.title = sharingTitle;

                try {
                    // 用本地图片生成缩略图
                    File file = new File(imageurl);
                    if (file != null && file.exists() && file.isFile()) {
                        Bitmap bmp = BitmapFactory.decodeFile(file
                                .getAbsolutePath());

                        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
                        bmp.recycle();
                        msg.setThumbImage(thumbBmp);
                    }
                } catch (Exception e) {
                }

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The "image" prefix marks this request as an image share in its transaction id.
                req.transaction = buildTransaction("image");
                req.message = msg;
                req.scene = (isImmediately) ? SendMessageToWX.Req.WXSceneSession
                        : SendMessageToWX.Req.WXSceneTimeline;
                ThirdPartyUtil.getWechat(context, true).sendReq(req);

            }
        } else {
            // Without WeChat installed the user is asked to install it first.
            ToastUtil.showToast(context.getResources().getString(R.string.wx_install_first));
        }
    }


    /**
     * 显示分享模块
     */
    public void showShareOptionDialog() {
        // The Dialog object is reused while cached, but its content view, listeners and window
        // attributes are rebuilt on every call.
        if (shareDialog == null) {
            shareDialog = new Dialog(context, R.style.NoTitleDialog);
        }

        LayoutInflater myInflater = LayoutInflater.from(context);
        // Inflated without a parent, so the window size is set explicitly below.
        View view = myInflater.inflate(R.layout.layout_share, null);
        TextView tv_tencent = (TextView) view.findViewById(R.id.share_tv_tencent);
        TextView tv_qzone = (TextView) view.findViewById(R.id.share_tv_qzone);
        TextView tv_wx = (TextView) view.findViewById(R.id.share_tv_wx);
        TextView tv_wx_friend = (TextView) view.findViewById(R.id.share_tv_wxfriend);
        Button btn_cancle = (Button) view.findViewById(R.id.btn_cancel);
        btn_cancle.setText(context.getResources().getString(R.string.basic_cancel));
        // One listener serves all five views and tells them apart by view id.
        ShareClickListener btnClickListener = new ShareClickListener();
        tv_tencent.setOnClickListener(btnClickListener);
        tv_qzone.setOnClickListener(btnClickListener);
        tv_wx.setOnClickListener(btnClickListener);
        tv_wx_friend.setOnClickListener(btnClickListener);
        btn_cancle.setOnClickListener(btnClickListener);

        Window dialogWindow = shareDialog.getWindow();
        // Anchors the dialog at the bottom of the screen, sized to its content.
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();

        lp.width = WindowManager.LayoutParams.WRAP_CONTENT; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        dialogWindow.setAttributes(lp);

        // The back key and a touch outside the dialog both close it.
        shareDialog.setCancelable(true);
        shareDialog.setCanceledOnTouchOutside(true);
        shareDialog.setContentView(view);
        shareDialog.show();
    }

    class ShareClickListener implements View.OnClickListener {
        /**
         * Records the label of the last chosen channel: QQ, Qzone, WX or WXFriend.
         */
        String sharePath = null;

        @Override
        public void onClick(View v) {
            // Each share option dismisses the dialog before sharing and reads socialSharing, which
            // must be non-null at this point.
            switch (v.getId()) {
                case R.id.share_tv_tencent:
                    dismissShareDialog();
                    sharePath = "QQ";
                    share2Tencent(socialSharing.getUrl(), socialSharing.getTitil(), socialSharing.getQQImageUrl(), socialSharing.getSharingType());
                    break;
                case R.id.share_tv_qzone:
                    dismissShareDialog();
                    sharePath = "Qzone";
                    share2Qzone(socialSharing.getUrl(), socialSharing.getTitil(), socialSharing.getQQImageUrl());
                    break;
                case R.id.share_tv_wx:
                    dismissShareDialog();
                    sharePath = "WX";
                    // The WX option passes true (chat session) and the WXFriend option below
                    // passes false (timeline).
                    share2Wechat(true, socialSharing.getUrl(), socialSharing.getTitil(), socialSharing.getWechatImageUrl(), socialSharing.getSharingType());
                    break;
                case R.id.share_tv_wxfriend:
                    dismissShareDialog();
                    sharePath = "WXFriend";
                    share2Wechat(false, socialSharing.getUrl(), socialSharing.getTitil(), socialSharing.getWechatImageUrl(), socialSharing.getSharingType());
                    break;
                case R.id.btn_cancel:
                    dismissShareDialog();
                    break;
            }

        }

    }

    /**
     * Values compared against SocialSharingBean.sharingType by the QQ and WeChat share methods.
     */
    public class SharingType {
        public static final int WEBPAGE = 1;
        public static final int IMAGE = 2;
    }
}
