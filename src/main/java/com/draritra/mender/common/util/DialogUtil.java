/*
 * Builds the app's pick-and-confirm popups and returns each selection to the caller as a Bundle of
 * named values. Two small builders configure a PromptDialog for a yes/no prompt or a tap-to-pick
 * list and return it unshown. Every other picker inflates a layout, shows it as a full-width
 * PopupWindow, dims the activity window through setAlpha and restores it on dismiss, then fills
 * one or more WheelViews through adapters. The ensure button turns the selected wheel indexes back
 * into real values, using the same base offset that built the adapter. The district picker and the
 * numeric picker keep state in static fields, so their popups share that state with every other
 * call.
 */
package com.draritra.mender.common.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;

import com.draritra.mender.R;
import com.draritra.mender.base.adapter.SingleAdapter;
import com.draritra.mender.base.interfaces.OnClickCallBackListener;
import com.draritra.mender.common.bean.IllnessBean;
import com.draritra.mender.common.enums.ChooseType;
import com.draritra.mender.common.pub.AppUtil;
import com.draritra.mender.common.pub.StringUtil;
import com.draritra.mender.common.pub.TimeUtil;
import com.draritra.mender.common.view.PromptDialog;
import com.draritra.mender.common.view.ResLoader;
import com.draritra.mender.common.view.wheelview.NumericWheelAdapter;
import com.draritra.mender.common.view.wheelview.OnWheelChangedListener;
import com.draritra.mender.common.view.wheelview.OnWheelScrollListener;
import com.draritra.mender.common.view.wheelview.WheelView;
import com.draritra.mender.module.pub.adapter.DistrictWheelAdapter;
import com.draritra.mender.module.pub.adapter.HourMinWheelAdapter;
import com.draritra.mender.module.pub.adapter.YearMonthDayWheelAdapter;
import com.draritra.mender.module.pub.bean.DistrictBean;
import com.draritra.mender.module.pub.bean.HourMinBean;
import com.draritra.mender.module.pub.bean.YearMonthDayBean;
import com.draritra.mender.module.pub.util.FilePathUtil;

import java.util.ArrayList;
import java.util.List;

// 用于对话框的显示
@SuppressLint("InflateParams")
public class DialogUtil {

	/** 
	 * 列表对话框点击回调
	 */
	public interface ListDialogCallback {
		/**
		 * Receives the index that PromptDialog reports for the tapped row, which for the list
		 * built here is the position in the keys list.
		 */
		void onItemClick(int pos);
	}
	
	/**
	 * 确认框按钮回调
	 */
	public interface ConfirmDialog {
		/**
		 * confirmDialog always passes null here, so implementations must not read from the bundle;
		 * onCancleClick can only fire when a cancel text was supplied.
		 */
		void onOKClick(Bundle bundle);
		void onCancleClick();
	}
	
	/**
	 * 设置黑色窗口
	 */
	private static final float WINDOW_ALPHA_DARK = 0.5f;
	
	/**
	 * 时间--数字变量
	 */
	private static int startValue = 0;
	/**
	 * startValue, maxValue and curValue are written by the switch in showYearHWDialog and read
	 * again when its ensure button is clicked, so a second call before that click changes the
	 * offset the first popup uses.
	 */
	private static int maxValue = 0;
	private static int curValue = 0;

	/**
	 * Written by the province wheel's change listener with the newly selected index; no code shown
	 * here reads it back.
	 */
	private static int currentProvince = 0;
	/**
	 * These three static lists back the province, city and district wheels.
	 * showSystemDistrictialog clears them each time it opens, and its change listeners clear and
	 * refill them in place, so the adapters and the ensure handler always see the rows of the
	 * latest popup.
	 */
	private static List<DistrictBean> listProvince = new ArrayList<DistrictBean>();
	private static List<DistrictBean> listCitys = new ArrayList<DistrictBean>();
	private static List<DistrictBean> listAreas = new ArrayList<DistrictBean>();

	/**
	 * @function 确认框提示
	 * @param message
	 *            提示的内容
	 */
	public static PromptDialog.Builder confirmDialog(Context ctx, String message, String ok, String cancleText, final ConfirmDialog callBack) {
		// Passing "" as the title makes the full overload fall back to the default notice title.
		return confirmDialog(ctx, "", message, ok, cancleText, callBack);
	}
	
	/**
	 * @function 确认框提示
	 * @param message
	 *            提示的内容
	 */
	public static PromptDialog.Builder confirmDialog(Context ctx,String title, String message, String ok, String cancleText, final ConfirmDialog callBack) {
		final PromptDialog.Builder builder = new PromptDialog.Builder(ctx);
		// Only the exact empty string selects the resource title; a null title is handed to
		// setTitle unchanged.
		if("".equals(title)){
			builder.setTitle(ctx.getResources().getString(R.string.basic_notice));
		}else{
			builder.setTitle(title);
		}
		builder.setViewStyle(2);
		builder.setMessage(message);
		builder.setButton1(ok, new PromptDialog.OnClickListener() {
			@Override
			public void onClick(final Dialog dialog, final int index) {
				// The dialog is dismissed before the callback runs, so the callback sees a closed
				// dialog; the bundle argument is always null.
				dialog.dismiss();
				callBack.onOKClick(null);
			}
		});
		// A null or empty cancel text leaves the dialog with the OK button alone, so onCancleClick
		// can never be called.
		if(cancleText!=null && !"".equals(cancleText)) {
			builder.setButton2(cancleText, new PromptDialog.OnClickListener() {
				@Override
				public void onClick(final Dialog dialog, final int index) {
					dialog.dismiss();
					callBack.onCancleClick();
				}
			});
		}
		// Nothing in this method shows the dialog; only the configured builder is returned.
		return builder;
	}
	
	/**
	 * 显示时、分选择对话框
	 * 
	 * @param context
	 * @param cancel
	 *            取消中文提示
	 * @param ensure
	 *            确定中文提示
	 * @param callBackListener
	 *            回调
	 */
	public static void creatTimeDialog(final Activity context, final int barCorlor, final String cancel, final String ensure,
			final OnClickCallBackListener callBackListener) {

		// 这里的view就是我们自定义的布局
		View view = View.inflate(context, R.layout.layout_dialog_date_time, null);
		
		// -1 and -2 are the MATCH_PARENT and WRAP_CONTENT size constants, giving a full-width
		// popup whose height follows the layout; it is anchored to the bottom of the screen.
		final PopupWindow dialog = new PopupWindow(view, -1, -2);
		dialog.setFocusable(true);
		// A non-null background lets the popup receive outside touches and the back key, so those
		// dismiss it and trigger the alpha restore below.
		dialog.setBackgroundDrawable(new PaintDrawable());
		dialog.showAtLocation(view, Gravity.BOTTOM, 0, 0);

		// Dims the whole activity window to 0.5 while the popup is open; the dismiss listener
		// resets it to 1 on every dismiss path, buttons included.
		setAlpha(context, WINDOW_ALPHA_DARK);// 设置黑色背景
		dialog.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				setAlpha(context, 1f);// 设置透明背景
			}
		});

		// The date-time layout is shared by several pickers here, and each picker makes visible
		// only the wheels it fills.
		final WheelView wv_hour = (WheelView) view.findViewById(R.id.wheel_hour);
		wv_hour.setVisibility(View.VISIBLE);
		final WheelView wv_min = (WheelView) view.findViewById(R.id.wheel_min);
		wv_min.setVisibility(View.VISIBLE);

		// 左边按钮
		if (!TextUtils.isEmpty(cancel)) {
			// With an empty cancel text no listener is attached, so the popup can then only close
			// through the ensure button or an outside touch.
			Button btn_cancel = (Button) view.findViewById(R.id.dialog_btn_cancel);
			btn_cancel.setVisibility(View.VISIBLE);
			btn_cancel.setText(cancel);
			btn_cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}

		// 右边按钮
		if (!TextUtils.isEmpty(ensure)) {
			final Button btn_ensure = (Button) view.findViewById(R.id.dialog_btn_ensure);
			btn_ensure.setVisibility(View.VISIBLE);
			btn_ensure.setText(ensure);
			btn_ensure.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Both adapters start at 0, so the wheel index is the hour or minute itself;
					// for example index 9 on the hour wheel reports 9. The type key is fixed at 0
					// for this picker.
					Bundle datas = new Bundle();
					datas.putInt("type", 0);
					datas.putInt("hour", wv_hour.getCurrentItem());
					datas.putInt("minute", wv_min.getCurrentItem());
					callBackListener.onClickCallBack(datas);
					dialog.dismiss();
				}
			});
		}
		
		// barCorlor is treated as a color resource id and resolved through getColor; 0 keeps the
		// bar color from the layout.
		if (barCorlor != 0) {
			RelativeLayout ret_dialogBar = (RelativeLayout) view.findViewById(R.id.dialogBar);
			ret_dialogBar.setBackgroundColor(context.getResources().getColor(barCorlor));
		}

		// "%02d" pads single digits, so hours show 00–23 and minutes 00–59 with their labels.
		NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(context, 0, 23, "%02d");
		numericWheelAdapter1.setLabel(" 时");
		NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(context, 0, 59, "%02d");
		numericWheelAdapter2.setLabel(" 分");
		wv_hour.setViewAdapter(numericWheelAdapter1);
		wv_hour.setCyclic(false);
		wv_min.setViewAdapter(numericWheelAdapter2);
		wv_min.setCyclic(false);
		
		// The wheels open on the current hour and minute, which are also their indexes because
		// both ranges start at 0.
		wv_hour.setCurrentItem(TimeUtil.getInstance().getCurrentHour());
		wv_min.setCurrentItem(TimeUtil.getInstance().getCurrentMinute());
		
		wv_hour.setVisibleItems(7);
		wv_min.setVisibleItems(7);
	}
	
	/**
	 * 创建列表对话框
	 * 
	 * @param keys
	 */
	public static PromptDialog.Builder createListDialog(Context context, List<String> keys, final ListDialogCallback callBack) {
		final PromptDialog.Builder builder = new PromptDialog.Builder(context);
		builder.setTitle("请选择");
		builder.setViewStyle(4);
		builder.setListTextGravity(Gravity.LEFT);
		builder.setDataList(keys);
		// The dialog is dismissed first; a null callback is allowed and simply drops the tap.
		builder.setOnItemClickListener(new PromptDialog.OnClickListener() {
			@Override
			public void onClick(final Dialog dialog, final int index) {
				dialog.dismiss();
				if(callBack != null){
					callBack.onItemClick(index);
				}
			}
		});
		builder.setMessage("");
		// The only button is a localized cancel that closes the dialog without calling back.
		builder.setButton1(ResLoader.String(context, R.string.basic_cancel), new PromptDialog.OnClickListener() {
			@Override
			public void onClick(final Dialog dialog, final int index) {
				dialog.dismiss();
			}
		});
		return builder;
	}
	
	/**
	 * 创建列表对话框
	 * 
	 * @param keyss
	 */
	public static PromptDialog.Builder createListDialog(Context context, String[] keyss, ListDialogCallback callBack) {
		// Copies the array into a list in the same order so item indexes match the array; an empty
		// array yields a list dialog with no rows.
		List<String> keys = new ArrayList<String>();
		for (int i = 0; i < keyss.length; i++) {
			keys.add(keyss[i]);
		}
		return createListDialog( context, keys, callBack);
	}

	public static List<IllnessBean> generateData(String[] arrs) {
		// Each bean's id is its index in the array, so for example the third string gets id 2;
		// showSingleChoiceDialog reports this id when a row is tapped.
		List<IllnessBean> list = new ArrayList<IllnessBean>();
		for(int i = 0 ; i < arrs.length ; i++){
			IllnessBean bean = new IllnessBean();
			bean.setId(i);
			bean.setName(arrs[i]);
			list.add(bean);
		}
		return list;
	}
	
	/**
	 * 此方法用于判断指定年、月含有多少天
	 */
	private static int getDay(int year, int month) {
		boolean flag = false;
		// Leap years are decided by year % 4 alone; for example 1996 and 1900 both give 0 here, so
		// February gets 29 days in both.
		switch (year % 4) {
		case 0:
			flag = true;
			break;
		default:
			flag = false;
			break;
		}
		int day = 30;
		// Months outside 1–12 fall to the default branch and get 30 days.
		switch (month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			day = 31;
			break;
		case 2:
			day = flag ? 29 : 28;
			break;
		default:
			day = 30;
			break;
		}
		return day;
	}
	
	/**
	 * 这里使用一个计算器用来为月、日对话框的 "日" 进行初始化赋值
	 */
	private static void initDay(Context context, WheelView wheel_day, int year, int month) {
		// Rebuilds the day wheel's adapter with days 1 to the month's length, for example 1–29 for
		// February of a year divisible by 4; the wheel's selected index is not touched here.
		NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(context, 1, getDay(year, month), "%02d");
		numericWheelAdapter.setLabel("日");
		wheel_day.setViewAdapter(numericWheelAdapter);
	}
	
	/**
	 * 设置添加屏幕的背景透明度
	 * 
	 * @param bgAlpha
	 */
	public static void setAlpha(Activity context, float bgAlpha) {
		// Changes the alpha of the activity's whole window, which is how the popups dim the screen
		// behind them.
		WindowManager.LayoutParams lp = context.getWindow().getAttributes();
		lp.alpha = bgAlpha;
		context.getWindow().setAttributes(lp);
	}
	
	/**
	 * 展示年月日日期
	 * 
	 * @param callBackListener
	 *            回调监听
	 */
	public static void showDateDayDialog(final Activity context, final int barCorlor, final String cancel, final String ensure,
			final OnClickCallBackListener callBackListener, int ed_year, int ed_month, int ed_day, int type) {
		// 这里的view就是我们自定义的布局
		View view = View.inflate(context, R.layout.layout_dialog_date_time, null);
		int curYear = TimeUtil.getInstance().getCurrentYear();
		int curMonth = TimeUtil.getInstance().getCurrentMonth();
		int curDay = TimeUtil.getInstance().getCurrentDay();
		// A zero for the year, month or day means "use today", so callers pass 0 when there is no
		// value to preselect.
		if (ed_year == 0) {
			ed_year = curYear;
		}
		if (ed_month == 0) {
			ed_month = curMonth;
		}
		if (ed_day == 0) {
			ed_day = curDay;
		}
		
		final PopupWindow dialog = new PopupWindow(view, -1, -2);
		dialog.setFocusable(true);
		dialog.setBackgroundDrawable(new PaintDrawable());
		dialog.showAtLocation(view, Gravity.BOTTOM, 0, 0);

		setAlpha(context, WINDOW_ALPHA_DARK);// 设置黑色背景
		dialog.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				setAlpha(context, 1f);// 设置透明背景
			}
		});

		final WheelView wv_year = (WheelView) view.findViewById(R.id.wheel_year);
		wv_year.setVisibility(View.VISIBLE);
		final WheelView wv_mouth = (WheelView) view.findViewById(R.id.wheel_mouth);
		wv_mouth.setVisibility(View.VISIBLE);
		final WheelView wv_day = (WheelView) view.findViewById(R.id.wheel_day);
		wv_day.setVisibility(View.VISIBLE);

		// When scrolling of the year or month wheel stops, the day wheel is rebuilt for the new
		// month and its index clamped to the last valid day.
		OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {
			}

			public void onScrollingFinished(WheelView wheel) {
				// The year adapter starts at 1940, so index 0 is 1940 and the index is year minus
				// 1940.
				int n_year = wv_year.getCurrentItem() + 1940; // 年
				int n_month = wv_mouth.getCurrentItem() + 1; // 月

				initDay(context, wv_day, n_year, n_month);
				int maxDay = getDay(n_year, n_month);
				// Example: day index 30 (the 31st) moved to a 30-day month gives maxDay 30; 30 >=
				// 30, so the index becomes 29, the 30th.
				if (wv_day.getCurrentItem() >= maxDay) {
					wv_day.setCurrentItem(maxDay - 1);
				}
			}
		};

		// 左边按钮
		if (!TextUtils.isEmpty(cancel)) {
			Button btn_cancel = (Button) view.findViewById(R.id.dialog_btn_cancel);
			btn_cancel.setVisibility(View.VISIBLE);
			btn_cancel.setText(cancel);
			btn_cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}

		// 右边按钮
		if (!TextUtils.isEmpty(ensure)) {
			final Button btn_ensure = (Button) view.findViewById(R.id.dialog_btn_ensure);
			btn_ensure.setVisibility(View.VISIBLE);
			btn_ensure.setText(ensure);
			btn_ensure.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The same offsets as the adapters turn indexes back into values: year index
					// plus 1940, month and day index plus 1.
					int n_year = wv_year.getCurrentItem() + 1940; // 年
					int n_month = wv_mouth.getCurrentItem() + 1; // 月
					int n_day = wv_day.getCurrentItem() + 1; // 日
					Bundle datas = new Bundle();
					datas.putInt("type", type);
					datas.putInt("year", n_year);
					datas.putInt("month", n_month);
					datas.putInt("day", n_day);
					// Builds the "date" string as year, month and day joined by "-", with month
					// and day zero-padded to two digits by the "00" pattern.
					datas.putString("date",new StringBuffer().append(n_year).append("-").append(StringUtil.formatnum(n_month, "00")).append("-")
							.append(StringUtil.formatnum(n_day, "00")).toString());
					callBackListener.onClickCallBack(datas);
					dialog.dismiss();
				}
			});
		}
			
		if (barCorlor != 0) {
			RelativeLayout ret_dialogBar = (RelativeLayout) view.findViewById(R.id.dialogBar);
			ret_dialogBar.setBackgroundColor(context.getResources().getColor(barCorlor));
		}
		// The year wheel runs from 1940 to the current year, with no label and the adapter's
		// default format.
		NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(context, 1940, TimeUtil.getInstance().getCurrentYear());
		NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(context, 1, 12, "%02d");
		numericWheelAdapter2.setLabel(" 月");
		// The day adapter is built from the initial year and month, before setCurrentItem below,
		// so the preselected day falls inside the month's range.
		initDay(context, wv_day, ed_year, ed_month);
		wv_year.setViewAdapter(numericWheelAdapter1);
		wv_year.setCyclic(false);
		wv_mouth.setViewAdapter(numericWheelAdapter2);
		wv_mouth.setCyclic(false);
		wv_day.setCyclic(false);
		// 添加change事件
		wv_year.addScrollingListener(scrollListener);
		// Only the year and month wheels carry the listener; turning the day wheel never changes
		// the day count.
		wv_mouth.addScrollingListener(scrollListener);

		wv_year.setVisibleItems(7); // Number of items
		wv_mouth.setVisibleItems(7);
		wv_day.setVisibleItems(7);
		
		// Selections are indexes; for example ed_year 1990 becomes index 50, and ed_month 3 and
		// ed_day 7 become indexes 2 and 6.
		wv_year.setCurrentItem(ed_year - 1940);
		wv_mouth.setCurrentItem(ed_month - 1);
		wv_day.setCurrentItem(ed_day - 1);
	}

	/**
	 * 展示年月
	 * 
	 * @param callBackListener
	 *            回调监听
	 */
	public static void showDateDialog(final Activity context, final int barCorlor, final String cancel, final String ensure,
			final OnClickCallBackListener callBackListener, int ed_year, int ed_month, int type) {
		// 这里的view就是我们自定义的布局
		View view = View.inflate(context, R.layout.layout_dialog_date_time, null);
		int curYear = TimeUtil.getInstance().getCurrentYear();
		int curMonth = TimeUtil.getInstance().getCurrentMonth();
		// As in the day picker, zero means "use the current year or month".
		if (ed_year == 0) {
			ed_year = curYear;
		}
		if (ed_month == 0) {
			ed_month = curMonth;
		}
		
		final PopupWindow dialog = new PopupWindow(view, -1, -2);
		dialog.setFocusable(true);
		dialog.setBackgroundDrawable(new PaintDrawable());
		dialog.showAtLocation(view, Gravity.BOTTOM, 0, 0);

		setAlpha(context, WINDOW_ALPHA_DARK);// 设置黑色背景
		dialog.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				setAlpha(context, 1f);// 设置透明背景
			}
		});

		final WheelView wv_year = (WheelView) view.findViewById(R.id.wheel_year);
		wv_year.setVisibility(View.VISIBLE);
		final WheelView wv_mouth = (WheelView) view.findViewById(R.id.wheel_mouth);
		wv_mouth.setVisibility(View.VISIBLE);

		// Both callbacks are empty because this picker has no day wheel to keep in sync.
		OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {
			}

			public void onScrollingFinished(WheelView wheel) {
			}
		};

		// 左边按钮
		if (!TextUtils.isEmpty(cancel)) {
			Button btn_cancel = (Button) view.findViewById(R.id.dialog_btn_cancel);
			btn_cancel.setVisibility(View.VISIBLE);
			btn_cancel.setText(cancel);
			btn_cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}

		// 右边按钮
		if (!TextUtils.isEmpty(ensure)) {
			final Button btn_ensure = (Button) view.findViewById(R.id.dialog_btn_ensure);
			btn_ensure.setVisibility(View.VISIBLE);
			btn_ensure.setText(ensure);
			btn_ensure.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// This picker's year adapter starts at 2000, so the index is offset by 2000
					// here; the bundle carries no "date" string.
					int n_year = wv_year.getCurrentItem() + 2000; // 年
					int n_month = wv_mouth.getCurrentItem() + 1; // 月
					Bundle datas = new Bundle();
					datas.putInt("type", type);
					datas.putInt("year", n_year);
					datas.putInt("month", n_month);
					callBackListener.onClickCallBack(datas);
					dialog.dismiss();
				}
			});
		}
			
		if (barCorlor != 0) {
			RelativeLayout ret_dialogBar = (RelativeLayout) view.findViewById(R.id.dialogBar);
			ret_dialogBar.setBackgroundColor(context.getResources().getColor(barCorlor));
		}
		// Years run from 2000 to the current year.
		NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(context, 2000, TimeUtil.getInstance().getCurrentYear());
		NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(context, 1, 12, "%02d");
		numericWheelAdapter2.setLabel(" 月");
		wv_year.setViewAdapter(numericWheelAdapter1);
		wv_year.setCyclic(false);
		wv_mouth.setViewAdapter(numericWheelAdapter2);
		wv_mouth.setCyclic(false);
		// 添加change事件
		wv_year.addScrollingListener(scrollListener);
		wv_mouth.addScrollingListener(scrollListener);

		wv_year.setVisibleItems(7); // Number of items
		wv_mouth.setVisibleItems(7);
		
		// Example: ed_year 2010 becomes index 10 on this wheel, and ed_month 1 becomes index 0.
		wv_year.setCurrentItem(ed_year - 2000);
		wv_mouth.setCurrentItem(ed_month - 1);
	}
	
	/**
	 * 显示年、月、日、时、分选择对话框
	 * 
	 * @param context
	 * @param cancel
	 *            取消中文提示
	 * @param ensure
	 *            确定中文提示
	 * @param callBackListener
	 *            回调
	 */
	public static void showDateTimeDialog(final Activity context, final int barCorlor, final String cancel, final String ensure,
			final OnClickCallBackListener callBackListener, int type) {

		// 这里的view就是我们自定义的布局
		View view = View.inflate(context, R.layout.layout_dialog_date_time, null);
		// This picker takes no initial values and always opens on the current date and time.
		int curYear = TimeUtil.getInstance().getCurrentYear();
		int curMonth = TimeUtil.getInstance().getCurrentMonth();
		int curDay = TimeUtil.getInstance().getCurrentDay();
		int curHour = TimeUtil.getInstance().getCurrentHour();
		int curMinute = TimeUtil.getInstance().getCurrentMinute();
		
		int maxYear = TimeUtil.getInstance().getCurrentYear();
		
		final PopupWindow dialog = new PopupWindow(view, -1, -2);
		dialog.setFocusable(true);
		dialog.setBackgroundDrawable(new PaintDrawable());
		dialog.showAtLocation(view, Gravity.BOTTOM, 0, 0);

		setAlpha(context, WINDOW_ALPHA_DARK);// 设置黑色背景
		dialog.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				setAlpha(context, 1f);// 设置透明背景
			}
		});

		final WheelView wv_year = (WheelView) view.findViewById(R.id.wheel_year);
		wv_year.setVisibility(View.VISIBLE);
		final WheelView wv_mouth = (WheelView) view.findViewById(R.id.wheel_mouth);
		wv_mouth.setVisibility(View.VISIBLE);
		final WheelView wv_day = (WheelView) view.findViewById(R.id.wheel_day);
		wv_day.setVisibility(View.VISIBLE);
		final WheelView wv_hour = (WheelView) view.findViewById(R.id.wheel_hour);
		wv_hour.setVisibility(View.VISIBLE);
		final WheelView wv_min = (WheelView) view.findViewById(R.id.wheel_min);
		wv_min.setVisibility(View.VISIBLE);

		OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {
			}

			// The year adapter here starts at 1920, so the same offset is used when rebuilding the
			// day wheel.
			public void onScrollingFinished(WheelView wheel) {
				int n_year = wv_year.getCurrentItem() + 1920; // 年
				int n_month = wv_mouth.getCurrentItem() + 1; // 月
				initDay(context, wv_day, n_year, n_month);
				int maxDay = getDay(n_year, n_month);
				if (wv_day.getCurrentItem() >= maxDay) {
					wv_day.setCurrentItem(maxDay - 1);
				}
			}
		};

		// 左边按钮
		if (!cancel.equals("")) {
			// The cancel and ensure texts are compared with equals, so both must be non-null when
			// this method is called.
			Button btn_cancel = (Button) view.findViewById(R.id.dialog_btn_cancel);
			btn_cancel.setVisibility(View.VISIBLE);
			btn_cancel.setText(cancel);
			btn_cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}

		// 右边按钮
		if (!ensure.equals("")) {
			final Button btn_ensure = (Button) view.findViewById(R.id.dialog_btn_ensure);
			btn_ensure.setVisibility(View.VISIBLE);
			btn_ensure.setText(ensure);
			btn_ensure.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Year index plus 1920, month and day index plus 1; hour and minute wheels
					// start at 0, so their indexes are the values.
					int n_year = wv_year.getCurrentItem() + 1920; // 年
					int n_month = wv_mouth.getCurrentItem() + 1; // 月
					int n_day = wv_day.getCurrentItem() + 1; // 日
					int n_hour = wv_hour.getCurrentItem(); // 时
					int n_min = wv_min.getCurrentItem();
					Bundle datas = new Bundle();
					datas.putInt("type", type);
					datas.putInt("year", n_year);
					datas.putInt("month", n_month);
					datas.putInt("day", n_day);
					datas.putInt("hour", n_hour);
					datas.putInt("minute", n_min);
					callBackListener.onClickCallBack(datas);
					dialog.dismiss();
				}
			});
		}
			
		if (barCorlor != 0) {
			RelativeLayout ret_dialogBar = (RelativeLayout) view.findViewById(R.id.dialogBar);
			ret_dialogBar.setBackgroundColor(context.getResources().getColor(barCorlor));
		}
		// Years 1920 to the current year, each wheel labelled with its unit.
		NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(context, 1920, maxYear);
		numericWheelAdapter1.setLabel("年");
		NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(context, 1, 12, "%02d");
		numericWheelAdapter2.setLabel("月");
		// The day count comes from the current year and month, matching the day index selected
		// further down.
		initDay(context, wv_day, curYear, curMonth);
		NumericWheelAdapter numericWheelAdapter3 = new NumericWheelAdapter(context, 0, 23, "%02d");
		numericWheelAdapter3.setLabel("时");
		NumericWheelAdapter numericWheelAdapter4 = new NumericWheelAdapter(context, 0, 59, "%02d");
		numericWheelAdapter4.setLabel("分");
		wv_year.setViewAdapter(numericWheelAdapter1);
		wv_year.setCyclic(false);
		wv_year.addScrollingListener(scrollListener);
		wv_mouth.setViewAdapter(numericWheelAdapter2);
		wv_mouth.setCyclic(false);
		wv_mouth.addScrollingListener(scrollListener);
		wv_day.setCyclic(false);
		wv_hour.setViewAdapter(numericWheelAdapter3);
		wv_hour.setCyclic(false);
		wv_min.setViewAdapter(numericWheelAdapter4);
		wv_min.setCyclic(false);
		
		wv_year.setVisibleItems(7);
		wv_mouth.setVisibleItems(7);
		wv_day.setVisibleItems(7);
		wv_hour.setVisibleItems(7);
		wv_min.setVisibleItems(7);

		// Example: a current year of 2000 is index 80 (2000 - 1920).
		wv_year.setCurrentItem(curYear - 1920);
		wv_mouth.setCurrentItem(curMonth - 1);
		wv_day.setCurrentItem(curDay - 1);
		wv_hour.setCurrentItem(curHour);
		wv_min.setCurrentItem(curMinute);
	}
	
	/**
	 * 显示日期、整点选择对话框
	 * 
	 * @param context
	 * @param cancel
	 *            取消中文提示
	 * @param ensure
	 *            确定中文提示
	 * @param callBackListener
	 *            回调
	 */
	public static void showDayHourDialog(final Activity context, final int barCorlor, final String cancel, final String ensure,
			final OnClickCallBackListener callBackListener, int ed_year, int ed_month, int ed_day, int ed_hour, int type) {

		// 这里的view就是我们自定义的布局
		View view = View.inflate(context, R.layout.layout_dialog_date_time, null);
		TimeUtil.getInstance().getCurrentYear();
		TimeUtil.getInstance().getCurrentMonth();
		TimeUtil.getInstance().getCurrentDay();
		
		final PopupWindow dialog = new PopupWindow(view, -1, -2);
		dialog.setFocusable(true);
		dialog.setBackgroundDrawable(new PaintDrawable());
		dialog.showAtLocation(view, Gravity.BOTTOM, 0, 0);

		setAlpha(context, WINDOW_ALPHA_DARK);// 设置黑色背景
		dialog.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				setAlpha(context, 1f);// 设置透明背景
			}
		});

		final WheelView wv_day = (WheelView) view.findViewById(R.id.wheel_day);
		wv_day.setVisibility(View.VISIBLE);
		final WheelView wv_hour = (WheelView) view.findViewById(R.id.wheel_hour);
		wv_hour.setVisibility(View.VISIBLE);
		// The day wheel shows 14 consecutive dates starting at the given day, and the hour wheel
		// shows 12 whole hours from 9 to 20.
		final List<YearMonthDayBean> ymdList = getMonthDay(ed_year, ed_month, ed_day);
		final List<HourMinBean> hmList = getHourMin();

		// 左边按钮
		if (!TextUtils.isEmpty(cancel)) {
			Button btn_cancel = (Button) view.findViewById(R.id.dialog_btn_cancel);
			btn_cancel.setVisibility(View.VISIBLE);
			btn_cancel.setText(cancel);
			btn_cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}

		// 右边按钮
		if (!TextUtils.isEmpty(ensure)) {
			final Button btn_ensure = (Button) view.findViewById(R.id.dialog_btn_ensure);
			btn_ensure.setVisibility(View.VISIBLE);
			btn_ensure.setText(ensure);
			btn_ensure.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Wheel indexes map straight into the two lists captured above, so the
					// reported date comes from a list entry and not from an offset.
					YearMonthDayBean ymdBean = ymdList.get(wv_day.getCurrentItem());
					HourMinBean hmBean = hmList.get(wv_hour.getCurrentItem());
					int ret_year = ymdBean.getYear();
					int ret_month = ymdBean.getMonth(); 
					int ret_day = ymdBean.getDay(); 
					int ret_hour = hmBean.getHour(); 
					Bundle datas = new Bundle();
					datas.putInt("type", type);
					datas.putInt("year", ret_year);
					datas.putInt("month", ret_month);
					datas.putInt("day", ret_day);
					datas.putInt("hour", ret_hour);
					// The "date" string has the form year-MM-dd HH:00, with minutes fixed at "00"
					// because every hour entry carries minute 0.
					datas.putString("date", new StringBuffer().append(ret_year).append("-")
							.append(StringUtil.formatnum(ret_month, "00")).append("-").append(StringUtil.formatnum(ret_day, "00"))
							.append(" ").append(StringUtil.formatnum(ret_hour, "00")).append(":").append("00").toString());
					callBackListener.onClickCallBack(datas);
					dialog.dismiss();
				}
			});
		}
		
		if (barCorlor != 0) {
			RelativeLayout ret_dialogBar = (RelativeLayout) view.findViewById(R.id.dialogBar);
			ret_dialogBar.setBackgroundColor(context.getResources().getColor(barCorlor));
		}
		YearMonthDayWheelAdapter yearMonthDayWheelAdapter = new YearMonthDayWheelAdapter(context, ymdList);
		HourMinWheelAdapter hourMinWheelAdapter = new HourMinWheelAdapter(context, hmList);
		wv_day.setViewAdapter(yearMonthDayWheelAdapter);
		wv_day.setCyclic(false);
		// The hour wheel wraps around, so scrolling past 20 returns to 9; the day wheel does not
		// wrap.
		wv_hour.setCyclic(true);
		wv_hour.setViewAdapter(hourMinWheelAdapter);
		
		wv_day.setVisibleItems(7);
		wv_hour.setVisibleItems(7);

		// The day wheel opens on index 1, the day after the given one, and the hour wheel on index
		// 0, which is 9:00.
		wv_day.setCurrentItem(1);
		wv_hour.setCurrentItem(0);
	}
	
	/**
	 * 此方法用于设置对话框显示的位置
	 */
	private static void showDialog(Dialog dialog, View root, int style, boolean cancel) {
		// Gravity comes from style, the window is full-width with wrapped height, and the same
		// flag controls both back-key and outside-touch cancelling.
		Window window = dialog.getWindow();
		window.setGravity(style);
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		dialog.setContentView(root);
		dialog.setCancelable(cancel);
		dialog.setCanceledOnTouchOutside(cancel);
		dialog.show();
	}

	/**
	 * 获得12时次时刻
	 * @return
	 */
	private static List<HourMinBean> getHourMin(){
		List<HourMinBean> list = new ArrayList<HourMinBean>();
		// Produces hours 9 through 20, for example i = 11 gives 20:00, each with minute 0.
		for(int i = 0; i < 12; i++) {
			list.add(new HourMinBean(9 + i, 0));
		}
		return list;
	} 

	/**
	 * 获得日期集合
	 * @param initYear
	 * @param initMonth
	 * @param initDay
	 * @return
	 */
	private static List<YearMonthDayBean> getMonthDay(int initYear, int initMonth, int initDay) {
		List<YearMonthDayBean> list = new ArrayList<YearMonthDayBean>();
		// Builds 14 consecutive dates and rolls past the month end. Example: initDay 25 in a
		// 30-day month gives days 25–30 for i 0–5, then i = 6 gives 31 - 30 = 1 of the next month,
		// and i = 13 ends at day 8.
		for (int i = 0; i < 14; i++) {
			if (initDay + i <= getDay(initYear, initMonth)) {
				list.add(new YearMonthDayBean(initYear, initMonth, initDay + i));
			} else {
				// 超出当月天数后顺延到下个月
				int nextDay = initDay + i - getDay(initYear, initMonth);
				// December rolls over to month 1 of the next year; the rollover covers one month
				// step only, which is enough for 14 days.
				if (initMonth + 1 <= 12) {
					list.add(new YearMonthDayBean(initYear, initMonth + 1, nextDay));
				} else {
					list.add(new YearMonthDayBean(initYear + 1, 1, nextDay));
				}
			}
		}
		return list;
	}
	
	// 显示单选对话框
	public static void showSingleChoiceDialog(final Activity context, List<IllnessBean> list, final OnClickCallBackListener callBackListener, final int type, View anchor, boolean isCancelBtnEnable) {
		// 获取Dialog布局
		View view = LayoutInflater.from(context).inflate(R.layout.layout_singlechoice_dialog, null);
		// Lists of five or more items get a fixed height of a third of the screen, so the ListView
		// scrolls; shorter lists wrap their content.
		int height = list.size() >= 5 ? (AppUtil.getScreenHeight(context) / 3) : -2;

		// 创建PopupWindow
		final PopupWindow dialog = new PopupWindow(view, -1, height);
		dialog.setFocusable(true);
		dialog.setBackgroundDrawable(new PaintDrawable());
		// With an anchor the popup drops down below that view; without one it is pinned to the
		// bottom of the screen.
		if(anchor != null) {
			dialog.showAsDropDown(anchor, 0, 0);
		} else {
			dialog.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		}

		setAlpha(context, WINDOW_ALPHA_DARK);// 设置黑色背景
		dialog.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				setAlpha(context, 1f);// 设置透明背景
			}
		});
		
		// 左边按钮
		if (isCancelBtnEnable) {
			// Enabling cancel shows a localized cancel button and hides the ensure button, since
			// picking a row already confirms; when disabled the buttons keep their layout
			// visibility.
			Button btn_cancel = (Button) view.findViewById(R.id.dialog_btn_cancel);
			btn_cancel.setVisibility(View.VISIBLE);
			btn_cancel.setText(context.getResources().getString(R.string.basic_cancel));
			btn_cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			
			Button btn_ensure = (Button) view.findViewById(R.id.dialog_btn_ensure);
			btn_ensure.setVisibility(View.GONE);
		}
		
		ListView lv = (ListView) view.findViewById(R.id.single_lv);

		// 为lv创建adapter对象，并设置数据
		final SingleAdapter adapter = new SingleAdapter(context);
		adapter.setData(list);
		lv.setAdapter(adapter);

		// 实现Dialog点击item处理操作
		lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Subtracts header rows so position lines up with the index in list; with no
				// headers the two are equal.
				int p = position - lv.getHeaderViewsCount(); // 获取当前点击对应的实际数据的索引
				Bundle datas = new Bundle();
				datas.putInt("type", type);
				// The reported id is the bean's own id, which equals the array index when the list
				// came from generateData.
				datas.putInt("id", list.get(p).getId());
				datas.putString("name", list.get(p).getName());
				callBackListener.onClickCallBack(datas);
				dialog.dismiss();
			}
		});
	}
	
	/**
	 * 显示地区选择弹出框
	 * 
	 * @param callBackListener
	 */
	public static void showSystemDistrictialog(final Activity context, final int barCorlor, final String cancel, final String ensure,
			final OnClickCallBackListener callBackListener, int type) {
		// 这里的view就是我们自定义的布局
		View view = View.inflate(context, R.layout.layout_dialog_district, null);
		
		// 清空上次打开时读取的数据
		listProvince.clear();
		// The lists are cleared before reading so rows from a previous opening do not pile up.
		listCitys.clear();
		listAreas.clear();
		
		// 从数据库中 读取数据
		final SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(FilePathUtil.getZipPath()+"/dic.dat", null);
		// Top-level rows are those with parentId 0, read from the dic.dat file under the path that
		// FilePathUtil returns.
		Cursor cursor = database.rawQuery("select * from  DistrictBean where  parentId=0", null);
		int id = 0;
		String name = "";
		// Each row's id and name columns become one DistrictBean, kept in cursor order.
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					id = cursor.getInt(cursor.getColumnIndex("id"));
					name = cursor.getString(cursor.getColumnIndex("name"));
					
					MyUtil.showLog("省", name);
					DistrictBean districtBean = new DistrictBean();
					districtBean.setId(id);
					districtBean.setName(name);
					listProvince.add(districtBean);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		
		// The city list is seeded from the first province. It is skipped when the top-level
		// query returned no rows.
		cursor = listProvince.isEmpty() ? null : database.rawQuery("select * from  DistrictBean where  parentId=" + listProvince.get(0).getId(), null);
		// Same row loop as above, filling listCitys with the children of the first province.
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					id = cursor.getInt(cursor.getColumnIndex("id"));
					name = cursor.getString(cursor.getColumnIndex("name"));
					
					MyUtil.showLog("省", name);
					DistrictBean districtBean = new DistrictBean();
					districtBean.setId(id);
					districtBean.setName(name);
					listCitys.add(districtBean);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		
		// The area list is seeded from the first city of the first province, when there is one.
		cursor = listCitys.isEmpty() ? null : database.rawQuery("select * from  DistrictBean where  parentId=" + listCitys.get(0).getId(), null);
		// Same row loop, filling listAreas with the children of the first city.
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					id = cursor.getInt(cursor.getColumnIndex("id"));
					name = cursor.getString(cursor.getColumnIndex("name"));
					
					MyUtil.showLog("省", name);
					DistrictBean districtBean = new DistrictBean();
					districtBean.setId(id);
					districtBean.setName(name);
					listAreas.add(districtBean);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		
		// The district popup is fixed at half the screen height rather than wrapping its content.
		final PopupWindow dialog = new PopupWindow(view, -1, AppUtil.getScreenHeight(context) / 2);
		dialog.setFocusable(true);
		dialog.setBackgroundDrawable(new PaintDrawable());
		dialog.showAtLocation(view, Gravity.BOTTOM, 0, 0);

		setAlpha(context, WINDOW_ALPHA_DARK);// 设置黑色背景
		dialog.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				setAlpha(context, 1f);// 设置透明背景
			}
		});

		final WheelView wv_province = (WheelView) view.findViewById(R.id.wheel_province);
		wv_province.setVisibility(View.VISIBLE);
		final WheelView wv_city = (WheelView) view.findViewById(R.id.wheel_city);
		wv_city.setVisibility(View.VISIBLE);
		final WheelView wv_district = (WheelView) view.findViewById(R.id.wheel_district);
		wv_district.setVisibility(View.VISIBLE);

		// 左边按钮
		if (!TextUtils.isEmpty(cancel)) {
			Button btn_cancel = (Button) view.findViewById(R.id.dialog_btn_cancel);
			btn_cancel.setVisibility(View.VISIBLE);
			btn_cancel.setText(cancel);
			btn_cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}

		// 右边按钮
		if (!TextUtils.isEmpty(ensure)) {
			final Button btn_ensure = (Button) view.findViewById(R.id.dialog_btn_ensure);
			btn_ensure.setVisibility(View.VISIBLE);
			btn_ensure.setText(ensure);
			btn_ensure.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// Wheel indexes are used directly as list indexes; an empty list or a
						// missing adapter makes get throw, which the catch below turns into a
						// toast.
						DistrictBean province = listProvince.get(wv_province.getCurrentItem());
						DistrictBean city = listCitys.get(wv_city.getCurrentItem());
						DistrictBean district = listAreas.get(wv_district.getCurrentItem());
						int retProvinceId = province.getId();
						int retCityId = city.getId();
						int retDistrictId = district.getId();
						String retProvinceName = province.getName();
						String retCityName = city.getName();
						String retDistrictName = district.getName();
						String areaName = retProvinceName;
						// The reported name is the most specific level with a nonzero id: district
						// first, then city, else the province.
						if (retDistrictId != 0) {
							areaName = retDistrictName;
						} else {
							if (retCityId != 0) {
								areaName = retCityName;
							}
						}
						Bundle datas = new Bundle();
						datas.putInt("type", type);
						datas.putInt("provinceId", retProvinceId);
						datas.putInt("cityId", retCityId);
						datas.putInt("districtId", retDistrictId);
						datas.putString("provinceName", retProvinceName);
						datas.putString("cityName", retCityName);
						datas.putString("districtName", retDistrictName);
						datas.putString("name", areaName);
						callBackListener.onClickCallBack(datas);
						dialog.dismiss();
					} catch (Exception e) {
						// On any failure a data-error toast is shown instead of calling back.
						ToastUtil.showToast(ResLoader.String(context, R.string.basic_data_error));
						return;
					} finally {
						// The finally block dismisses the popup on both paths, including after the
						// return in catch, so it always closes on ensure.
						dialog.dismiss();
					}
				}
			});
		}

		if (barCorlor != 0) {
			RelativeLayout ret_dialogBar = (RelativeLayout) view.findViewById(R.id.dialogBar);
			ret_dialogBar.setBackgroundColor(context.getResources().getColor(barCorlor));
		}
		// With no top-level rows the method returns before any adapter or listener is set, leaving
		// the wheels empty.
		if(listProvince == null || listProvince.size() == 0){
			return;
		}
		// The adapters are given the shared static lists themselves, and the change listeners
		// below replace the city and district adapters after refilling those lists.
		DistrictWheelAdapter districtWheelAdapter1 = new DistrictWheelAdapter(context, listProvince);
		DistrictWheelAdapter districtWheelAdapter2 = new DistrictWheelAdapter(context, listCitys);
		DistrictWheelAdapter districtWheelAdapter3 = new DistrictWheelAdapter(context, listAreas);
		wv_province.setViewAdapter(districtWheelAdapter1);
		wv_province.setCyclic(false);
		// The district wheels show 10 rows, against 7 for the date pickers.
		wv_province.setVisibleItems(10);
		wv_city.setViewAdapter(districtWheelAdapter2);
		wv_city.setCyclic(false);
		wv_city.setVisibleItems(10);
		wv_district.setViewAdapter(districtWheelAdapter3);
		wv_district.setCyclic(false);
		wv_district.setVisibleItems(10);
		// 添加change事件
		wv_province.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// A new province reloads its cities and resets the city wheel to 0, then reloads
				// the areas of that first city and resets the district wheel too.
				DistrictBean province = listProvince.get(newValue);
				int provinceId = province.getId();
				listCitys.clear();
				Cursor cursor = database.rawQuery("select * from  DistrictBean where  parentId=" + provinceId, null);
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						do {
							int id = cursor.getInt(cursor.getColumnIndex("id"));
							String name = cursor.getString(cursor.getColumnIndex("name"));
							DistrictBean districtBean = new DistrictBean();
							districtBean.setId(id);
							districtBean.setName(name);
							listCitys.add(districtBean);
						} while (cursor.moveToNext());
					}
					cursor.close();
				}
				// Stores the selected province index in the static field.
				currentProvince = newValue;
				DistrictWheelAdapter districtWheelAdapter2 = new DistrictWheelAdapter(context, listCitys);
				wv_city.setViewAdapter(districtWheelAdapter2);
				// Setting index 0 after swapping adapters keeps the city index valid even when the
				// new province has fewer cities.
				wv_city.setCurrentItem(0);
				
				listAreas.clear();
				// A newly chosen province without cities leaves the area list empty.
				cursor = listCitys.isEmpty() ? null : database.rawQuery("select * from  DistrictBean where  parentId=" + listCitys.get(0).getId(), null);
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						do {
							int id = cursor.getInt(cursor.getColumnIndex("id"));
							String name = cursor.getString(cursor.getColumnIndex("name"));
							DistrictBean districtBean = new DistrictBean();
							districtBean.setId(id);
							districtBean.setName(name);
							listAreas.add(districtBean);
						} while (cursor.moveToNext());
					}
					cursor.close();
				}
				DistrictWheelAdapter districtWheelAdapter3 = new DistrictWheelAdapter(context, listAreas);
				wv_district.setViewAdapter(districtWheelAdapter3);
				wv_district.setCurrentItem(0);
			}
		});
		// 添加change事件
		wv_city.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// listCitys.get(newValue) relies on the city wheel's adapter holding this same
				// list, which the province listener keeps true by refilling it first.
				listAreas.clear();
				Cursor cursor = database.rawQuery("select * from  DistrictBean where  parentId=" + listCitys.get(newValue).getId(), null);
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						do {
							int id = cursor.getInt(cursor.getColumnIndex("id"));
							String name = cursor.getString(cursor.getColumnIndex("name"));
							DistrictBean districtBean = new DistrictBean();
							districtBean.setId(id);
							districtBean.setName(name);
							listAreas.add(districtBean);
						} while (cursor.moveToNext());
					}
					cursor.close();
				}
				DistrictWheelAdapter districtWheelAdapter3 = new DistrictWheelAdapter(context, listAreas);
				wv_district.setViewAdapter(districtWheelAdapter3);
				wv_district.setCurrentItem(0);
			}
		});
	}
	
	/**
	 * 创建自定义控件dialog
	 * 
	 * @param callBackListener
	 *            回调监听
	 */
	public static void showYearHWDialog(final Activity context, final int barCorlor, final String cancel, final String ensure,
			final OnClickCallBackListener callBackListener, int value, String formatstr, final ChooseType chooseType) {

		// 这里的view就是我们自定义的布局
		View view = View.inflate(context, R.layout.layout_dialog_date_time, null);

		// Each ChooseType sets its own range and a default for a zero value; for a year the
		// default is the current year and the range is 1920 to the current year.
		switch (chooseType) {
		case TYPE_YEAR:
			int curYear = TimeUtil.getInstance().getCurrentYear();
			int ed_year = TimeUtil.getInstance().getCurrentYear();
			if (value == 0) {
				value = ed_year;
			}
			startValue = 1920;
			curValue = value;
			maxValue = curYear;
			break;
		case TYPE_HEIGHT:
			// Heights range from 50 to 280 and default to 160 when value is 0.
			if (value == 0) {
				value = 160;
			}
			startValue = 50;
			curValue = value;
			maxValue = 280;
			break;
		case TYPE_WEIGHT:
			// Weights range from 30 to 300 and default to 60 when value is 0.
			if (value == 0) {
				value = 60;
			}
			startValue = 30;
			curValue = value;
			maxValue = 300;
			break;
		// Any other ChooseType leaves startValue, curValue and maxValue as an earlier call left
		// them, including the initial zeros.
		default:
			break;
		}

		// 创建一个PopuWindow对象
		final PopupWindow dialog = new PopupWindow(view, -1, -2);
		dialog.setFocusable(true);
		dialog.setBackgroundDrawable(new PaintDrawable());
		dialog.showAtLocation(view, Gravity.BOTTOM, 0, 0);

		setAlpha(context, WINDOW_ALPHA_DARK);// 设置黑色背景
		dialog.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				setAlpha(context, 1f);// 设置透明背景
			}
		});

		final WheelView wv_year = (WheelView) view.findViewById(R.id.wheel_year);
		wv_year.setVisibility(View.VISIBLE);

		// 左边按钮
		if (!TextUtils.isEmpty(cancel)) {
			Button btn_cancel = (Button) view.findViewById(R.id.dialog_btn_cancel);
			btn_cancel.setVisibility(View.VISIBLE);
			btn_cancel.setText(cancel);
			btn_cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}

		// 右边按钮
		if (!TextUtils.isEmpty(ensure)) {
			final Button btn_ensure = (Button) view.findViewById(R.id.dialog_btn_ensure);
			btn_ensure.setVisibility(View.VISIBLE);
			btn_ensure.setText(ensure);
			btn_ensure.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// startValue is read from the static field at click time, so the reported
					// value is the index plus whatever range was set most recently.
					int n_value = wv_year.getCurrentItem() + startValue; // 选中的数值
					Bundle datas = new Bundle();
					// The enum's ordinal is sent as the type, so reordering ChooseType constants
					// changes what callers receive.
					datas.putInt("type", chooseType.ordinal());
					datas.putInt("value", n_value);
					callBackListener.onClickCallBack(datas);
					dialog.dismiss();
				}
			});
		}
		
		if (barCorlor != 0) {
			RelativeLayout ret_dialogBar = (RelativeLayout) view.findViewById(R.id.dialogBar);
			ret_dialogBar.setBackgroundColor(context.getResources().getColor(barCorlor));
		}
		// formatstr is handed to the adapter as the display format for every number on the wheel.
		NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(context, startValue, maxValue, formatstr);
		wv_year.setViewAdapter(numericWheelAdapter1);
		wv_year.setCyclic(false);

		wv_year.setVisibleItems(7); // Number of items
		// Example: a height of 170 with start 50 selects index 120, and clicking ensure at that
		// index reports 120 + 50 = 170.
		wv_year.setCurrentItem(curValue - startValue);
	}
}
