/*
 * Builds a car brand picker from the local SQLite file dic.dat. Brands are read into a
 * pinned-header list, sorted by the first letter of their pinyin, with a side letter bar to jump
 * between sections. Tapping a brand loads its series from the same database and opens a popup
 * where series can be checked (index 1). Confirming returns the checked series and the brand in a
 * "data" bundle with result code 101. When started with a "data" bundle holding "list" and "bean",
 * a delayed message 100 reopens that brand's popup with the earlier series pre-checked; the
 * popup's dismiss listener sets _carList to null, so that preset applies to one popup only.
 */
package com.draritra.mender.module.mission.activity;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.draritra.mender.R;
import com.draritra.mender.base.activity.BaseActivity;
import com.draritra.mender.common.pub.AppUtil;
import com.draritra.mender.common.pub.StringUtil;
import com.draritra.mender.common.util.DialogUtil;
import com.draritra.mender.common.util.ToastUtil;
import com.draritra.mender.common.view.CharacterParser;
import com.draritra.mender.common.view.PinnedHeaderListView;
import com.draritra.mender.common.view.PinyinComparator;
import com.draritra.mender.common.view.SideBar;
import com.draritra.mender.module.mine.adapter.CarServiceAdapter;
import com.draritra.mender.module.mission.adapter.ChooseModelAdapter;
import com.draritra.mender.module.pub.bean.CarBrandBean;
import com.draritra.mender.module.pub.bean.CarSeriesBean;
import com.draritra.mender.module.pub.util.FilePathUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChooseModelActivity  extends BaseActivity{

	private PinnedHeaderListView listView;
	private SideBar sideBar;
	private TextView dialog;
	private ChooseModelAdapter adapter;
	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;
	SQLiteDatabase database;
	/**
	 * Brand rows behind the main adapter; the adapter gets this same list before any rows are
	 * added, so initData fills and sorts it in place and then calls notifyDataSetChanged.
	 */
	private ArrayList<CarBrandBean> mList = new ArrayList<CarBrandBean>();

	private PopupWindow moreMenu;
	
	
	private View viewTitle;
	
	
	private int brandId;
	private String brandName;
	private int serviceId;
	private String serviceName;
	private int modelId;
	private String modelName;
	
	private int isService = 1;

	/**
	 * Brand whose series popup is open; set by a list tap or by message 100, and read by the
	 * popup's confirm button to stamp brandId on each series and to return as "bean".
	 */
	CarBrandBean selectedBrand;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_car);
		
		Bundle bd = getIntent().getBundleExtra("data");
		if(bd!=null){
			// Series and brand chosen on an earlier visit, passed back when this screen is
			// reopened; message 100 uses them to preselect.
			ArrayList<CarSeriesBean> _list = (ArrayList<CarSeriesBean>) bd.getSerializable("list");
			_carList = new ArrayList<>();
			_carList.addAll(_list);
			_carBrand = (CarBrandBean) bd.getSerializable("bean");
			
		}
		
		
		initTitle();
		initView();
		initData();
		setListener();
		
		//设置选中项
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				ChooseModelActivity.this.handler.sendEmptyMessage(100);
			}
		}, 500);
		
	}

	@Override
	public void initData() {
		// Opens or creates the dictionary file under the zip path; getServers reuses this same
		// connection on every brand tap.
		database = SQLiteDatabase.openOrCreateDatabase(FilePathUtil.getZipPath() + "/dic.dat", null);
		View view = getLayoutInflater().inflate(R.layout.listview_item_header, listView, false);
		listView.setPinnedHeader(view);
		adapter = new ChooseModelAdapter(this);
		listView.setAdapter(adapter);
		adapter.setData(mList);
		listView.setOnScrollListener(adapter);

		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();

		sideBar.setTextView(dialog);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				// -1 means no brand is filed under the touched letter, so the list stays where it
				// is.
				if (position != -1) {
					listView.setSelection(position);
				}
			}
		});

		// Each row becomes a CarBrandBean with id, name and image; an empty table makes
		// moveToFirst false and leaves mList, and so the list, empty.
		Cursor localCursor = database.rawQuery("select * from  CarBrandBean", null);
		if (localCursor != null){
			if (localCursor.moveToFirst()) {
				do {
					int id = localCursor.getInt(localCursor.getColumnIndex("id"));
					String name = localCursor.getString(localCursor.getColumnIndex("name"));
					String image = localCursor.getString(localCursor.getColumnIndex("image"));

					CarBrandBean cb = new CarBrandBean();
					cb.setId(id);
					cb.setName(name);
					cb.setImage(image);
					mList.add(cb);
				} while (localCursor.moveToNext());
			}
			localCursor.close();
		}
		// 汉字转换成拼音
		List<CarBrandBean> SourceDateList = filledData(mList);

		// 根据a-z进行排序源数据
		Collections.sort(mList, pinyinComparator);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 为ListView填充数据
	 */
	private List<CarBrandBean> filledData(ArrayList<CarBrandBean> date) {
		ArrayList<CarBrandBean> mSortList = new ArrayList<CarBrandBean>();
		for (CarBrandBean ct : date) {
			new CarBrandBean();
			// Letter rule: a trimmed name that is empty, has empty pinyin, or has pinyin whose
			// first character is not A–Z after uppercasing gets "#"; otherwise the first pinyin
			// letter is used, so pinyin "baoma" gives "B".
			String str = StringUtil.StrTrim(ct.getName());
			if("".equals(str)){
				ct.setSortLetters("#");
			}else{
				String pinyin = characterParser.getSelling(str);
				if (pinyin.equals("")) {
					ct.setSortLetters("#");
				} else {
					String sortString = pinyin.substring(0, 1).toUpperCase();
					if (sortString.matches("[A-Z]")) {
						ct.setSortLetters(sortString.toUpperCase());
					} else {
						ct.setSortLetters("#");
					}
				}
			}
			
			mSortList.add(ct);
		}
		return mSortList;

	}

	/**
	 * 车系
	 */
	private List<CarSeriesBean> getServers(int brandId){
		List<CarSeriesBean> _list = new ArrayList<>();
		
		// Series of one brand, ordered by the origin column; a brand with no rows gives an empty
		// list, which showMoreMenu shows as the no-series text.
		Cursor cursor = database.rawQuery("select * from  CarSeriesBean where brandId="+brandId+" order by origin", null);
		if (cursor != null){
			if (cursor.moveToFirst()) {
				do {
					int id = cursor.getInt(cursor.getColumnIndex("id"));
					String name = cursor.getString(cursor.getColumnIndex("name"));
					String image = cursor.getString(cursor.getColumnIndex("image"));
					String origin = cursor.getString(cursor.getColumnIndex("origin"));
					
					
					CarSeriesBean cb = new CarSeriesBean();
					cb.setId(id);
					cb.setName(name);
					cb.setImage(image);
					cb.setOrigin(origin);
					_list.add(cb);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		
		return _list;
	}
	

	/**
	 *更多选项菜单
	 */
	private void showMoreMenu(final List<CarSeriesBean> list){

		//判段传过来的值是否存在，存在则选中车系
		if(_carList!=null){
			// For each preset series, the first series in list with the same id is checked (index
			// 1); presets with no match are skipped, and once _carList is null nothing is
			// pre-checked.
			for (int i = 0; i < _carList.size(); i++) {
				CarSeriesBean b = _carList.get(i);

				for (int j = 0; j < list.size(); j++) {
					CarSeriesBean c = list.get(j);
					if(c.getId()==b.getId()){
						c.setIndex(1);
						
						break;
					}
				}
				
			}
		}
		
		
		View layout = View.inflate(this, R.layout.layout_car_menu, null);

		TextView textViewNull = (TextView) layout.findViewById(R.id.tv_null);
		final PinnedHeaderListView lvCar = (PinnedHeaderListView) layout.findViewById(R.id.lv_car);
		Button btnConfirm = (Button) layout.findViewById(R.id.btn_confirm);
		
		
		View view = getLayoutInflater().inflate(R.layout.listview_item_header, lvCar, false);
		lvCar.setPinnedHeader(view);
		
		
		// Width is 80% of the screen and height -1 (match parent); with the 20% x offset below, a
		// 1080 px screen gives an 864 px popup starting at 216 px, flush with the right edge.
		moreMenu = new PopupWindow(layout, (int)(AppUtil.getScreenWidth(this)*0.8), -1);
		moreMenu.setFocusable(true);
		moreMenu.setOutsideTouchable(true);
		moreMenu.update();
		// A background drawable is set so that the outside-touch setting takes effect and a tap
		// outside the popup dismisses it.
		moreMenu.setBackgroundDrawable(new PaintDrawable());
		moreMenu.showAsDropDown(viewTitle, (int)(AppUtil.getScreenWidth(this)*0.2), 0);
		
		// Dims the activity to half alpha while the popup is up; onDismiss puts it back to 1.0.
		DialogUtil.setAlpha(this, 0.5f);
		
		moreMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				//把值变为null
				_carList=null;
				DialogUtil.setAlpha(ChooseModelActivity.this, 1.0f);
			}
		});
		
		
		// The back key closes only the popup and consumes the event, so the activity itself is not
		// finished.
		layout.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean b = false;
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					moreMenu.dismiss();
					
					b=true;
				}
				
				return b;
			}
		});

		// Only a non-empty list gets a new CarServiceAdapter; otherwise the empty text shows and
		// _serviceAdapter keeps whatever an earlier popup left, which is why select-all checks it
		// for null.
		if (list != null && list.size() > 0) {
			textViewNull.setVisibility(View.GONE); 
			_serviceAdapter = new CarServiceAdapter(this);
			lvCar.setAdapter(_serviceAdapter);
			_serviceAdapter.setData(list);
			lvCar.setOnScrollListener(_serviceAdapter);

		} else {
			textViewNull.setVisibility(View.VISIBLE);
			textViewNull.setText("该品牌暂无车系");
		}
		
		
		Button btnSelectAll = (Button) layout.findViewById(R.id.btn_selectall);
		btnSelectAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Marks every series of this brand as checked.
				for (int i = 0; i < list.size(); i++) {
					CarSeriesBean c = list.get(i);
					c.setIndex(1);
				}
				if (_serviceAdapter != null) {
					_serviceAdapter.notifyDataSetChanged();
				}
			}
		});
		
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (list != null) {
					ArrayList<CarSeriesBean> _list = new ArrayList<>();
					for (int i = 0; i < list.size(); i++) {
						CarSeriesBean c = list.get(i);
						// Only series with index 1 are returned, each stamped with the selected
						// brand's id; for example 5 series with 2 checked return a list of 2.
						if(StringUtil.StrTrimInt(c.getIndex())==1){
							
							c.setBrandId(StringUtil.StrTrimInt(selectedBrand.getId()));
							
							_list.add(c);
						}
					}
					
					
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					
					// With nothing checked, the popup stays open and a toast asks the user to
					// choose a series.
					if(_list.size()>0){
						bundle.putSerializable("list", _list);
						bundle.putSerializable("bean", selectedBrand);
						intent.putExtra("data", bundle);
						
						
						
						setResult(101, intent);
						finish();
					}else{
						ToastUtil.showToast("请选择车系");
					}
					
				}
				
			}
		});
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void initTitle() {
		setTitle("选择车型");
		setTitleLeftBlue();
	}

	@Override
	public void initView() {
		listView = (PinnedHeaderListView) findViewById(R.id.listView);
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		
		viewTitle = findViewById(R.id.titlebar);
	}

	@Override
	public void setListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectedBrand = (CarBrandBean) listView.getItemAtPosition(position);
				// A null item is ignored, so no popup opens.
				if(selectedBrand!=null){
					brandId = StringUtil.StrTrimInt(selectedBrand.getId());
					brandName = StringUtil.StrTrim(selectedBrand.getName());
					isService=1;
					
					showMoreMenu(getServers(selectedBrand.getId()));
				}
			}
		});
	}
	
	

	
	Handler handler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				adapter.notifyDataSetChanged();
				break;
			
			case 100: //设置选中项
				// Runs only when both the preset series and brand came in through the intent;
				// after the first dismiss _carList is null, so a later message 100 does nothing.
				if(_carList!=null&&_carBrand!=null){
					
					selectedBrand = _carBrand;
					
					brandId = StringUtil.StrTrimInt(selectedBrand.getId());
					brandName = StringUtil.StrTrim(selectedBrand.getName());
					isService=1;
					
					showMoreMenu(getServers(selectedBrand.getId()));
				}
				break;

			default:
				break;
			}
			
			super.handleMessage(msg);
		}
	};
	
	
	private ArrayList<CarSeriesBean> _carList = null;
	private CarBrandBean _carBrand = null;
	private CarServiceAdapter _serviceAdapter = null;
}
