/*
 * Static helpers for the app's shared screens and services. They read files and turn them, or
 * bitmaps, into Base64 UploadBeans, and they size and clear eight cache directories from
 * FilePathUtil. They also lay out clickable impression labels in rows that wrap at the screen
 * width, look up car brands in dic.dat, and read or write integer settings through SharedUtil.
 * getAppRunningState feeds startApp, which launches the splash screen only when no process named
 * after the package is running.
 */
package com.draritra.mender.module.pub.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draritra.mender.R;
import com.draritra.mender.common.constant.BannerType;
import com.draritra.mender.common.data.SharedUtil;
import com.draritra.mender.common.pub.AppUtil;
import com.draritra.mender.common.pub.FileUtil;
import com.draritra.mender.common.pub.ImageUtil;
import com.draritra.mender.common.pub.StringUtil;
import com.draritra.mender.common.util.MyUtil;
import com.draritra.mender.module.login.activity.SplashScreenActivity;
import com.draritra.mender.module.mine.bean.ImpressionLabelBean;
import com.draritra.mender.module.pub.bean.CarBrandBean;
import com.draritra.mender.module.pub.bean.UploadBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;

public class PublicUtil {

	/**
	 * 读取文件的全部字节，失败时返回 null
	 */
	public static byte[] GetData(String path) {
		byte[] data = null;
		try {
			InputStream stream = new FileInputStream(path);
			data = new byte[stream.available()];
			stream.read(data);
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return data;
	}

	public static void addTextView(Context context, LinearLayout layout_product_signer_all) {
	}

	public static void addTextViewLayout(final Context context, LinearLayout layout_product_signer_all, final List<ImpressionLabelBean> list) {

		// The first row is added before any label, so an empty list still leaves one empty row in
		// the container.
		LinearLayout linearlayout = getLinear(context);
		layout_product_signer_all.addView(linearlayout);
		final int width = AppUtil.getScreenWidth(context);
		// UNSPECIFIED specs let each TextView report its natural width before it is attached.
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int viewWidth = 0;
		for (int i = 0; i < list.size(); i++) {

			final TextView textView = getText(context, list.get(i));
			textView.measure(w,h);
			// The tag keeps the label's list index so the click handler can find its bean.
			textView.setTag(i);
			viewWidth +=textView.getMeasuredWidth();
			MyUtil.showLog("4444",""+viewWidth);
			// Rows break once the running width passes the screen width minus 40 px; the margins
			// set in getText are not part of the measured width. Example: on a 720 px screen,
			// widths 300, 300 and 100 give 700 > 680 at the third label, so it starts a new row
			// and the running width resets to 100.
			if (viewWidth> width-40){
				MyUtil.showLog("111111","换行");
				viewWidth =textView.getMeasuredWidth();
				linearlayout = getLinear(context);
				layout_product_signer_all.addView(linearlayout);
				linearlayout.addView(textView);
			}else{
				linearlayout.addView(textView);
				MyUtil.showLog("222222","不换行");
			}
			// Each click flips the bean's status in the caller's list between 0 and 1 and swaps
			// the label between the orange and blue looks. Any status other than 0 is read as
			// selected and set back to 0.
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int status =StringUtil.StrTrimInt( list.get(StringUtil.StrTrimInt(textView.getTag())).getStatus());
					if(status==0){
						list.get(StringUtil.StrTrimInt(textView.getTag())).setStatus(1);
						textView.setBackgroundResource(R.drawable.label_orange);
						textView.setTextColor(context.getResources().getColor(R.color.orange_mine));
					}else{
						list.get(StringUtil.StrTrimInt(textView.getTag())).setStatus(0);
						textView.setBackgroundResource(R.drawable.label_blue);
						textView.setTextColor(context.getResources().getColor(R.color.blue_recommed));
					}
				}
			});
		}
	}

	/**
	 * 清空应用缓存数据
	 */
	public static boolean cleanAppCache(Context ct) {
		// getCacheLongSize sums these same eight directories; keep both lists in step.
		String[] arrFilePath = new String[] {
				FilePathUtil.getCachePath(),
				FilePathUtil.getCrashLogPath(),
				FilePathUtil.getDownloadPath(),
				FilePathUtil.getHeadPicPath(),
				FilePathUtil.getImageCachePath().getAbsolutePath(),
				FilePathUtil.getPicPath(),
				FilePathUtil.getLogPath(),
				FilePathUtil.getVoicePathString()
		};
		// Only an interrupted sleep makes the result false.
		boolean bln = true;
		for (String path : arrFilePath) {
			FileUtil.cleanCustomCache(path);
		}
		try {
			// Blocks the calling thread for 1.5 s before returning.
			Thread.sleep(1500);
		} catch (InterruptedException e) {
			e.printStackTrace();
			bln = false;
		}
		return bln;
	}

	/**
	 * 处理点击轮播图片的具体事件
	 *
	 * @param activity
	 * @param ext_text
	 * @param ext_url
	 */
	public static void doBannerClick(Context activity, String ext_text, String ext_url, Object... args) {
		if (!TextUtils.isEmpty(ext_text)) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			int position = 0;
			try {
				// Falls back to position 0 when args is empty or its first item is not an Integer,
				// because the exception is swallowed.
				position = (Integer) args[0];
			} catch (Exception e) {

			}

			if (StringUtil.isValidURLString(ext_text)) {
			} else if (!ext_text.startsWith(BannerType.ClickType.CUSTOM.getType())) {
			}

			else if (ext_text.contains("custom://goto_product/")) {
				String argStr = ext_text.substring("custom://goto_product/".length());
				if (StringUtil.pureNum(argStr)) { // 纯数字，商品
				}
			}
			// The activity is started only when some branch has put extras into the bundle.
			if (!bundle.isEmpty()) {
				intent.putExtra("data", bundle);
				activity.startActivity(intent);
			}
		}

	}

	/**
	 * 根据路径取得文件二进制，转成Base64编码
	 *
	 * @param path
	 * @return
	 */
	public static String encodeBase64File(String path) {
		String imgStr = null;
		try {
			File file = new File(path);
			FileInputStream inputFile = new FileInputStream(file);
			// The buffer size is the file length cast to int, and one read fills it; any exception
			// leaves the result null.
			byte[] buffer = new byte[(int) file.length()];
			inputFile.read(buffer);
			inputFile.close();
			// Base64.DEFAULT breaks the output into lines of 76 characters.
			imgStr = Base64.encodeToString(buffer, Base64.DEFAULT);
		} catch (Exception e) {
		}

		return imgStr;
	}

	/**
	 * 根据模板及内容来格式化字符串显示内容
	 *
	 * @param tpl
	 * @param args
	 * @return
	 */
	public static String formatString(String tpl, Object args) {
		// args is a single Object, so it fills exactly one format specifier: formatString("%d km",
		// 5) gives "5 km", while a template with two specifiers throws
		// MissingFormatArgumentException.
		return String.format(Locale.getDefault(), tpl, args);
	}

	/**
	 * 类型强制转换
	 *
	 * @param value
	 * @param <T>
	 * @return
	 */
	public static <T> Object formatValue(T value) {
		// Only null is replaced, by Integer 0; any non-null value, Float or Integer included, is
		// returned unchanged.
		if (value == null) {
			value = (T) Integer.valueOf(0);
		} else if (value instanceof Float) {
			if (value == null) {
				value = (T) Float.valueOf(0);
			}
		}
		else if (value instanceof Integer) {
			if (value == null) {
				value = (T) Integer.valueOf(0);
			}
		}

		return value;
	}

	/**
	 * 返回app运行状态
	 * 1:程序处于后台
	 * 2:程序处于前台
	 * -1:程序没有运行
	 */

	public static int getAppRunningState(Context context) {
		// ActivityManager 用户获取系统服务
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(android.content.Context.ACTIVITY_SERVICE);
		// Returns on the first process whose name equals the package name: 1 if its importance is
		// not IMPORTANCE_FOREGROUND, 2 if it is, and -1 when no process matches.
		List<ActivityManager.RunningAppProcessInfo> runningProcessInfo = activityManager.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo appProcess : runningProcessInfo) {

			if (appProcess.processName.equals(context.getPackageName())) {
				if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					MyUtil.showLog(context.getPackageName(), "处于后台" + appProcess.processName);
					return 1;
				} else {
					MyUtil.showLog(context.getPackageName(), "处于前台" + appProcess.processName);
					return 2;
				}
			}
		}
		return -1;

	}

	public static LinearLayout getLinear(Context context) {
		LinearLayout linearlayout = new LinearLayout(context);
		// Each row spans the parent's width and wraps its height, placing labels left to right.
		LinearLayout.LayoutParams pLinear = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		linearlayout.setLayoutParams(pLinear);
		linearlayout.setOrientation(LinearLayout.HORIZONTAL);
		return linearlayout;
	}

	/**
	 * 获得缓存总字节数，空目录会被删除
	 */
	public static long getCacheLongSize(){
		String[] arrFilePath = new String[] {
				FilePathUtil.getCachePath(),
				FilePathUtil.getCrashLogPath(),
				FilePathUtil.getDownloadPath(),
				FilePathUtil.getHeadPicPath(),
				FilePathUtil.getImageCachePath().getAbsolutePath(),
				FilePathUtil.getPicPath(),
				FilePathUtil.getLogPath(),
				FilePathUtil.getVoicePathString()
		};
		long totalSize = 0;
		for (int i=0; i<arrFilePath.length; i++) {
			File file = new File(arrFilePath[i]);
			long fileSize = FileUtil.getFileSize(file);
			// A path whose size is 0 is deleted and adds nothing. Example: sizes 0, 1024 and 2048,
			// with the rest 0, give 3072, and every zero-size path is removed.
			if (fileSize==0)
				file.delete();
			else
				totalSize+=fileSize;
		}

		return totalSize;
	}

	/**
	 * 获得缓存大小
	 *
	 * @return
	 */
	public static String getCacheSize() {
		// Reading the size also deletes empty cache paths as a side effect.
		return FileUtil.formatFileSize(getCacheLongSize());
	}

	/**根据id来获取品牌
	 * @param id
	 * @return CarBrandBean
	 */
	public static CarBrandBean getCarBrand(int id){
		// A new bean is returned even when no row matches, with its fields left at their defaults.
		CarBrandBean bean = new CarBrandBean();
		Cursor cursor =null;
		// Opens dic.dat under the zip path; the database is closed once the lookup is done.
		SQLiteDatabase database=SQLiteDatabase.openOrCreateDatabase(FilePathUtil.getZipPath()+"/dic.dat",null);
		cursor=database.rawQuery("select * from  CarBrandBean where id=" + id, null);
		if(cursor!=null){
			if(cursor.moveToFirst()){
				do {
					int red = cursor.getInt(cursor.getColumnIndex("id"));
					String name = cursor.getString(cursor.getColumnIndex("name"));
					String image = cursor.getString(cursor.getColumnIndex("image"));
					// If several rows share the id, the values of the last row are kept.
					bean.setId(red);
					bean.setName(name);
					bean.setImage(image);
				}while (cursor.moveToNext());
			}
			cursor.close();
		}
		database.close();
		return bean;
	}

	public static int getIntValue(String key, int default_value) {
		return SharedUtil.getInt(key, default_value);
	}



	public static TextView getText(Context context, ImpressionLabelBean bean) {
		// New labels start in the blue look that the click handler in addTextViewLayout also uses
		// for status 0.
		TextView textview=new TextView(context);
		textview.setPadding(5, 5, 5, 5);
		textview.setText(StringUtil.StrTrim(bean.getName()));
		MyUtil.showLog("33333333",StringUtil.StrTrim(bean.getName()));
		LinearLayout.LayoutParams textviewLLayout=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		textviewLLayout.setMargins(5, 5, 5, 5);
		textview.setLayoutParams(textviewLLayout);
		textview.setBackgroundResource(R.drawable.label_blue);
		textview.setTextColor(context.getResources().getColor(R.color.blue_recommed));
		textview.setGravity(Gravity.CENTER);
		return textview;
	}

	public static String getTakePhotoTempFilename(String filename) {
		String path = FilePathUtil.getImageCachePath().getAbsolutePath();
		// Example: filename "abc" gives "<image cache path>/tmp-abc.jpg".
		return String.format(Locale.CHINESE, "%s/tmp-%s.jpg", path, filename);
	}

	public static UploadBean getUpload(Bitmap bitmap, int type) {
		// A null bitmap yields null rather than an empty UploadBean.
		if (bitmap == null)
			return null;

		UploadBean upBean = new UploadBean();
		upBean.setFileType("jpg"); // 目前只限定jpg 类型
		upBean.setType(type);
		upBean.setFile(Base64.encodeToString(ImageUtil.Bitmap2Bytes(bitmap), Base64.DEFAULT));
		return upBean;
	}

	/**
	 * 根据文件 设置上传 bean
	 * @param file
	 * @param type
	 * @return
	 */
	public static UploadBean getUploadByFile(File file, String filetype, int type) {
		// A null, non-file or missing path yields null, as does an empty or failed encoding, so
		// callers must check the result.
		if (file == null || !file.isFile() || !file.exists())
			return null;

		UploadBean upBean = new UploadBean();
		upBean.setFileType(filetype);
		upBean.setType(type);
		String base64Encode = encodeBase64File(file.getAbsolutePath());
		if (TextUtils.isEmpty(base64Encode))
			return null;
		else {
			upBean.setFile(base64Encode);
			return upBean;
		}
	}

	public static String saveCrashLogToFile(String filename, String content) {
		return null;
	}

	/**
	 * 保存整型配置值
	 * @param key
	 * @param value
	 */
	public static void setIntValue(String key, int value) {
		SharedUtil.setInt(key, value);
	}

	/**
	 * 设置View的位置
	 * @param view
	 * @param X
	 */
	public static void setLayoutX(View view, int X) {
		// Keeps the current top and bottom margins, sets the left margin to X and the right margin
		// to X plus the stored width; X 100 with width 200 gives 100 and 300. The new params are
		// RelativeLayout.LayoutParams built from margins only, so the parent must be a
		// RelativeLayout, and any earlier alignment rules are dropped.
		ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(view.getLayoutParams());
		margin.setMargins(X,margin.topMargin,X+margin.width,margin.bottomMargin);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(margin);
		view.setLayoutParams(layoutParams);
	}

	/**
	 * 冷启动app
	 * @param context
	 */
	public static void startApp(Context context){
		// Only the not-running state -1 launches SplashScreenActivity; the background and
		// foreground states leave the app as it is.
		if (getAppRunningState(context)==-1){
			MyUtil.showLog("当前app没有运行  启动 app ");
			Intent launchIntent = new Intent();
			launchIntent.setClass(context, SplashScreenActivity.class);
			context.startActivity(launchIntent);
		}

	}
}
