/*
 * Lists car brands read from a local SQLite file, sorted by the first letter of each name's
 * spelling, with a pinned section header and a side letter bar for jumping. initData opens the
 * database, binds the adapter to mList, fills mList from the CarBrandBean table, tags each entry
 * with a sort letter, sorts it, and then tells the adapter to redraw. The confirm button returns
 * each brand whose index value is 1 to the caller with result code 202.
 */
package com.draritra.mender.module.mine.activity;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.draritra.mender.R;
import com.draritra.mender.base.activity.BaseActivity;
import com.draritra.mender.common.pub.StringUtil;
import com.draritra.mender.common.view.CharacterParser;
import com.draritra.mender.common.view.PinnedHeaderListView;
import com.draritra.mender.common.view.PinyinComparator;
import com.draritra.mender.common.view.SideBar;
import com.draritra.mender.module.mine.adapter.ChooseCarAdapter;
import com.draritra.mender.module.pub.bean.CarBrandBean;
import com.draritra.mender.module.pub.util.FilePathUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** 
 * @ClassName: ChooseCarActivity 
 */
public class ChooseCarActivity extends BaseActivity {
	private View viewTitle;
	private PopupWindow moreMenu;

	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;
	private PinnedHeaderListView listView;
	private ChooseCarAdapter adapter;

	
	private int brandId;
	private int modelId;
	private int serviceId;
	private String brandName;
	private String modelName;
	private String serviceName;
	private ArrayList<CarBrandBean> mList = new ArrayList<CarBrandBean>();
	private SideBar sideBar;
	SQLiteDatabase database;
	private TextView dialog;
	
	/**
	 * 为每个品牌填充排序用的首字母
	 **/
	private List<CarBrandBean> filledData(ArrayList<CarBrandBean> date){
		List<CarBrandBean> carList = new ArrayList<CarBrandBean>();
		
		for(CarBrandBean sortModel : date){
			String name = "";
			CarBrandBean myModel = new CarBrandBean();
			
			// Sort letter rule: an empty trimmed name, an empty spelling, or a first spelled
			// character outside A-Z all give "#". For example, a spelling starting with "b" gives
			// "B", and one starting with "4" gives "#".
			name = StringUtil.StrTrim(sortModel.getName());
			//汉字转换成拼音
			if("".equals(name)){
				sortModel.setSortLetters("#");
			}else {
				String pinyin = characterParser.getSelling(name);
				if(pinyin.equals("")){
					sortModel.setSortLetters("#");
				}else {
					String sortString = pinyin.substring(0, 1).toUpperCase();
					// 正则表达式，判断首字母是否是英文字母
					if (sortString.matches("[A-Z]")) {
						sortModel.setSortLetters(sortString.toUpperCase());
					} else {
						sortModel.setSortLetters("#");
					}
				}
			}
			
			// The same objects are tagged in place, so the caller's list carries the letters too.
			carList.add(sortModel);
		}
		
		return carList;
	}

    @Override
    public void initData() {
    	//打开品牌数据库
    	database = SQLiteDatabase.openOrCreateDatabase(FilePathUtil.getZipPath()+ "/dic.dat", null);
    	
    	View itemHeader = getLayoutInflater().inflate(R.layout.listview_item_header, listView, false);
		listView.setPinnedHeader(itemHeader);
		
		adapter = new ChooseCarAdapter(this);
		listView.setAdapter(adapter);
		// The adapter receives mList itself, so rows added and sorted later appear after
		// notifyDataSetChanged.
		adapter.setData(mList);
		listView.setOnScrollListener(adapter);
		
		// Must be set before filledData runs below, because it is called for every name.
		characterParser = CharacterParser.getInstance();

		pinyinComparator = new PinyinComparator();  

		sideBar.setTextView(dialog);

		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				// A value of -1 means no brand carries that letter, so the list stays where it is.
				if (position != -1) {
					listView.setSelection(position);
				}
			}
		});
	     
	     //取出数据，将数据添加到mlist数据中
	     Cursor cursor = database.rawQuery("select * from  CarBrandBean", null);
         if ( cursor != null ) {
         	if(cursor.moveToFirst()){
         		do{
         			int id = cursor.getInt(cursor.getColumnIndex("id"));
    				String name = cursor.getString(cursor.getColumnIndex("name"));
    				String image = cursor.getString(cursor.getColumnIndex("image"));
    				
    				CarBrandBean pacbean = new CarBrandBean();
    				pacbean.setId(id);
    				pacbean.setName(name);
    				pacbean.setImage(image);
    				mList.add(pacbean);
         		}while(cursor.moveToNext());
         	}
 			cursor.close();  
 		}         
 		
 		
 		// Sets sort letters on the mList entries, which the comparator that sorts mList then
 		// reads.
 		List<CarBrandBean> newList = filledData(mList);
    	
 		// 根据a-z进行排序
    	Collections.sort(mList, pinyinComparator);
    	
    	adapter.notifyDataSetChanged();
    	
    	
		}
    
	@Override
	public void initTitle() {
		setTitle("选择车型");
		setTitleLeftBlue();
		setTitleRightBlue(getString(R.string.basic_confirm));		
	}
	
    @Override
    public void initView() {
        listView = (PinnedHeaderListView) findViewById(R.id.listView);
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		viewTitle = findViewById(R.id.titlebar);
    }

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_right:
			ArrayList<CarBrandBean> list = new ArrayList<CarBrandBean>();
			for(int i=0; i<mList.size(); i++) {
				// Only entries whose index value converts to 1 are returned.
				if(StringUtil.StrTrimInt(mList.get(i).getIndex()) == 1) {
					CarBrandBean bean = mList.get(i);
					list.add(bean);
				}
			}
			// With nothing chosen, the activity closes without setting a result, so the caller
			// sees the default result code.
			if(list.size() > 0) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("list", list);
				intent.putExtra("bundle", bundle);
				setResult(202, intent);
			}
			finish();
			break;
		default:
			break;
		}
	}
   
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_choose_car);
        // Order matters: initView finds the list and side bar that initData then configures.
        initTitle();
        initView();
        initData();
        setListener();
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
	public void setListener() {

	}
	
}
