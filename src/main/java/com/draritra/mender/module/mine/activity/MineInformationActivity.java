/*
 * Lets the logged-in mender edit a cached MenderBean profile and upload ID pictures. initData
 * copies the bean from GlobeConfig into the form. The sex and birthday dialogs report back through
 * onClickCallBack. Tapping an image starts a gallery pick or a camera capture, and the result is
 * scaled and uploaded. Edits and the uploaded file URL are set on the shared mender object, which
 * is saved through DataModule only when a response succeeds; a successful update also closes the
 * screen with result 101.
 */
package com.draritra.mender.module.mine.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draritra.mender.R;
import com.draritra.mender.base.activity.BaseActivity;
import com.draritra.mender.base.config.GlobeConfig;
import com.draritra.mender.base.interfaces.OnClickCallBackListener;
import com.draritra.mender.base.wapi.WAPI;
import com.draritra.mender.common.data.DataModule;
import com.draritra.mender.common.pub.ImageLoaderUtil;
import com.draritra.mender.common.pub.ImageUtil;
import com.draritra.mender.common.pub.StringUtil;
import com.draritra.mender.common.util.DialogUtil;
import com.draritra.mender.common.util.MyUtil;
import com.draritra.mender.common.util.ToastUtil;
import com.draritra.mender.module.pub.bean.MenderBean;
import com.draritra.mender.module.pub.request.UpdateUserInfoRequestBean;
import com.draritra.mender.module.pub.request.UploadRequestBean;
import com.draritra.mender.module.pub.response.CommonResponseBean;
import com.draritra.mender.module.pub.response.UploadResponseBean;
import com.draritra.mender.module.pub.util.PublicUtil;
import com.draritra.mender.module.pub.util.RequestAPIUtil;
import com.draritra.mender.common.constant.Action;

import java.io.File;
import java.util.Calendar;

public class MineInformationActivity extends BaseActivity implements
        OnClickCallBackListener {

    private EditText et_nickname, et_name, et_idcard, et_drive;
    private TextView mine_sex_detail, mine_birthday_detail;
    private RelativeLayout rel_mine_birthday, rel_mine_sex;
    private ImageView img_idcard, img_iddrive;
    /**
     * Set in onActivityResult just before requestUpload; the same bitmap is shown in img_idcard
     * once the upload response arrives.
     */
    private Bitmap bitmap = null;
    // 上传证件类型：2-身份证，3-驾驶证
    private int type = 2, sexInt = 0;
    /**
     * Profile object taken from GlobeConfig.getMender(); the upload and update paths set fields on
     * this instance before passing it to DataModule for saving.
     */
    private MenderBean mender;

    @Override
    public void initData() {
        // Runs after initView, because it writes into the widgets that initView binds.
        mender = GlobeConfig.getMender();
        et_nickname.setText(StringUtil.StrTrim(mender.getNickName()));
        String name = StringUtil.StrTrim(mender.getName());
        // Name and ID card are filled in only when non-empty after trimming, so an empty value
        // leaves the field as the layout set it.
        if (!"".equals(name))
            et_name.setText(name);

        String idcard = StringUtil.StrTrim(mender.getIdcard());
        if (!"".equals(idcard))
            et_idcard.setText(idcard);

        // Only a stored value of 1 shows the female label; anything else, including 0 or an
        // unparsable value, shows male.
        sexInt = StringUtil.StrTrimInt(mender.getSex());
        if (sexInt == 1) {
            mine_sex_detail.setText(getResources().getString(R.string.basic_sex_female));
        } else
            mine_sex_detail.setText(getResources()
                    .getString(R.string.basic_sex_male));
        mine_birthday_detail.setText(StringUtil.StrTrim(mender.getBirthday()));

        // The stored ID card image path is turned into a remote URL and loaded into img_idcard
        // with rounded corners.
        ImageLoaderUtil.displayRounded(WAPI.urlFormatRemote(StringUtil.StrTrim(mender
                        .getIdcardImg())), img_idcard, 10,
                R.drawable.img_idcard);
    }

    @Override
    public void initTitle() {
        setTitle(getResources().getString(R.string.info_title));
        setTitleLeftBlue();
        // The right title button is the save action; its click reaches onClick as R.id.btn_right
        // and calls requestUser.
        setTitleRightBlue(getResources().getString(R.string.basic_save));
    }

    @Override
    public void initView() {
        et_nickname = (EditText) findViewById(R.id.et_nickname);
        et_name = (EditText) findViewById(R.id.et_name);
        et_idcard = (EditText) findViewById(R.id.et_idcard);
        et_drive = (EditText) findViewById(R.id.et_drive);
        mine_sex_detail = (TextView) findViewById(R.id.mine_sex_detail);
        mine_birthday_detail = (TextView) findViewById(R.id.mine_birthday_detail);
        rel_mine_birthday = (RelativeLayout) findViewById(R.id.rel_mine_birthday);
        rel_mine_sex = (RelativeLayout) findViewById(R.id.rel_mine_sex);
        img_idcard = (ImageView) findViewById(R.id.img_idcard);
        img_iddrive = (ImageView) findViewById(R.id.img_iddrive);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myinfo);
        initTitle();
        initView();
        initData();
        setListener();
    }

    @Override
    public void setListener() {
        rel_mine_birthday.setOnClickListener(this);
        rel_mine_sex.setOnClickListener(this);
        img_idcard.setOnClickListener(this);
        img_iddrive.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result except RESULT_CANCELED is handled; requestCode 0 is the gallery pick and 1
        // the camera capture, both started in takePhoto.
        if (resultCode != RESULT_CANCELED) {

            if (requestCode == 0) {
                if (data != null) {
                    try {
                        // The picked content Uri is resolved to a file path, loaded, resized with
                        // 500 as the target, then uploaded. An exception in any of these steps
                        // shows the failure toast instead of uploading.
                        String urlpath = ImageUtil.getPathFromUri(this, data.getData());
                        bitmap = ImageUtil.loadBitmapFromFile(urlpath);
                        bitmap = ImageUtil.resizeImage(bitmap, 500);
                        requestUpload();
                    } catch (Exception e) {
                        ToastUtil.showToast(getResources().getString(R.string.approve_get_pic_false));
                    }
                }
            }
            // 拍照获取照片
            else if (requestCode == 1) {
                // The camera writes to the same temp path that takePhoto passed as EXTRA_OUTPUT,
                // so the picture is read from that file rather than from the returned Intent.
                String sdPath = PublicUtil.getTakePhotoTempFilename("pic");

                File out = new File(sdPath);
                if (out.exists()) {
                    MyUtil.showLog("uploadpic: " + sdPath);
                    try {
                        bitmap = ImageUtil
                                .loadBitmapFromFile(out.getAbsolutePath());
                        bitmap = ImageUtil.resizeImage(bitmap, 500);
                        requestUpload();
                    } catch (Exception e) {
                        ToastUtil.showToast(getResources().getString(R.string.approve_get_pic_false));
                    }
                } else {
                    ToastUtil.showToast(getResources().getString(R.string.approve_get_pic_false));
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rel_mine_sex:
                // The sex picker is built from R.array.sex; the choice comes back to
                // onClickCallBack, where type 1 updates sexInt and the label.
                DialogUtil.showSingleChoiceDialog(MineInformationActivity.this,
                        DialogUtil.generateData(getResources().getStringArray(
                                R.array.sex)), this, 1, null, true);
                break;
            case R.id.rel_mine_birthday:
                // The date picker opens with 1980, 5 and 23 as its starting values; the picked
                // date is handled in onClickCallBack under type 2.
                DialogUtil.showDateDayDialog(MineInformationActivity.this, 0, getString(R.string.basic_cancel),
                        getString(R.string.basic_confirm), this, 1980, 5, 23, 2);
                break;
            case R.id.img_idcard:
                // type must be set before takePhoto, because the later upload request and its
                // response both read this field to know which document is involved.
                type = 2;
                takePhoto();
                break;
            case R.id.img_iddrive:
                type = 3;
                takePhoto();
                break;
            case R.id.btn_right:
                requestUser();
                break;
            default:
                break;
        }
    }

    @Override
    public <T> void onSuccessCallBack(T response, String requestTag) {
        super.onSuccessCallBack(response, requestTag);
        // Upload replies are matched by a tag ending in 104, the tag requestUpload sends. Only
        // type 2 stores the returned file URL, shows the bitmap and saves the profile; other types
        // change nothing here.
        if (requestTag.endsWith(String.valueOf(104))) {
            UploadResponseBean rs = (UploadResponseBean) response;
            if (type == 2) {
                mender.setIdcardImg(rs.getFileUrl());
                img_idcard.setImageBitmap(bitmap);
                DataModule.getInstance().saveLoginedMenderInfo(mender);
            }
        }
        // 更新修改信息
        else if (requestTag.endsWith(String.valueOf(207))) {

            // The server message is toasted and the already-edited mender is persisted. Result 101
            // is set before finish so the caller receives it.
            ToastUtil.showToast(((CommonResponseBean) response).getErrMsg());
            DataModule.getInstance().saveLoginedMenderInfo(mender);
            setResult(101);
            finish();
        }
    }

    @Override
    public void onClickCallBack(Bundle bundle) {
        // Bundle type 1 comes from the sex dialog and type 2 from the birthday dialog.
        switch (StringUtil.StrTrimInt(bundle.getInt("type"))) {
            case 1:
                // The chosen item's id becomes the sex code, and its name becomes the visible
                // label.
                sexInt = StringUtil.StrTrimInt(bundle.getInt("id"));
                mine_sex_detail.setText(StringUtil.StrTrim(bundle
                        .getString("name")));
                break;
            case 2:
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                // Only a year before the current one is accepted; a date in the current year or
                // later shows the doctor_add_time toast and keeps the old birthday.
                if (bundle.getInt("year") < year)
                    mine_birthday_detail.setText(bundle.get("date") + "");
                else
                    ToastUtil.showToast((getResources().getString(R.string.doctor_add_time)));
                break;
            default:
                break;
        }
    }

    /**
     * 更新资料
     */
    private void requestUser() {
        // The nickname is required: if it is empty after trimming, a toast is shown and the method
        // returns before the mender is touched.
        String nickName = StringUtil.StrTrim(et_nickname.getText().toString());
        if ("".equals(nickName)) {
            ToastUtil.showToast(getResources().getString(R.string.info_write_username));
            return;
        }
        String name = StringUtil.StrTrim(et_name.getText().toString());
        String idcard = StringUtil.StrTrim(et_idcard.getText().toString());
        StringUtil.StrTrim(et_drive.getText().toString());
        String birth = StringUtil.StrTrim(mine_birthday_detail.getText().toString());
        // Form values are written into mender before the request, so they change in memory at once
        // but are saved through DataModule only in the 207 success branch.
        mender.setNickName(nickName);
        mender.setName(name);
        mender.setIdcard(idcard);
        mender.setSex(sexInt);
        mender.setBirthday(birth);
        // The request is sent with tag 207, which onSuccessCallBack matches to finish the screen.
        RequestAPIUtil.requestAPI(this,
                new UpdateUserInfoRequestBean(Action.UPDATE_USER, GlobeConfig.getMenderId(), mender),
                CommonResponseBean.class, true, 207);
    }

    /**
     * 请求上传相关证书
     */
    private void requestUpload() {
        // PublicUtil.getUpload builds the payload from the current bitmap and type; tag 104 routes
        // the reply back to onSuccessCallBack.
        RequestAPIUtil.requestAPI(this,
                new UploadRequestBean(PublicUtil.getUpload(bitmap, type),
                        GlobeConfig.getMenderId()),
                UploadResponseBean.class, true, 104);
    }

    /**
     * 拍照
     */
    private void takePhoto() {
        DialogUtil
                .createListDialog(
                        MineInformationActivity.this,
                        new String[]{
                                getResources().getString(
                                        R.string.photo_finder),
                                getResources().getString(
                                        R.string.take_photos)}, new DialogUtil.ListDialogCallback() {
                            @Override
                            public void onItemClick(int item) {
                                // Item 0 opens the gallery with request 0; any other item opens
                                // the camera with request 1.
                                if (item == 0) {
                                    Intent intent = new Intent();
                                    intent.setType("image/*");
                                    intent.setAction(Intent.ACTION_GET_CONTENT);
                                    startActivityForResult(intent, 0);
                                } else {
                                    // 调用拍照功能
                                    Intent intent = new Intent(
                                            MediaStore.ACTION_IMAGE_CAPTURE);
                                    String urlString = PublicUtil
                                            .getTakePhotoTempFilename("pic");
                                    File out = new File(urlString);
                                    // An old temp file is deleted first, so the exists() check in
                                    // onActivityResult passes only when the camera has written a
                                    // new picture.
                                    if (out.exists()) {
                                        out.delete();
                                    }
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                            Uri.fromFile(out));
                                    startActivityForResult(intent, 1);

                                }

                            }
                        }).show();
    }

}
