/*
 * Shows one service work order and lets the user act on it. onCreate reads the task id and a
 * serialized WorkOrderBean from the intent's "data" bundle, then requests the order detail under
 * key 423. The 423 response fills the progress strip, provider block, prices and one row per
 * maintenance item. The pay button sends a work-order request under key 430; on success the screen
 * returns result 101 and closes. setCheckBack maps a numeric order status to the highlighted
 * progress steps and stores operType, which the 109 branch reads to choose between closing and
 * showing the cancelled state.
 */
package com.draritra.mender.module.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draritra.mender.R;
import com.draritra.mender.base.activity.BaseActivity;
import com.draritra.mender.base.wapi.WAPI;
import com.draritra.mender.common.pub.ImageLoaderUtil;
import com.draritra.mender.common.pub.StringUtil;
import com.draritra.mender.common.util.ToastUtil;
import com.draritra.mender.common.view.PromptDialog;
import com.draritra.mender.module.mine.bean.FactoryShopBean;
import com.draritra.mender.module.mine.bean.ServiceOrderBean;
import com.draritra.mender.module.mine.bean.WorkOrderBean;
import com.draritra.mender.module.mine.request.DoWorkOrderRequestBean;
import com.draritra.mender.module.mine.response.ServiceOrderDetailResponseBean;
import com.draritra.mender.module.pub.bean.CarPartsBean;
import com.draritra.mender.module.pub.bean.MaintainItemBean;
import com.draritra.mender.module.pub.request.ServiceOrderDetailRequestBeean;
import com.draritra.mender.module.pub.response.CommonResponseBean;
import com.draritra.mender.module.pub.util.RequestAPIUtil;
import com.draritra.mender.common.constant.Action;

import java.util.List;

public class ServicePayOrderDetailActivty extends BaseActivity {
	
	private ImageView img_pay;					//订单支付	
	private ImageView img_time;					//服务完成	
	private ImageView img_chuhuo;				//货物出厂

	private TextView tv_xiadan;					//下单
	private TextView tv_team;					//出发中
	private TextView tv_chuhuo;					//服务完成
	
	private ImageView img_good;					//商家图片
	private TextView tv_name;					//商家名称
	private TextView tv_address;				//商家地址
	private TextView service_name;				//服务名称
	private LinearLayout linear_add;			//材料列表
	
	private TextView tv_car_name;				//车辆名称
	private TextView tv_price_time;				//服务人员
	private TextView tv_price_order;			//订单价格
	
	private Button btn_pay;						//立即支付的按钮
	private TextView tv_pay;
	
	/**
	 * Task id from the intent, kept as a string and converted back to an int when the work-order
	 * request is built.
	 */
	private String orderId;
	/**
	 * 为2时操作成功后关闭页面，否则切换为已取消状态
	 */
	private int operType;
	/**
	 * Last loaded order; only the 423 response sets it.
	 */
	private ServiceOrderBean order;
	private PromptDialog dialog;
	private LinearLayout linear_true;
	private LinearLayout linear_false;
	/**
	 * Work order passed in the intent. loadingData and requestWork dereference it, so the bundle
	 * must carry it. With provider type 2, its name and mobile fill the provider block.
	 */
	private WorkOrderBean work;
	/**
	 * Parsed status of the loaded order, also passed to setCheckBack.
	 */
	private int orderStatus;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_pay_order_detail);
		// The order matters: views must exist before listeners are set and before any response
		// writes to them, and initData must supply orderId and work before loadingData sends the
		// request.
		initTitle();
		initView();
		initData();
		setListener();
		loadingData();
	}

	@Override
	public void initTitle() {
		setTitleLeftBlue();
		setTitle(getString(R.string.sc_order_detail));
	}

	@Override
	public void initView() {
		linear_true = (LinearLayout) findViewById(R.id.linear_true);
		linear_false = (LinearLayout) findViewById(R.id.linear_false);
		tv_pay = (TextView) findViewById(R.id.tv_pay);
		
		img_pay = (ImageView) findViewById(R.id.img_pay);
		img_time = (ImageView) findViewById(R.id.img_time);
		img_chuhuo = (ImageView) findViewById(R.id.img_chuhuo);
		tv_xiadan = (TextView) findViewById(R.id.tv_xiadan);
		tv_team = (TextView) findViewById(R.id.tv_team);
		tv_chuhuo = (TextView) findViewById(R.id.tv_fahuo);
		
		img_good = (ImageView) findViewById(R.id.img_good);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_address = (TextView) findViewById(R.id.tv_address);
		service_name = (TextView) findViewById(R.id.service_name);
		btn_pay = (Button) findViewById(R.id.btn_pay);
		linear_add = (LinearLayout) findViewById(R.id.linear_add);
		
		// Each info row reuses the same tv_left/tv_right ids, so the lookup is scoped to the row
		// container to reach the right pair.
		RelativeLayout linear_work_time = (RelativeLayout) findViewById(R.id.linear_work_time);
		tv_price_time = (TextView) linear_work_time.findViewById(R.id.tv_right);
		tv_price_time.setTextColor(getResources().getColor(R.color.color_text_gray_dark));
		TextView tv_left = (TextView) linear_work_time.findViewById(R.id.tv_left);
		tv_left.setText(getString(R.string.mender_service_personnel));									//维修方
		tv_left.setTextColor(getResources().getColor(R.color.color_text_gray_light));
		
		
		RelativeLayout linear_order_price = (RelativeLayout) findViewById(R.id.linear_order_price);	//订单总额
		tv_price_order = (TextView) linear_order_price.findViewById(R.id.tv_right);
		tv_price_order.setTextColor(getResources().getColor(R.color.red));
		TextView tv_price_order_left = (TextView) linear_order_price.findViewById(R.id.tv_left);
		tv_price_order_left.setText(getString(R.string.shop_order_price));
		tv_price_order_left.setTextColor(getResources().getColor(R.color.black));

		
		RelativeLayout linear_car = (RelativeLayout) findViewById(R.id.linear_car);				//车辆
		tv_car_name = (TextView) linear_car.findViewById(R.id.tv_right);
		tv_car_name.setTextColor(getResources().getColor(R.color.color_text_gray_light));
		TextView tv_left_car = (TextView) linear_car.findViewById(R.id.tv_left);
		tv_left_car.setTextColor(getResources().getColor(R.color.color_text_gray_light));
		tv_left_car.setText("服务车辆");
		
	}

	@Override
	public void initData() {
		Bundle data = getIntent().getBundleExtra("data");
		if(data!=null){
			// Bundle.getInt returns 0 when "taskId" is missing, so an absent id is sent as 0
			// rather than failing.
			orderId = StringUtil.StrTrim(data.getInt("taskId"));
			work = (WorkOrderBean) data.getSerializable("work");
		}
	}

	@Override
	public void setListener() {
		// Only the pay button is wired here; its clicks arrive in onClick below.
		btn_pay.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_pay:
			requestWork();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 加载数据
	 */
	private void loadingData() {
		// The trailing 423 is the request key; the response comes back through onSuccessCallBack,
		// which matches on it.
		RequestAPIUtil.requestAPI(this,new ServiceOrderDetailRequestBeean(Action.GET_SERVICE_ORDER_DETAIL,work.getUsersId(),orderId),
								  ServiceOrderDetailResponseBean.class,true,423);
	}
	
	@Override
	public <T> void onSuccessCallBack(T response, String wAPI_KEY) {
		super.onSuccessCallBack(response, wAPI_KEY);
		// Responses are told apart by the numeric suffix of the key: 423 is the detail, 109 an
		// operation result and 430 the work-order action.
		if (wAPI_KEY.endsWith(String.valueOf(423))) {
			ServiceOrderDetailResponseBean bean = (ServiceOrderDetailResponseBean) response;
			order = bean.getOrder();
			tv_pay.setText(StringUtil.StrTrim(order.getStatusMessage()));
			orderStatus = StringUtil.StrTrimInt(order.getOrderStatus());
			setCheckBack(orderStatus);							//1订单，3服务完成， 5施工完成
			
			
			
			int providerType = StringUtil.StrTrimInt(order.getProviderType());	//1,配件商，2，维修员
			// Any provider type other than 1 or 2 leaves the name, address and image as laid out.
			if(providerType==1){
				
				FactoryShopBean factoryShop = order.getFactoryShop();
				// Without a factory shop, the image, name and address keep their layout defaults.
				if(factoryShop!=null){
					ImageLoaderUtil.display(WAPI.urlFormatRemote(StringUtil.StrTrim(factoryShop.getImg())), img_good,R.drawable.default_image);
					tv_name.setText(StringUtil.StrTrim(factoryShop.getName()));
					tv_address.setText(StringUtil.StrTrim(factoryShop.getAddress()));
				}
			}else if(providerType == 2){
				// For provider type 2, the name and address fields show the work order's user name
				// and mobile rather than data from the order.
				tv_name.setText(StringUtil.StrTrim(work.getUsersName()));
				tv_address.setText(StringUtil.StrTrim(work.getUsersMobile()));
			}
			service_name.setText(order.getMaintain().getName());
			tv_price_time.setText("￥"+StringUtil.StrTrim(order.getServicePrice()));
			tv_price_order.setText("￥"+StringUtil.StrTrim(order.getDiscountPrice()));
			tv_car_name.setText(StringUtil.StrTrim(order.getCarInfo()));

			
			// Each item adds a divider and a row to linear_add. Rows are appended, never cleared
			// first. The order's single selfParts flag applies to every row.
			List<MaintainItemBean> maintainItemList = order.getMaintainItemList();
			if(maintainItemList!=null){
				for (int i = 0; i < maintainItemList.size(); i++) {
					addProjectLinear(this,linear_add,maintainItemList.get(i),StringUtil.StrTrimInt(order.getSelfParts()));
				}
			}
		}else if(wAPI_KEY.endsWith(String.valueOf(109))){
			CommonResponseBean bean = (CommonResponseBean) response;
			// Result 101 tells the caller that the order changed.
			setResult(101);
			// operType comes from the last setCheckBack call. For example, status 5 leaves 2, so
			// the screen closes; status 3 leaves 1, so it switches to the cancelled view instead.
			if(operType==2){
				finish();
			}else{
				setCheckBack(17);
			}
			ToastUtil.showToast(bean.getErrMsg());
		}else if (wAPI_KEY.endsWith(String.valueOf(430))) {
			// Success of the work-order action: toast the server message, report 101 and close.
			CommonResponseBean bean = (CommonResponseBean) response;
			ToastUtil.showToast(StringUtil.StrTrim(bean.getErrMsg()));
			setResult(101);
			finish();
		}
	}

	private void requestWork() {
		// Sends the order id as an int, the work's dtype, and the fixed value 5, under key 430.
		RequestAPIUtil.requestAPI(this,
				new DoWorkOrderRequestBean(Action.DO_WORK_ORDER, 
						StringUtil.StrTrimInt(orderId), StringUtil.StrTrimInt(work.getDtype()), 5),CommonResponseBean.class,true,430);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// A child screen started with request code 100 that returns 101 switches this screen to
		// the cancelled state.
		case 100:
			if(resultCode == 101){
				setCheckBack(17);
			}
		default:
			break;
		}
		
	}
	
	/**
	 * 设置订单状态
	 * @param status 订单状态
	 */
	private void setCheckBack(int status) {
		// Statuses 1, 2, 3 and 5 show linear_true and light the steps cumulatively. For 1, no step
		// is lit; for 2, the first; for 3, the first two; for 5, all three. Statuses 17, 18 and 19
		// show linear_false instead. operType becomes 1 for statuses 2 and 3, and 2 for the others
		// listed.
		switch (status) {
		case 1:
			linear_true.setVisibility(View.VISIBLE);
			linear_false.setVisibility(View.GONE);
			
			img_pay.setImageResource(R.drawable.xiadan_false);			//无蓝线
			img_time.setImageResource(R.drawable.success_time_false);
			img_chuhuo.setImageResource(R.drawable.service_false);
			tv_xiadan.setTextColor(getResources().getColor(R.color.color_text_gray_dark));
			tv_team.setTextColor(getResources().getColor(R.color.color_text_gray_dark));
			tv_chuhuo.setTextColor(getResources().getColor(R.color.color_text_gray_dark));
			operType = 2;
			break;
		case 2:
			linear_true.setVisibility(View.VISIBLE);
			linear_false.setVisibility(View.GONE);
			
			img_pay.setImageResource(R.drawable.xiadan);
			img_time.setImageResource(R.drawable.success_time_false);
			img_chuhuo.setImageResource(R.drawable.service_false);
			tv_xiadan.setTextColor(getResources().getColor(R.color.blue_recommed));
			tv_team.setTextColor(getResources().getColor(R.color.color_text_gray_dark));
			tv_chuhuo.setTextColor(getResources().getColor(R.color.color_text_gray_dark));
			operType = 1;
			break;
		case 3:							//3服务完成
			linear_true.setVisibility(View.VISIBLE);
			linear_false.setVisibility(View.GONE);
			
			img_pay.setImageResource(R.drawable.xiadan);
			img_time.setImageResource(R.drawable.success_time);
			img_chuhuo.setImageResource(R.drawable.service_false);
			tv_xiadan.setTextColor(getResources().getColor(R.color.blue_recommed));
			tv_team.setTextColor(getResources().getColor(R.color.blue_recommed));
			tv_chuhuo.setTextColor(getResources().getColor(R.color.color_text_gray_dark));
			operType = 1;
			break;
		case 5:							//5施工完成
			linear_true.setVisibility(View.VISIBLE);
			linear_false.setVisibility(View.GONE);
			
			img_pay.setImageResource(R.drawable.xiadan);
			img_time.setImageResource(R.drawable.success_time);
			img_chuhuo.setImageResource(R.drawable.service_true);
			tv_xiadan.setTextColor(getResources().getColor(R.color.blue_recommed));
			tv_team.setTextColor(getResources().getColor(R.color.blue_recommed));
			tv_chuhuo.setTextColor(getResources().getColor(R.color.blue_recommed));
			operType = 2;
			break;
		case 17:						//已取消
			linear_true.setVisibility(View.GONE);
			linear_false.setVisibility(View.VISIBLE);
			operType = 2;
			// The cancelled label overrides the status message set from the order.
			tv_pay.setText("已取消");
			break;
		case 18:
			linear_true.setVisibility(View.GONE);
			linear_false.setVisibility(View.VISIBLE);
			// btn_right comes from the base activity; only status 18 hides it.
			btn_right.setVisibility(View.GONE);
			operType = 2;
		case 19:
			linear_true.setVisibility(View.GONE);
			linear_false.setVisibility(View.VISIBLE);
			operType = 2;
			break;

		// Unlisted statuses change no view and keep the previous operType.
		default:
			break;
		}
	}

	/** 动态添加维修项目
	 * @param mActivity
	 * @param llayout
	 * @param item
	 * @param selfParts		1自备
	 */
	private void addProjectLinear(Activity mActivity,LinearLayout llayout,MaintainItemBean item, int selfParts) {
		LayoutInflater inflaterDl = LayoutInflater.from(mActivity);
		// Inflated without a parent, so the row gets default LinearLayout params when it is added.
		View layout = inflaterDl.inflate(R.layout.layout_text_text, null);
		TextView tv_left = (TextView) layout.findViewById(R.id.tv_left);
		TextView tv_right = (TextView) layout.findViewById(R.id.tv_right);
		tv_right.setTextColor(mActivity.getResources().getColor(R.color.color_text_gray_dark));
		List<CarPartsBean> carParts = item.getCarParts();
		// Items with no parts add nothing, not even a divider.
		if(carParts!=null && carParts.size()>0 ){
			// chooseIndex selects the chosen part and must be within the list. For example, "1"
			// picks the second part.
			CarPartsBean carPartsBean = carParts.get(StringUtil.StrTrimInt(item.getChooseIndex()));
			// The left text is the part name and quantity joined by "*", such as name "Filter"
			// with num 2 giving "Filter*2".
			tv_left.setText(StringUtil.StrTrim(carPartsBean.getName())+"*"+StringUtil.StrTrim(carPartsBean.getNum()));
			// When the order's selfParts is 1, the price is replaced by the self-supplied label.
			if (selfParts==1) {														//自备配件
				tv_right.setText("自备");
			}else{
				tv_right.setText("￥"+StringUtil.StrTrim(carPartsBean.getDiscountPrice()));
			}
			
			layout.setEnabled(false);												//不可点击
			
			// A 1-pixel-high, full-width view is added before each row as a separator.
			View view = new View(mActivity);	
			ViewGroup.LayoutParams lParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
			view.setLayoutParams(lParams);
			llayout.addView(view);
			llayout.addView(layout);
		}
		
		
	}
}
