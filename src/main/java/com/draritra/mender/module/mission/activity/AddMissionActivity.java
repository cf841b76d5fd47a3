/*
 * Builds the form for creating or editing a published repair service and submits it as a single
 * ServiceBean. onCreate wires the views, then initData either starts with an empty bean or fetches
 * the existing service (request 411) and fills the form from it in onSuccessCallBack. Child
 * screens for car model (100), address (200) and parts (300) return through onActivityResult. Each
 * of these updates both a label and the shared service bean, and the maintenance popup does the
 * same. addServic checks the inputs, copies name, price and description into the bean and sends it
 * (412); a successful reply closes the screen with result 101.
 */
package com.draritra.mender.module.mission.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.draritra.mender.R;
import com.draritra.mender.base.activity.BaseActivity;
import com.draritra.mender.base.config.GlobeConfig;
import com.draritra.mender.common.pub.AppUtil;
import com.draritra.mender.common.pub.StringUtil;
import com.draritra.mender.common.util.DialogUtil;
import com.draritra.mender.common.util.MyUtil;
import com.draritra.mender.common.util.ToastUtil;
import com.draritra.mender.module.mine.bean.ServiceBean;
import com.draritra.mender.module.mission.adapter.MaintainAdapter;
import com.draritra.mender.module.mission.request.DoServiceInfoRequestBean;
import com.draritra.mender.module.mission.request.ServiceInfoDetailRequestBean;
import com.draritra.mender.module.mission.response.GetMaintainRequestBean;
import com.draritra.mender.module.mission.response.ServiceInfoDetailResponseBean;
import com.draritra.mender.module.pub.bean.CarBrandBean;
import com.draritra.mender.module.pub.bean.CarPartsBean;
import com.draritra.mender.module.pub.bean.CarSeriesBean;
import com.draritra.mender.module.pub.bean.MaintainBean;
import com.draritra.mender.module.pub.bean.MaintainItemBean;
import com.draritra.mender.module.pub.request.CommonListRequestBean;
import com.draritra.mender.module.pub.response.CommonResponseBean;
import com.draritra.mender.module.pub.util.PublicUtil;
import com.draritra.mender.module.pub.util.RequestAPIUtil;
import com.draritra.mender.common.constant.Action;

import java.util.ArrayList;
import java.util.List;

/**
 * Network replies arrive in onSuccessCallBack and are routed by the numeric code passed to
 * RequestAPIUtil.requestAPI: 411 for detail, 412 for submit and 424 for the maintenance list.
 */
public class AddMissionActivity extends BaseActivity {

    /**
     * Stays 0 when the screen is opened to create a service; a non-zero value switches initData
     * and addProjectLinear into edit behaviour.
     */
    private int serviceId;// 服务id

    private LinearLayout linear_car, linear_main, linear_add, linear_kind,
            linear_address;// 车型、保养项目、添加项目、服务方式、服务地点

    private TextView tv_car;// 车型

    private EditText _et_servicename;// 名称
    private EditText _et_serviceprice;// 价格
    private TextView tv_main;// 保养项目
    private TextView tv_kind;// 服务方式
    private TextView tv_address;// 服务地点

    /**
     * Copied into an ArrayList when passed back to ChooseModelActivity, so the picker can
     * preselect the previous choice.
     */
    private List<CarSeriesBean> carList = null;// 用户选择的车系

    private CarBrandBean _carBrand = null;// 用户选择的车品牌

    private MaintainBean maintain;// 保养项目

    /**
     * Filled from the popup selection or from the loaded service, and stored back into the service
     * bean after parts are chosen.
     */
    private List<MaintainItemBean> itemList = new ArrayList<MaintainItemBean>();// 保养项目列表

    /**
     * Set to the list-dialog position plus one, so 0 means no way of service has been picked yet.
     */
    private int serviceType;// 服务类型

    private String address;// 服务地址

    private ImageView img_subtract, img_add;// 减号、添加号

    /**
     * Starts at 50, is shown through initData, and is overwritten by the parsed price field when
     * the form is submitted.
     */
    private float servicePrice = 50;// 服务价格

    private EditText et_num, et_describe;// 输入框、服务描述

    private PopupWindow moreMenu;// 保养项目弹出框

    /**
     * Cached after the first 424 reply so later taps on the maintenance row reopen the popup
     * without another request.
     */
    private List<MaintainBean> mainList;// 保养项目列表

    private ServiceBean service;// 服务Bean

    private View viewTitle;// 标题view

    /**
     * Holds every sub-item from the 424 reply; the popup filters it by the chosen project's id.
     */
    private List<MaintainItemBean> itemListAll;// 全部保养小项列表

    /**
     * The right-hand label of the sub-item row last tapped, kept so the parts result (request 300)
     * can write its brand count there.
     */
    private TextView textview;

    @Override
    public void initData() {
        // The caller passes its arguments inside a Bundle stored under the "data" extra; with no
        // bundle, serviceId keeps its default 0.
        Bundle bd = getIntent().getBundleExtra("data");
        if (bd != null) {
            serviceId = StringUtil.StrTrimInt(bd.getInt("serviceId"));

        }
        // A new service gets an empty bean at once, so the pickers can write into it. When
        // editing, service is replaced later by the 411 reply.
        if (serviceId == 0) {
            service = new ServiceBean();
        } else {
            getService();
        }
        // "%.00f" prints no decimals, so the initial 50 shows as "50".
        _et_serviceprice.setText(String.format("%.00f", servicePrice));
    }

    private void getService() {
        RequestAPIUtil.requestAPI(this, new ServiceInfoDetailRequestBean(Action.GET_PUBLISH_SERVICE_INFO_DETAIL, serviceId),
                ServiceInfoDetailResponseBean.class, true, 411);
    }

    @Override
    public void initTitle() {
        setTitle(getString(R.string.mission_add));
        setTitleLeftBlue();
        setTitleRightBlue(getString(R.string.basic_confirm));
    }

    @Override
    public void initView() {
        viewTitle = findViewById(R.id.titlebar);
        linear_car = (LinearLayout) findViewById(R.id.linear_car);
        tv_car = (TextView) findViewById(R.id.tv_car);
        linear_main = (LinearLayout) findViewById(R.id.linear_main);
        tv_main = (TextView) findViewById(R.id.tv_main);
        linear_add = (LinearLayout) findViewById(R.id.linear_add);
        linear_kind = (LinearLayout) findViewById(R.id.linear_kind);
        tv_kind = (TextView) findViewById(R.id.tv_kind);
        linear_address = (LinearLayout) findViewById(R.id.linear_address);
        tv_address = (TextView) findViewById(R.id.tv_address);
        img_subtract = (ImageView) findViewById(R.id.img_subtract);
        img_add = (ImageView) findViewById(R.id.img_add);
        et_num = (EditText) findViewById(R.id.et_num);
        et_describe = (EditText) findViewById(R.id.et_describe);
        _et_servicename = (EditText) findViewById(R.id.et_servicename);
        _et_serviceprice = (EditText) findViewById(R.id.et_serviceprice);
        // Numeric input type keeps the field to digits, which Float.parseFloat in addServic then
        // reads.
        _et_serviceprice.setInputType(InputType.TYPE_CLASS_NUMBER);

        // "所有" means all models; it stays until a car series is picked.
        tv_car.setText("所有");
    }

    @Override
    public void setListener() {
        linear_car.setOnClickListener(this);
        linear_main.setOnClickListener(this);
        linear_kind.setOnClickListener(this);
        linear_address.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each child screen pairs a request code with its own success code (100→101, 200→201,
        // 300→301); any other result is ignored and the form stays unchanged.
        if (requestCode == 100) {
            if (resultCode == 101) {
                Bundle bundle = data.getBundleExtra("data");
                if (bundle != null) {
                    carList = (List<CarSeriesBean>) bundle
                            .getSerializable("list");
                    CarBrandBean carBrand = (CarBrandBean) bundle
                            .getSerializable("bean");
                    _carBrand = carBrand;

                    // An empty series list resets the label to "所有" and leaves the car list and
                    // brand in the bean as they were.
                    if (carList != null && carList.size() > 0) {

                        tv_car.setText(StringUtil.StrTrim(carBrand.getName()) + "("
                                + carList.size() + ")");

                        service.setCarList(carList);
                        service.setBrandId(StringUtil.StrTrimInt(carBrand.getId()));
                    } else {
                        tv_car.setText("所有");
                    }
                }
            }
        } else if (requestCode == 200) {
            if (resultCode == 201) {
                address = StringUtil.StrTrim(data.getStringExtra("address"));
                tv_address.setText(address);
                service.setServiceAddress(address);
            }
        } else if (requestCode == 300) {
            if (resultCode == 301) {
                Bundle bundle = data.getBundleExtra("data");
                if (bundle != null) {
                    // The parts list is attached to every sub-item whose id matches the returned
                    // maintainItemId, and the label captured in textview shows the count, e.g.
                    // "3种品牌" for three parts.
                    List<CarPartsBean> list = (List<CarPartsBean>) bundle.getSerializable("list");
                    textview.setText(list.size() + "种品牌");
                    int itemId = StringUtil.StrTrimInt(bundle.getInt("maintainItemId"));
                    for (int i = 0; i < itemList.size(); i++) {
                        if (itemId == StringUtil.StrTrimInt(itemList.get(i).getId())) {
                            itemList.get(i).setCarParts(list);
                        }
                    }
                }
                // Re-stores the updated list in the bean so the submitted service carries the
                // chosen parts.
                service.setMaintainItemList(itemList);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: initView must run before initData, which writes into
        // _et_serviceprice.
        setContentView(R.layout.activity_add_mission);
        initTitle();
        initView();
        initData();
        setListener();

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.linear_car:// 车型
                Intent intent = new Intent(baseContext,
                        ChooseModelActivity.class);

                // Without an earlier selection no bundle is attached, and the picker opens empty.
                if (carList != null) {
                    Bundle bundle = new Bundle();
                    ArrayList<CarSeriesBean> list = new ArrayList<CarSeriesBean>();
                    list.addAll(carList);
                    bundle.putSerializable("list", list);
                    bundle.putSerializable("bean", _carBrand);
                    intent.putExtra("data", bundle);
                }
                startActivityForResult(intent, 100);
                leftOutRightIn(baseContext);

                break;
            case R.id.linear_main:// 保养项目
                // The first tap requests the list (424); its reply opens the popup itself, and
                // later taps reuse mainList.
                if (mainList != null) {
                    showMoreMenu(mainList);
                } else {
                    requestMain();
                }

                break;
            case R.id.linear_kind:// 服务方式
                final String[] kinds = getResources().getStringArray(R.array.conserve_fwfs);
                DialogUtil.createListDialog(this, kinds, new DialogUtil.ListDialogCallback() {
                    @Override
                    public void onItemClick(int position) {
                        // Position 0 of conserve_fwfs becomes type 1, the type that addServic
                        // requires an address for.
                        serviceType = position + 1;
                        tv_kind.setText(kinds[position]);
                        service.setServiceType(serviceType);
                        service.setType(0);
                    }
                }).show();
                break;
            case R.id.linear_address:// 服务地点
                skipForResult(AddressActivity.class, 200);
                break;
            case R.id.img_subtract:// 减
                // Steps in 10s and stops at 10: from 50 it goes 40, 30, 20, 10, and since 10−10 is
                // not above 0, a further tap only shows the toast.
                if (servicePrice - 10 > 0) {
                    servicePrice = servicePrice - 10;
                    et_num.setText(servicePrice + "");
                } else {
                    ToastUtil.showToast("已经减到最低了");
                }

                break;
            case R.id.img_add:// 加
                // Stops at 490, because 490+10 is not below 500.
                if (servicePrice + 10 < 500) {
                    servicePrice = servicePrice + 10;
                    et_num.setText(servicePrice + "");
                } else {
                    ToastUtil.showToast("已经加到最高了");
                }

                break;

            // btn_right is the title bar's confirm button set up in initTitle.
            case R.id.btn_right:// 服务
                addServic();
                break;

        }
    }

    /**
     * 提交服务
     */
    private void addServic() {
        String name = _et_servicename.getText().toString();
        // Checks run in a fixed order: name, maintenance project, service type, address when the
        // type is 1, then price. The first failure shows a toast and stops the submit.
        if (name.length() < 1) {
            ToastUtil.showToast("请输入服务名称！");
        } else if (maintain == null) {
            ToastUtil.showToast(getString(R.string.mission_service));
        } else {
            int type = StringUtil.StrTrimInt(serviceType);

            if (type == 0) {
                ToastUtil.showToast(getString(R.string.mission_service_kind));
                return;
            } else {

                MyUtil.showLog("serviceType=" + type);

                // Type 1 is the first entry of conserve_fwfs; an address is required only for that
                // type.
                if (type == 1
                        && "".equals(StringUtil.StrTrim(address))) {
                    ToastUtil.showToast(getString(R.string.mission_add_address));
                    return;
                }
            }

            String price = _et_serviceprice.getText().toString();
            if (price.length() < 1) {
                ToastUtil.showToast("请输入服务价格！");
            } else {
                // The entered price fills both price and discount, so they are always sent equal
                // from this screen.
                servicePrice = Float.parseFloat(price);
                service.setDiscount(servicePrice);
                service.setPrice(servicePrice);

                service.setDesc(et_describe.getText().toString().trim());

                // Set after the popup wrote the project name into the bean, so the typed name is
                // what gets sent.
                service.setName(name);

                RequestAPIUtil.requestAPI(this, new DoServiceInfoRequestBean(Action.DO_SERVICE_INFO, service),
                        CommonResponseBean.class, true, 412);
            }
        }
    }

    @Override
    public <T> void onSuccessCallBack(T result, String requestId) {
        super.onSuccessCallBack(result, requestId);
        // Request ids are matched by suffix, so the codes given to requestAPI decide which branch
        // handles a reply.
        if (requestId.endsWith(String.valueOf(424))) {
            GetMaintainRequestBean bean = (GetMaintainRequestBean) result;
            mainList = bean.getRecordList();
            // The popup is shown before itemListAll is set; this works because sub-items are only
            // read when the user taps an item later.
            showMoreMenu(mainList);

            itemListAll = bean.getItemList();
        } else if (requestId.endsWith(String.valueOf(412))) {
            ToastUtil.showToast(((CommonResponseBean) result).getErrMsg());
            // 101 lets the opening screen tell that a service was saved.
            setResult(101);
            finish();
        } else if (requestId.endsWith(String
                .valueOf(411))) {
            // The returned bean replaces the empty one, and every field below is copied from it
            // into the form.
            service = ((ServiceInfoDetailResponseBean) result).getService();
            CarBrandBean bean = PublicUtil.getCarBrand(StringUtil
                    .StrTrimInt(service.getBrandId()));
            // The car label and selection are restored only when the stored brand id maps to a
            // known brand and the service has a car list.
            if (bean != null && service.getCarList() != null) {
                tv_car.setText(StringUtil.StrTrim(bean.getName()) + "("
                        + service.getCarList().size() + ")");
                carList = service.getCarList();
                _carBrand = bean;
            }
            _et_servicename.setText(service.getName());
            maintain = service.getMaintain();
            // itemList becomes the loaded service's own list, so later parts results change the
            // same list that is submitted.
            itemList = service.getMaintainItemList();
            tv_main.setText(StringUtil.StrTrim(service.getMaintain().getName()));
            linear_add.removeAllViews();
            for (int i = 0; i < service.getMaintainItemList().size(); i++) {
                addProjectLinear(this, linear_add, service
                        .getMaintainItemList().get(i));
            }
            final String[] kinds = getResources().getStringArray(
                    R.array.conserve_fwfs);
            serviceType = service.getServiceType();
            // serviceType is stored as list position plus one, so it is shifted back. A stored 0
            // is clamped to index 0 so the array lookup stays in range.
            int index = service.getServiceType() - 1;
            if (index < 0) {
                index = 0;
            }
            tv_kind.setText(kinds[index]);
            // servicePrice takes the discount, while the price field shows the price; on submit
            // the field value overwrites both.
            servicePrice = service.getDiscount();
            et_describe.setText(StringUtil.StrTrim(service.getDesc()));
            address = service.getServiceAddress();
            tv_address.setText(StringUtil.StrTrim(service
                    .getServiceAddress()));
            _et_serviceprice.setText(String.format("%.00f", service.getPrice()));

        }
    }

    /**
     * 查询保养项目
     */
    private void requestMain() {
        RequestAPIUtil.requestAPI(this, new CommonListRequestBean(Action.GET_MAINTAIN_LIST,
                        0, GlobeConfig.getMenderId(), 1),
                GetMaintainRequestBean.class, true, 424);
    }

    /**
     * 展示保养项目
     */
    private void showMoreMenu(List<MaintainBean> list) {
        // A new PopupWindow and view are built on every call; the previous instance in moreMenu is
        // simply replaced.
        View viewSearch = View.inflate(this, R.layout.layout_maintain, null);

        TextView tv_null = (TextView) viewSearch.findViewById(R.id.tv_null);
        final ListView lv_car = (ListView) viewSearch
                .findViewById(R.id.lv_car);

        // The popup is 80% of the screen width and is placed below the title bar, shifted right by
        // 20% of the width, so it lines up with the right edge.
        moreMenu = new PopupWindow(viewSearch,
                (int) (AppUtil.getScreenWidth(this) * 0.8),
                LinearLayout.LayoutParams.MATCH_PARENT);

        moreMenu.setFocusable(true);
        moreMenu.setOutsideTouchable(true);
        // Focusable plus a background drawable let a touch outside or the back key dismiss the
        // popup.
        moreMenu.update();
        moreMenu.setBackgroundDrawable(new PaintDrawable());

        moreMenu.showAsDropDown(viewTitle,
                (int) (AppUtil.getScreenWidth(this) * 0.2), 0);

        // Dims the activity window while the popup is open; the dismiss listener sets alpha back
        // to 1 however the popup closes.
        DialogUtil.setAlpha(this, 0.5f);

        moreMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                DialogUtil.setAlpha(AddMissionActivity.this, 1);
            }

        });

        viewSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                boolean isKey = false;
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    moreMenu.dismiss();
                    isKey = true;
                }
                return isKey;
            }
        });

        if (list != null && list.size() > 0) {
            tv_null.setVisibility(View.GONE);
            final MaintainAdapter adapter = new MaintainAdapter(this);
            lv_car.setAdapter(adapter);
            adapter.setData(list);
        } else {
            // An empty or null list shows the placeholder text and attaches no adapter, so there
            // is nothing to tap.
            tv_null.setVisibility(View.VISIBLE);
            tv_null.setText("该品牌暂无车系");
        }

        lv_car.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                maintain = (MaintainBean) lv_car.getItemAtPosition(position);
                if (maintain != null) {
                    tv_main.setText(StringUtil.StrTrim(maintain.getName()));
                }
                // The bean's name is set to the project name here, but addServic replaces it with
                // the typed name.
                service.setMaintain(maintain);
                service.setName(maintain.getName());

                // Sub-items are rebuilt only when the 424 reply has been received; the chosen
                // project's id selects those items whose maintainId matches.
                if (itemListAll != null) {
                    itemList.clear();
                    int mainId = StringUtil.StrTrimInt(maintain.getId());
                    for (int i = 0; i < itemListAll.size(); i++) {
                        MaintainItemBean withitemBean = itemListAll.get(i);
                        if (mainId == StringUtil.StrTrimInt(withitemBean.getMaintainId())) {
                            itemList.add(withitemBean);
                        }
                    }

                    // If no sub-item matches, the rows already shown are left in place while
                    // itemList is empty.
                    if (itemList.size() > 0) {
                        linear_add.removeAllViews();
                        for (int i = 0; i < itemList.size(); i++) {
                            addProjectLinear(AddMissionActivity.this, linear_add, itemList.get(i));
                        }
                    }
                }

                // Dismissing here also fires the listener that restores the window alpha.
                moreMenu.dismiss();
            }
        });
    }

    /**
     * 添加小的项目
     */
    private void addProjectLinear(final Activity activity, LinearLayout linear_add,
                                  final MaintainItemBean itemBean) {
        // Each call appends one row to linear_add, so callers clear the container first to avoid
        // duplicate rows.
        View view = LayoutInflater.from(activity).inflate(
                R.layout.layout_text_text, null);
        TextView tv_left = (TextView) view.findViewById(R.id.tv_left);
        final TextView tv_right = (TextView) view.findViewById(R.id.tv_right);
        tv_right.setTextColor(activity.getResources().getColor(R.color.color_text_gray_dark));
        tv_left.setText(StringUtil.StrTrim(itemBean.getName()));
        // Brand counts are shown only when editing, since new items have no parts yet.
        if (serviceId != 0) {
            List<CarPartsBean> list = itemBean.getCarParts();
            if (list != null) {
                tv_right.setText(list.size() + "种品牌");
            } else {
                tv_right.setText("");
            }
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records this row's label so onActivityResult can update it when
                // ChooseMountingsActivity returns with code 301.
                textview = tv_right;
                Bundle bundle = new Bundle();
                bundle.putInt("maintainItemId", itemBean.getId());
                List<CarPartsBean> carPartses = itemBean.getCarParts();
                // Copied into an ArrayList so it can go into the bundle as Serializable; a null
                // parts list is sent as an empty list.
                ArrayList<CarPartsBean> list = new ArrayList<CarPartsBean>();
                if (carPartses != null) {
                    list.addAll(carPartses);
                }
                bundle.putSerializable("list", list);
                skipForResult(ChooseMountingsActivity.class, bundle, 300);
            }
        });
        // A 1-pixel-high view is added before each row as a divider line.
        TextView textView = new TextView(activity);
        textView.setLayoutParams(new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 1));

        linear_add.addView(textView);
        linear_add.addView(view);
    }

}
