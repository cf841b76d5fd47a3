/*
 * Collects a mender's registration profile (name, ID number, age, working years, work type,
 * address, city, factory, level, repair brands, speciality and a certificate photo) and submits it
 * to the server. Typed fields are read at submit time, while picker dialogs and child screens
 * write their choices straight into the shared MenderBean as they return. Certificate photos are
 * chosen from the gallery or camera, scaled, and uploaded at once; the returned URL is stored on
 * the bean. When a response arrives, the bean from the server replaces the local one and is saved
 * both through DataModule and in GlobeConfig.
 */
package com.draritra.mender.module.register.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.draritra.mender.R;
import com.draritra.mender.base.activity.BaseActivity;
import com.draritra.mender.base.activity.MainTabActivity;
import com.draritra.mender.base.config.GlobeConfig;
import com.draritra.mender.common.data.DataModule;
import com.draritra.mender.common.pub.ImageUtil;
import com.draritra.mender.common.pub.StringUtil;
import com.draritra.mender.common.util.DialogUtil;
import com.draritra.mender.common.util.MyUtil;
import com.draritra.mender.common.util.ToastUtil;
import com.draritra.mender.common.view.ClearEditText;
import com.draritra.mender.module.mine.activity.ChooseCarActivity;
import com.draritra.mender.module.mine.bean.FactoryShopBean;
import com.draritra.mender.module.pub.bean.CarBrandBean;
import com.draritra.mender.module.pub.bean.MenderBean;
import com.draritra.mender.module.pub.request.UploadRequestBean;
import com.draritra.mender.module.pub.response.UploadResponseBean;
import com.draritra.mender.module.pub.util.PublicUtil;
import com.draritra.mender.module.pub.util.RequestAPIUtil;
import com.draritra.mender.module.register.bean.CityBean;
import com.draritra.mender.module.register.request.UpdateUserInfoRequestBean;
import com.draritra.mender.module.register.response.UpdateUserInfoResponseBean;
import com.draritra.mender.module.register.until.ArrayUntil;
import com.draritra.mender.common.constant.Action;
import com.draritra.mender.common.constant.Upload;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RegistInformationActivity extends BaseActivity {


    private ClearEditText et_name;
    private ClearEditText et_idcard;
    private TextView tv_card;
    private TextView tv_age;
    private TextView tv_work_age;
    private TextView tv_work_kind;
    private ClearEditText et_address;
    private TextView tv_city;
    private TextView tv_factory;
    private TextView tv_level;
    private TextView tv_model;
    private ClearEditText et_speciality;
    private Button btn_add;

    /**
     * Working copy of the profile, taken from GlobeConfig or created empty; every picker and the
     * submit path write into it, and it is replaced by the server's copy after a successful
     * update.
     */
    private MenderBean mender;
    /**
     * Last decoded and resized certificate image, read by requestUpload.
     */
    private Bitmap bitmap = null;
    /**
     * Comma-joined names of the brands picked in the car screen, rebuilt from scratch on each
     * result.
     */
    private String repairBrand = "";
    /**
     * Mode read from the launching intent: 2 pre-fills the form from the existing bean, 1 routes
     * to the main tab after a successful submit, and any other value returns result 101 to the
     * caller.
     */
    private int index = 0;

    /**
     * 提交注册信息
     */
    private void requestData() {

        // Text fields are trimmed and copied into the bean before validation, so the bean keeps
        // what was typed even when a check below fails.
        String name = StringUtil.StrTrim(et_name.getText().toString());
        String idcard = StringUtil.StrTrim(et_idcard.getText().toString());
        String address = StringUtil.StrTrim(et_address.getText().toString());
        String speciality = StringUtil.StrTrim(et_speciality.getText().toString());


        mender.setName(name);
        mender.setIdcard(idcard);

        mender.setWorkExperience(speciality);
        mender.setAddress(address);

        // Checks run in form order and only the first failure shows a toast; the request is sent
        // only when every field passes, e.g. a blank address with all earlier fields filled shows
        // only the address prompt.
        if ("".equals(name)) {
            ToastUtil.showToast(getString(R.string.mender_name));
        }else if ("".equals(idcard)) {
            ToastUtil.showToast(getString(R.string.mender_idcard));
        }else if (StringUtil.StrTrimInt(mender.getAge()) <= 0) {
            ToastUtil.showToast("请选择年龄");
        }else if (StringUtil.StrTrimInt(mender.getWorkingYears()) <= 0) {
            ToastUtil.showToast("请选择工龄");
        }else if ("".equals(StringUtil.StrTrim(mender.getWorkType()))) {
            ToastUtil.showToast("请选择工种");
        }else if ("".equals(address)) {
            ToastUtil.showToast("请输入地址");
        }else if ("".equals(StringUtil.StrTrim(mender.getCitySn()))) {
            ToastUtil.showToast(getString(R.string.mender_city));
        }else if ("".equals(StringUtil.StrTrim(mender.getLevelName()))) {
            ToastUtil.showToast(getString(R.string.mender_level));
        }else if ("".equals(StringUtil.StrTrim(mender.getRepairBrand()))) {
            ToastUtil.showToast(getString(R.string.mender_brand));
        }else {
            // 207 is the tag that onSuccessCallBack matches to treat the reply as an
            // UpdateUserInfoResponseBean.
            RequestAPIUtil.requestAPI(this,new UpdateUserInfoRequestBean(Action.UPDATE_USER, mender),UpdateUserInfoResponseBean.class,true,207);
        }
    }

    /**
     * 上传图片
     */
    private void requestUpload() {
        // Sends the current bitmap under the certificate upload type for the global mender id; the
        // reply is matched in onSuccessCallBack by its 104 ending.
        RequestAPIUtil.requestAPI(this,new UploadRequestBean(PublicUtil.getUpload(bitmap, Upload.MENDER_CERTIFICATE), GlobeConfig.getMenderId()),UploadResponseBean.class,true,104);
    }

    /**
     * 拍照
     */
    private void takePhoto() {

        // Position 0 opens the photo picker and position 1 opens the camera, matching the branches
        // in the callback.
        String[] config = new String[]{
                getResources().getString(R.string.photo_finder),
                getResources().getString(R.string.take_photos),
        };

        DialogUtil.ListDialogCallback callback = new DialogUtil.ListDialogCallback() {
            @Override
            public void onItemClick(int i) {
                // Request code 0 marks a gallery pick, and onActivityResult reads that image from
                // the returned URI.
                if (i == 0) {
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(intent, 0);
                } else {
                    // The camera writes to a fixed temp path built from "pic"; onActivityResult
                    // rebuilds the same path to find the photo, so both calls must use the same
                    // name.
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    String filePath = PublicUtil.getTakePhotoTempFilename("pic");
                    File sf = new File(filePath);
                    if (sf.exists()) {
                        sf.delete();
                    }
                    // Any older temp file is deleted first, so the existence check after capture
                    // is not satisfied by a previous photo.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(sf));
                    RegistInformationActivity.this.startActivityForResult(intent, 1);
                }
            }
        };

        DialogUtil.createListDialog(this, config, callback).show();
    }


    @Override
    public void initData() {

        // Starts from the globally held mender so edits build on saved data; a new empty bean is
        // used when none is held.
        mender = GlobeConfig.getMender();
        if (mender == null) {
            mender = new MenderBean();
        }

        // Assumes the launcher put a "data" bundle carrying an int "index".
        Bundle bundle = getIntent().getBundleExtra("data");
        index = StringUtil.StrTrimInt(bundle.getInt("index"));

        if (index == 2) {
            et_name.setText(StringUtil.StrTrim(mender.getName()));
            et_idcard.setText(StringUtil.StrTrim(mender.getIdcard()));
            et_address.setText(StringUtil.StrTrim(mender.getAddress()));
            tv_age.setText(StringUtil.StrTrim(mender.getAge()));
            tv_work_age.setText(StringUtil.StrTrim(mender.getWorkingYears()));
            // Work type is stored as the list position plus 6 (see onClick), so it is mapped back
            // by subtracting 6; e.g. a stored 7 shows work_kinds[1]. Values below 6 leave the
            // label empty.
            int work_kind = StringUtil.StrTrimInt(mender.getWorkType());
            if (work_kind >= 6) {
                String[] work_kinds = getResources().getStringArray(R.array.work_kinds);
                tv_work_kind.setText(work_kinds[work_kind-6]);
            }
            // An existing certificate URL is shown as already uploaded; otherwise only a hint asks
            // for the certificate.
            if (!StringUtil.StrTrim(mender.getCertificateImg()).equals("")) {
                tv_card.setText("证件已上传");
            } else {
                tv_card.setHint("请上传技师证");
            }

            // The bean holds only the city serial, so its display name is looked up in the global
            // city list.
            List<CityBean> city = GlobeConfig.getCity();
            if (city != null) {
                for (int i = 0; i < city.size(); i++) {
                    CityBean cityBean = city.get(i);
                    if (cityBean.getSn().equals(mender.getCitySn())) {
                        tv_city.setText(StringUtil.StrTrim(cityBean.getName()));
                    }
                }
            }

            tv_factory.setText(StringUtil.StrTrim(mender.getFactoryName()));
            tv_level.setText(StringUtil.StrTrim(mender.getLevelName()));
            tv_model.setText(StringUtil.StrTrim(mender.getRepairBrand()));
            et_speciality.setText(StringUtil.StrTrim(mender.getWorkExperience()));
        }

    }

    @Override
    public void initTitle() {
        setTitleAndColor(getResources().getString(R.string.information_title), getResources().getColor(R.color.color_text_gray_dark));
        setTitleBackground(getResources().getColor(R.color.white));
        setTitleLeft();
    }

    @Override
    public void initView() {
        // initData and setListener use these views, so this must run before them (see onCreate).
        et_name = (ClearEditText) findViewById(R.id.et_name);
        et_idcard = (ClearEditText) findViewById(R.id.et_idcard);
        tv_card = (TextView) findViewById(R.id.tv_card);
        tv_age = (TextView) findViewById(R.id.tv_age);
        tv_work_age = (TextView) findViewById(R.id.tv_work_age);
        tv_work_kind = (TextView) findViewById(R.id.tv_work_kind);
        et_address = (ClearEditText) findViewById(R.id.et_address);
        tv_city = (TextView) findViewById(R.id.tv_city);
        tv_factory = (TextView) findViewById(R.id.tv_factory);
        tv_level = (TextView) findViewById(R.id.tv_level);
        tv_model = (TextView) findViewById(R.id.tv_model);
        et_speciality = (ClearEditText) findViewById(R.id.et_speciality);
        btn_add = (Button) findViewById(R.id.btn_add);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);


        // After the city screen returns 102, the chosen serial is read from the global mender, not
        // from the result intent, and its name is looked up in the global city list; the matching
        // entry is copied onto the local bean.
        if (requestCode == 101 && resultCode == 102) {
            String citySn = StringUtil.StrTrim(GlobeConfig.getMender().getCitySn());
            List<CityBean> cityList = GlobeConfig.getCity();
            for (int i = 0; i < cityList.size(); i++) {
                CityBean city = cityList.get(i);
                if (city != null && citySn.equals(StringUtil.StrTrim(city.getSn()))) {
                    tv_city.setText(city.getName());
                    mender.setCitySn(citySn);
                    mender.setCityName(city.getName());
                }
            }
        }

        // A result code of 0 is Activity.RESULT_CANCELED, so cancelled gallery or camera screens
        // upload nothing.
        if (resultCode != 0) {
            if (requestCode == 0) {

                try {
                    if (intent != null) {
                        Uri uri = intent.getData();
                        String filename = ImageUtil.getPathFromUri(this, uri);

                        bitmap = ImageUtil.loadBitmapFromFile(filename);
                        // The image is scaled with resizeImage and a size of 500 before upload,
                        // and any failure while loading shows the same "cannot get picture" toast.
                        bitmap = ImageUtil.resizeImage(bitmap, 500);

                        requestUpload();

                    }
                } catch (Exception ex) {

                    ToastUtil.showToast(getResources().getString(R.string.approve_get_pic_false));
                }
            } else if (requestCode == 1) {
                // Same temp path the camera wrote to in takePhoto.
                String filename = PublicUtil.getTakePhotoTempFilename("pic");

                File file = new File(filename);
                if (file.exists()) {

                    MyUtil.showLog("uploadpic: " + filename);

                    try {
                        bitmap = ImageUtil.loadBitmapFromFile(file.getAbsolutePath());
                        bitmap = ImageUtil.resizeImage(bitmap, 500);
                        requestUpload();
                    } catch (Exception ex) {
                        ToastUtil.showToast(getResources().getString(R.string.approve_get_pic_false));
                    }

                } else {
                    ToastUtil.showToast(getResources().getString(R.string.approve_get_pic_false));
                }
            }
        }

        // The car screen returns a Serializable list of CarBrandBean in a "bundle" extra; the
        // names are joined into one string.
        if (requestCode == 201 && resultCode == 202) {
            Bundle bundle = intent.getBundleExtra("bundle");
            if (bundle != null) {
                repairBrand = "";
                ArrayList list = (ArrayList) bundle.getSerializable("list");
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        repairBrand += (((CarBrandBean)list.get(i)).getName() + ",");
                    }
                    // Drops the trailing comma: brands A and B build "A,B," and become "A,B". An
                    // empty list leaves "", which also clears the stored brands.
                    repairBrand = repairBrand.substring(0, repairBrand.length() - 1);
                }
                mender.setRepairBrand(repairBrand);
                tv_model.setText(repairBrand);
            }
        }

        if (requestCode == 301 && resultCode == 302) {
            // The factory screen returns a FactoryShopBean; its name and integer id are copied
            // onto the bean.
            FactoryShopBean bean = (FactoryShopBean)intent.getSerializableExtra("factory");
            tv_factory.setText(StringUtil.StrTrim(bean.getName()));
            mender.setFactoryName(StringUtil.StrTrim(bean.getName()));
            mender.setFactoryId(StringUtil.StrTrimInt(bean.getId()));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // Each picker writes its choice to the bean and its label together, so submit validation
        // sees the same value the user sees.
        switch (v.getId()) {
            case R.id.tv_age:
                DialogUtil.createListDialog(this, ArrayUntil.age, new DialogUtil.ListDialogCallback() {
                    @Override
                    public void onItemClick(int position) {
                        // The age list strings are parsed to int for the bean, while the label
                        // shows the string as listed.
                        mender.setAge(StringUtil.StrTrimInt(ArrayUntil.age[position]));
                        tv_age.setText(ArrayUntil.age[position]);
                    }
                }).show();
                break;
            case R.id.tv_work_age:
                DialogUtil.createListDialog(this, ArrayUntil.work_age, new DialogUtil.ListDialogCallback() {
                    @Override
                    public void onItemClick(int position) {
                        mender.setWorkingYears(StringUtil.StrTrimInt(ArrayUntil.work_age[position]));
                        tv_work_age.setText(ArrayUntil.work_age[position]);
                    }
                }).show();
                break;
            case R.id.tv_work_kind:
                final String[] kinds = getResources().getStringArray(R.array.work_kinds);
                DialogUtil.createListDialog(this, kinds, new DialogUtil.ListDialogCallback() {
                    @Override
                    public void onItemClick(int position) {
                        // Offset by 6 when stored; initData subtracts 6 to get the label back.
                        mender.setWorkType(position+6);
                        tv_work_kind.setText(kinds[position]);
                    }
                }).show();
                break;
            case R.id.tv_card:
                takePhoto();
                break;
            case R.id.tv_city:
                startActivityForResult(new Intent(this, CityActivity.class), 101);
                break;
            case R.id.tv_factory:
                startActivityForResult(new Intent(this, ChooseFactoryActivity.class), 301);
                break;
            case R.id.tv_level:
                final String [] levels = getResources().getStringArray(R.array.mender_level);
                DialogUtil.createListDialog(this, levels, new DialogUtil.ListDialogCallback() {
                    @Override
                    public void onItemClick(int position) {
                        // Level id is the zero-based list position and the name is the array entry
                        // at that position.
                        mender.setLevelId(position);
                        mender.setLevelName(levels[position]);
                        tv_level.setText(levels[position]);
                    }
                }).show();
                break;
            case R.id.tv_model:
                /**
                 * 选择车型
                 */
                startActivityForResult(new Intent(this, ChooseCarActivity.class), 201);
                break;
            case R.id.btn_add:
                requestData();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up views, and initData fills them, so this
        // order is required.
        setContentView(R.layout.activity_regist_information);
        initTitle();
        initView();
        initData();
        setListener();
    }

    @Override
    public void onFailureCallBack(String result, String tag) {
        super.onFailureCallBack(result, tag);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public <T> void onSuccessCallBack(T result, String tag) {
        super.onSuccessCallBack(result, tag);

        // Replies are told apart by the end of the tag: 207 is the profile update and 104 is the
        // certificate upload.
        if (tag.endsWith(String.valueOf(207))) {
            UpdateUserInfoResponseBean bean = (UpdateUserInfoResponseBean) result;
            mender = bean.getMender();
            DataModule.getInstance().saveLoginedMenderInfo(mender);
            GlobeConfig.setMender(mender);

            // In mode 1, an "recevied_exit" broadcast is sent before moving to the main tab; a
            // failure to send is only logged and does not stop the move.
            if (index == 1) {


                try {
                    sendBroadcast(new Intent("recevied_exit"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                skip(MainTabActivity.class,true);
            }else {
                setResult(101);
                finish();
            }
        } else if (tag.endsWith(String.valueOf(104))) {
            // Stores the uploaded file URL on the bean and saves it at once, so the certificate is
            // kept even if the form is never submitted.
            UploadResponseBean bean = (UploadResponseBean)result;
            mender.setCertificateImg(bean.getFileUrl());
            DataModule.getInstance().saveLoginedMenderInfo(mender);
            GlobeConfig.setMender(mender);
            tv_card.setText("上传图片成功");
        }
    }

    @Override
    public void setListener() {
        // Only the views that open pickers, child screens or submit are wired; the edit fields
        // need no click handling.
        tv_card.setOnClickListener(this);
        tv_city.setOnClickListener(this);
        tv_level.setOnClickListener(this);
        tv_model.setOnClickListener(this);
        tv_factory.setOnClickListener(this);
        tv_level.setOnClickListener(this);
        btn_add.setOnClickListener(this);
        tv_age.setOnClickListener(this);
        tv_work_age.setOnClickListener(this);
        tv_work_kind.setOnClickListener(this);
    }
}
