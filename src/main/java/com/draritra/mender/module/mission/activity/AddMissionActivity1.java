/*
 * Builds or edits a repair service offer by gathering a car selection, a maintenance category with
 * its items, part brands per item, a service type, an address, a price and a description into the
 * shared `service` bean. Each choice comes from a child screen, a popup or a dialog, and is copied
 * into `service` as soon as it is made. Server replies arrive in `onSuccessCallBack`, which
 * dispatches on the number at the end of `uri`: 424 is the category list, 411 is an existing
 * service and 412 is the submit result. A nonzero `serviceId` in the launching "data" bundle
 * switches the screen to edit mode, and the views are refilled when the 411 reply arrives.
 * `onCreate` must run `initView` before `initData`, because `initData` writes to `et_num`.
 */
package com.draritra.mender.module.mission.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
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

public class AddMissionActivity1 extends BaseActivity {

	private PopupWindow moreMenu;
	private LinearLayout linear_car, linear_main, linear_add, linear_kind, linear_address;
	private TextView tv_car, tv_main, textview, tv_kind, tv_address;
	private ImageView img_subtract, img_add;
	private EditText et_num, et_describe;
	/**
	 * Car series picked in ChooseModelActivity; it stays null until a pick is made, and
	 * `addServic` refuses to submit while it is null or empty.
	 */
	private List<CarSeriesBean> carList = null;
	private CarBrandBean _carBrand = null;
	private View viewTitle;
	private List<MaintainBean> mainList;
	private MaintainBean maintain;
	/**
	 * Items of the currently selected maintenance category, refilled in place from `itemListAll`
	 * on each popup pick; each item's `carParts` must be non-empty before submit.
	 */
	private List<MaintainItemBean> itemList = new ArrayList<MaintainItemBean>();
	/**
	 * Every item from the 424 reply across all categories; a category pick keeps only the entries
	 * whose maintainId equals the picked category's id.
	 */
	private List<MaintainItemBean> itemListAll;
	/**
	 * The +/- buttons move this in steps of 10 within the open range 0 to 500. Starting from 50,
	 * the lowest value reached is 10 (10 − 10 = 0 fails `> 0`) and the highest is 490 (490 + 10 =
	 * 500 fails `< 500`).
	 */
	private float servicePrice = 50.0F;// 服务金额：元
	private ServiceBean service;
	/**
	 * 0 means a new service; any other value loads that service from the server.
	 */
	private int serviceId;
	private String address;
	/**
	 * 1-based position in R.array.conserve_fwfs; 0 means no type has been chosen yet.
	 */
	private int serviceType;

	@Override
	public void initData() {
		Bundle bundle = getIntent().getBundleExtra("data");

		if (bundle != null) {
			// `getInt` yields 0 when the key is absent, so a bundle without "serviceId" still
			// opens in create mode.
			serviceId = StringUtil.StrTrimInt(bundle.getInt("serviceId"));
		}
		if (serviceId == 0) {
			service = new ServiceBean();
		} else {
			// Asynchronous: `service` and the views stay unfilled until the 411 reply is handled
			// in `onSuccessCallBack`.
			getService();
		}

		et_num.setText("" + servicePrice);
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
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Car chooser reply: "list" holds the chosen series and "bean" holds the brand; the label
		// reads like "Name(3)" for three series.
		if (requestCode == 100) {
			if (resultCode == 101) {
				Bundle bundle = data.getBundleExtra("data");
				if (bundle != null) {
					carList = (List<CarSeriesBean>) bundle.getSerializable("list");
					CarBrandBean carBrand = (CarBrandBean) bundle.getSerializable("bean");
					_carBrand = carBrand;
					tv_car.setText(StringUtil.StrTrim(carBrand.getName()) + "(" + carList.size() + ")");
					service.setCarList(carList);
					service.setBrandId(StringUtil.StrTrimInt(carBrand.getId()));
				}
			}
		} else if (requestCode == 200) {
			// Address screen reply; AddressActivity returns 201 with an "address" extra.
			if (resultCode == 201) {
				address = StringUtil.StrTrim(data.getStringExtra("address"));
				tv_address.setText(address);
				service.setServiceAddress(address);
			}
		} else if (requestCode == 300) {
			// Parts chooser reply: the returned parts are attached to the item whose id matches
			// "maintainItemId", and `textview` is the right-hand label of the row the user last
			// tapped.
			if (resultCode == 301) {
				Bundle bundle = data.getBundleExtra("data");
				if (bundle != null) {
					List<CarPartsBean> list = (List<CarPartsBean>) bundle.getSerializable("list");
					textview.setText(list.size() + "种品牌");
					int maintainItemId = StringUtil.StrTrimInt(bundle.getInt("maintainItemId"));
					for (int i = 0; i < itemList.size(); i++) {
						if (maintainItemId == StringUtil.StrTrimInt(itemList.get(i).getId())) {
							itemList.get(i).setCarParts(list);
						}
					}

				}
				service.setMaintainItemList(itemList);
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.linear_car:
			Intent intent1 = new Intent(baseContext, ChooseModelActivity.class);
			// Reopening the chooser passes the previous brand and series back so it can start from
			// them.
			if (carList != null) {
				Bundle bundle = new Bundle();
				ArrayList<CarSeriesBean> totalList = new ArrayList<CarSeriesBean>();
				totalList.addAll(carList);
				bundle.putSerializable("list", totalList);
				bundle.putSerializable("bean", _carBrand);
				intent1.putExtra("data", bundle);
			}
			startActivityForResult(intent1, 100);
			leftOutRightIn(AddMissionActivity1.this.baseContext);
			break;
		case R.id.linear_main:
			// The category list is fetched only once; on the first tap the popup opens from the
			// 424 handler instead of here.
			if (mainList != null) {
				showMoreMenu(mainList);
			} else {
				requestMain();
			}
			break;
		case R.id.linear_kind:
			final String[] kinds = getResources().getStringArray(R.array.conserve_fwfs);
			DialogUtil.ListDialogCallback listDialogCallback = new DialogUtil.ListDialogCallback() {

				@Override
				public void onItemClick(int position) {
					// 服务类型比列表下标大1，所以这里做加1处理
					serviceType = position + 1;
					tv_kind.setText(kinds[position]);
					service.setServiceType(serviceType);
					service.setType(0);
				}
			};
			DialogUtil.createListDialog(AddMissionActivity1.this, kinds, listDialogCallback).show();
			break;
		case R.id.linear_address:
			skipForResult(AddressActivity.class, 200);
			break;
		case R.id.img_subtract:
			// Bounds checks that keep the price between 10 and 490 (see `servicePrice`).
			if (servicePrice - 10 > 0) {
				servicePrice -= 10;
				et_num.setText("" + servicePrice);
			} else {
				ToastUtil.showToast("已经减到最低了");
			}
			break;
		case R.id.img_add:
			if (servicePrice + 10 < 500) {
				servicePrice += 10;
				et_num.setText("" + servicePrice);
			} else {
				ToastUtil.showToast("已经加到最高了");
			}
			break;
		// The title's confirm button validates and submits through `addServic`.
		case R.id.btn_right:
			addServic();
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_mission);
		initTitle();
		initView();
		initData();
		setListener();
	}

	@Override
	public <T> void onSuccessCallBack(T result, String uri) {
		super.onSuccessCallBack(result, uri);
		// The 424 reply caches the category list, opens the popup and keeps every item for later
		// filtering by category.
		if (uri.endsWith(String.valueOf(424))) {
			GetMaintainRequestBean response = ((GetMaintainRequestBean) result);
			mainList = response.getRecordList();
			showMoreMenu(mainList);
			itemListAll = response.getItemList();
		} else if (uri.endsWith(String.valueOf(412))) {
			ToastUtil.showToast(((CommonResponseBean) result).getErrMsg());
			// Tells the caller that a service was saved, then closes the screen.
			setResult(101);
			finish();
		} else if (uri.endsWith(String.valueOf(411))) {
			// Edit mode: the server copy replaces `service`, and the local selections are restored
			// from it so that later edits and validation act on the loaded values.
			service = ((ServiceInfoDetailResponseBean) result).getService();
			CarBrandBean carBrand = PublicUtil.getCarBrand(StringUtil.StrTrimInt(service.getBrandId()));
			tv_car.setText(StringUtil.StrTrim(carBrand.getName()) + "(" + service.getCarList().size() + ")");
			carList = service.getCarList();
			_carBrand = carBrand;
			maintain = service.getMaintain();
			itemList = service.getMaintainItemList();
			tv_main.setText(StringUtil.StrTrim(service.getMaintain().getName()));
			linear_add.removeAllViews();
			for (int i = 0; i < service.getMaintainItemList().size(); i++) {
				addProjectLinear(AddMissionActivity1.this, linear_add,
						service.getMaintainItemList().get(i));
			}
			String kinds[] = getResources().getStringArray(R.array.conserve_fwfs);
			serviceType = service.getServiceType();
			// Converts the 1-based type to an array index, and clamps an unset 0 to the first
			// entry; for example, type 3 shows kinds[2].
			int index = service.getServiceType() - 1;
			if (index < 0) {
				index = 0;
			}
			tv_kind.setText(kinds[index]);
			// Seeds the +/- buttons from the stored discount, so steps continue from the saved
			// value rather than from 50.
			servicePrice = service.getDiscount();
			et_num.setText(StringUtil.StrTrim(service.getDiscount()));
			et_describe.setText(StringUtil.StrTrim(service.getDesc()));
			address = service.getServiceAddress();
			tv_address.setText(StringUtil.StrTrim(service.getServiceAddress()));
		}
	}

	@Override
	public void setListener() {
		linear_car.setOnClickListener(this);
		linear_main.setOnClickListener(this);
		linear_kind.setOnClickListener(this);
		linear_address.setOnClickListener(this);
		img_subtract.setOnClickListener(this);
		img_add.setOnClickListener(this);
	}

	/**
	 * 显示维保项目选择菜单
	 *
	 * @param list
	 */
	private void showMoreMenu(List<MaintainBean> list) {
		{
			// Each call builds a new popup holding the category list.
			View view = View.inflate(this, R.layout.layout_maintain, null);
			TextView tv_null = (TextView) view.findViewById(R.id.tv_null);
			final ListView lv_car = (ListView) view.findViewById(R.id.lv_car);

			// 创建一个PoupWindow
			// 参数1:contentView 指定PopupWindow的内容
			// 参数2:width 指定PopupWindow的宽度
			// 参数3：height 指定PopupWindow的高度
			moreMenu = new PopupWindow(view, (int) (AppUtil.getScreenWidth(this) * 0.8),
					ViewGroup.LayoutParams.MATCH_PARENT);
			// 设置PopupWindow可获取焦点、外部区域可触摸
			moreMenu.setFocusable(true);
			moreMenu.setOutsideTouchable(true);
			moreMenu.update();
			// 设置PopupWindow得背景
			moreMenu.setBackgroundDrawable(new PaintDrawable());
			// Anchored under the title bar and shifted right by 20% of the screen width, so the
			// 80%-wide popup runs to the right edge.
			moreMenu.showAsDropDown(viewTitle, (int) (AppUtil.getScreenWidth(this) * 0.2), 0);
			/*****************************************************************/
			DialogUtil.setAlpha(this,0.5f);
			// Restores full window alpha, undoing the dimming applied while the popup is shown.
			moreMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					DialogUtil.setAlpha(AddMissionActivity1.this,1f);
				}
			});
			// Lets the back key close the popup.
			view.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						moreMenu.dismiss();
						return true;
					} else {
						return false;
					}
				}
			});
			/*****************************************************************/

			if (list != null && list.size() > 0) {
				// An empty or null list shows the placeholder text instead of the list.
				tv_null.setVisibility(View.GONE);

				MaintainAdapter adapter = new MaintainAdapter(this);
				lv_car.setAdapter(adapter);
				adapter.setData(list);
			} else {
				tv_null.setVisibility(View.VISIBLE);
				tv_null.setText("该品牌暂无车系");
			}

			// Picking a category stores it on `service`, filters `itemListAll` into `itemList`,
			// and rebuilds the item rows only when at least one item matches.
			lv_car.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					maintain = (MaintainBean) lv_car.getItemAtPosition(position);
					if (maintain != null) {
						tv_main.setText(StringUtil.StrTrim(maintain.getName()));
					}
					service.setMaintain(maintain);
					service.setName(maintain.getName());
					if (itemListAll != null) {
						// Cleared in place because `service` may already hold this same list
						// object from an earlier parts reply.
						itemList.clear();
						int maintainId = StringUtil.StrTrimInt(maintain.getId());
						for (int i = 0; i < itemListAll.size(); i++) {
							MaintainItemBean item = itemListAll.get(i);
							if (maintainId == StringUtil.StrTrimInt(item.getMaintainId())) {
								itemList.add(item);
							}
						}
						if (itemList.size() > 0) {
							linear_add.removeAllViews();
							for (int i = 0; i < itemList.size(); i++) {
								addProjectLinear(AddMissionActivity1.this, linear_add,
										itemList.get(i));
							}
						}
					}
					// Closing the popup also fires the dismiss listener that restores alpha.
					moreMenu.dismiss();

				}
			});
		}
	}

	/**
	 * 获取维保项目
	 */
	private void requestMain() {
		// Requests the category list; the reply is handled in the 424 branch of
		// `onSuccessCallBack`.
		RequestAPIUtil.requestAPI(this, new CommonListRequestBean(Action.GET_MAINTAIN_LIST, 0, GlobeConfig.getMenderId(), 1), GetMaintainRequestBean.class, true, 424);
	}

	/**
	 * 提交服务
	 */
	private void addServic() {
		// Checks run in a fixed order: cars, category, items present, parts for every item,
		// service type, address. The first failure shows a toast and nothing is sent.
		if (carList == null || carList.size() == 0) {
			ToastUtil.showToast(getString(R.string.mission_choose_car));
		} else if (maintain == null) {
			ToastUtil.showToast(getString(R.string.mission_service));
		} else if (itemList != null && itemList.size() > 0) {
			// Becomes false if any item still has no part brands.
			boolean isTrue = true;
			for (int i = 0; i < itemList.size(); i++) {
				MaintainItemBean item = itemList.get(i);
				if (item.getCarParts() == null || item.getCarParts().size() == 0) {
					isTrue = false;
				}
			}
			if (!isTrue) {
				ToastUtil.showToast("请选择配件品牌");
			} else if (StringUtil.StrTrimInt(serviceType) == 0) {
				ToastUtil.showToast(getString(R.string.mission_service_kind));
			} else if ("".equals(StringUtil.StrTrim(address))) {
				ToastUtil.showToast(getString(R.string.mission_add_address));
			} else {
				try {
					// Reads the typed price; if the text is not a number, the last value set by
					// the buttons or by loading is kept.
					servicePrice = Float.parseFloat(et_num.getText().toString().trim());
				} catch (NumberFormatException e) {
				}
				// The same amount is stored as both discount and price.
				service.setDiscount(servicePrice);
				service.setPrice(servicePrice);
				service.setDesc(et_describe.getText().toString().trim());
				// The reply is handled in the 412 branch, which closes the screen with result 101.
				RequestAPIUtil.requestAPI(AddMissionActivity1.this, new DoServiceInfoRequestBean(Action.DO_SERVICE_INFO, service), CommonResponseBean.class, true, 412);
			}
		} else {
			// Reached when the chosen category has no items.
			ToastUtil.showToast("请换个服务");
		}
	}

	/**
	 * 获取服务详情
	 */
	private void getService() {
		RequestAPIUtil.requestAPI(this, new ServiceInfoDetailRequestBean(Action.GET_PUBLISH_SERVICE_INFO_DETAIL, serviceId), ServiceInfoDetailResponseBean.class, true, 411);
	}

	/**
	 * 添加服务项目的线性布局
	 *
	 * @param activity
	 * @param linearOther
	 * @param mtb
	 */
	private void addProjectLinear(final Activity activity, LinearLayout linearOther, final MaintainItemBean mtb) {
		// Appends a row for one maintenance item: a 1-pixel separator, then the item name on the
		// left and its part-brand count on the right; tapping the row opens the parts chooser.
		View view = LayoutInflater.from(activity).inflate(R.layout.layout_text_text, null);
		TextView tv_left = (TextView) view.findViewById(R.id.tv_left);
		final TextView tv_right = (TextView) view.findViewById(R.id.tv_right);
		tv_right.setTextColor(activity.getResources().getColor(R.color.color_text_gray_dark));

		tv_left.setText(StringUtil.StrTrim(mtb.getName()));
		// Counts are shown only in edit mode; new rows start with an empty right label until a
		// parts reply fills it.
		if (serviceId != 0) {
			List<CarPartsBean> list = mtb.getCarParts();
			if (list != null) {
				tv_right.setText(list.size() + "种品牌");
			} else {
				tv_right.setText("");
			}
		}

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Remembers this row's label so the 300 reply updates the row the user tapped.
				textview = tv_right;
				Bundle bundle = new Bundle();
				bundle.putInt("maintainItemId", mtb.getId());
				List<CarPartsBean> list = mtb.getCarParts();
				// Copied into an ArrayList, which is Serializable, so it can go into the bundle; a
				// null parts list becomes empty.
				ArrayList<CarPartsBean> totalList = new ArrayList<CarPartsBean>();
				if (list != null) {
					totalList.addAll(list);
				}
				bundle.putSerializable("list", totalList);
				skipForResult(ChooseMountingsActivity.class, bundle, 300);
			}
		});
		// One-pixel-high view used as a divider above each row.
		TextView textView = new TextView(activity);
		textView.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, 1));
		linearOther.addView(textView);
		linearOther.addView(view);
	}

}
