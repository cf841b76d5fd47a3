/*
 * Profile screen that fills in the mender's name, avatar and verification label from the stored
 * mender, and opens the sub-pages behind its rows and text items. Tapping the avatar offers
 * gallery or camera, and either result is passed to the system crop activity, which writes a
 * 300x300 image to a temporary file. The cropped bitmap is uploaded under caller tag 104. On
 * success the new URL is shown, written into the stored mender and saved. Views come from
 * contentView, which is inflated in onCreateView, and onViewCreated must run initView before
 * initData and setListener because both use the views it finds.
 */
package com.draritra.mender.base.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draritra.mender.R;
import com.draritra.mender.base.config.GlobeConfig;
import com.draritra.mender.base.wapi.WAPI;
import com.draritra.mender.common.data.DataModule;
import com.draritra.mender.common.pub.FileUtil;
import com.draritra.mender.common.pub.ImageLoaderUtil;
import com.draritra.mender.common.pub.ImageUtil;
import com.draritra.mender.common.pub.StringUtil;
import com.draritra.mender.common.util.DialogUtil;
import com.draritra.mender.common.util.ToastUtil;
import com.draritra.mender.module.mine.activity.AccountActivity;
import com.draritra.mender.module.mine.activity.FrequentlyQuestionActivity;
import com.draritra.mender.module.mine.activity.MessageActivity;
import com.draritra.mender.module.mine.activity.MyEvaluateActivity;
import com.draritra.mender.module.mine.activity.MyIntegralActivity;
import com.draritra.mender.module.mine.activity.MyRecommedActivity;
import com.draritra.mender.module.mine.activity.MySettingsActivity;
import com.draritra.mender.module.mine.activity.MyWalletActivity;
import com.draritra.mender.module.mine.activity.WorkOrderActivity;
import com.draritra.mender.module.mine.request.UploadRequestBean;
import com.draritra.mender.module.pub.bean.MenderBean;
import com.draritra.mender.module.pub.response.UploadResponseBean;
import com.draritra.mender.module.pub.util.PublicUtil;
import com.draritra.mender.module.pub.util.RequestAPIUtil;
import com.draritra.mender.common.constant.Upload;

import java.io.File;

public class MineFragment extends BaseFragment {

	private RelativeLayout rel_mine_recommed;	//推荐有奖
	private RelativeLayout rel_mine_question;		//常见问题
	private RelativeLayout rel_mine_useinfo;		//个人资料
	private RelativeLayout rel_mine_setting;
	private RelativeLayout rel_mine_message;
	private TextView mine_integral;
	private TextView mine_wallet;
	private ImageView mine_head_img;	//头像
	private TextView tv_approve,tv_myorder,tv_mine_evaluate;			//审核状态
	private TextView tv_name;	//我的姓名
	/**
	 * Holds the last cropped avatar between the crop result and requestUpload, which reads it from
	 * here.
	 */
	private Bitmap bitmap; 		//头像
	/**
	 * Read from the global config in initData; if it is null, the header keeps the values from the
	 * layout.
	 */
	private MenderBean mender;
	
	/**
	 * Root view from onCreateView; initView searches it, so it must be inflated first.
	 */
	private View contentView;

	@Override
	public void initData() {
		mender = GlobeConfig.getMender();
		if(mender!=null) {
			tv_name.setText(StringUtil.StrTrim(mender.getName()));
			ImageLoaderUtil.displayRounded(WAPI.urlFormatRemote(StringUtil.StrTrim(mender.getImage())), mine_head_img, 150, R.drawable.default_head_man);
			// Any value other than 0, 1 or 2 falls through to the last branch and shows the
			// in-progress label.
			int verifyID = StringUtil.StrTrimInt(mender.getIsverify());
			  if(verifyID == 0) {
					tv_approve.setText(mActivity.getResources().getString(R.string.approve_none));		//未认证
				}else if(verifyID == 1){
					tv_approve.setText(mActivity.getResources().getString(R.string.approve_success));	//认证成功
				}else if(verifyID == 2){
					tv_approve.setText(mActivity.getResources().getString(R.string.approve_fail));	//认证失败
				}else {
					tv_approve.setText(mActivity.getResources().getString(R.string.approve_now));      //认证中
				}

		}
	}

	@Override
	public void initTitle() {
		setTitle(mActivity.getResources().getString(R.string.mine_title));
	}

	@Override
	public void initView() {
		rel_mine_recommed  = (RelativeLayout) contentView.findViewById(R.id.rel_mine_recommed);
		rel_mine_question  = (RelativeLayout) contentView.findViewById(R.id.rel_mine_question);
		rel_mine_useinfo  =  (RelativeLayout) contentView.findViewById(R.id.rel_mine_useinfo);
		rel_mine_setting  = (RelativeLayout) contentView.findViewById(R.id.rel_mine_setting);
		rel_mine_message  = (RelativeLayout) contentView.findViewById(R.id.rel_mine_message);
		mine_integral = (TextView) contentView.findViewById(R.id.mine_integral);
		mine_wallet    =(TextView) contentView.findViewById(R.id.mine_wallet);
	    mine_head_img = (ImageView)contentView.findViewById(R.id.mine_head_img);
	    tv_name = (TextView) contentView.findViewById(R.id.tv_name);
	    tv_approve = (TextView) contentView.findViewById(R.id.tv_approve);
	    tv_myorder = (TextView) contentView.findViewById(R.id.tv_myorder);
	    tv_mine_evaluate = (TextView) contentView.findViewById(R.id.tv_mine_evaluate);
	}

	  public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		    super.onActivityResult(requestCode, resultCode, intent);
		    // A local copy shadows the host-activity field; a cancelled result skips all three
		    // cases.
		    final Activity mActivity = this.mActivity;
		    if (resultCode != Activity.RESULT_CANCELED) {
		      switch (requestCode) {
		      	// Gallery pick: the chosen content URI goes straight to cropping, and a null
		      	// intent means nothing happens.
		      	case 107: // album pick
			          if (intent != null) {
			            startPhotoCrop(intent.getData());
			          }
			          break;
			        // Camera: the photo was written to the fixed "head" temp file passed as
			        // EXTRA_OUTPUT, so success is judged by that file existing, not by the
			        // returned intent.
			        case 108: // take picture
			          String fileName = PublicUtil.getTakePhotoTempFilename("head");
			          File file= new File(fileName);
			          if (file.exists()) {
			            startPhotoCrop(Uri.fromFile(file));
			          } else {
			            ToastUtil.showToast(getString(R.string.basic_data_load_pic_error));
			          }
			          break;
			        // Crop: the image is read back from the "head-crop" file that was given as
			        // crop output, not from the returned extras, which only need to be non-null.
			        // The camera file is deleted once the crop loads, while the crop file is
			        // deleted only after the upload succeeds.
			        case 109: // crop photo
			          if (intent != null) {
			            Bundle bundle = intent.getExtras();
			            if (bundle != null) {
			              Bitmap bitmap = ImageUtil.loadBitmapFromFile(PublicUtil.getTakePhotoTempFilename("head-crop"));
			              if (bitmap != null) {
			                FileUtil.deleteFile(PublicUtil.getTakePhotoTempFilename("head"));
			                // Kept in the field because requestUpload takes no argument and reads
			                // the bitmap from here.
			                this.bitmap = bitmap;
			                requestUpload(); //上传截取后的图片
			              }
			            }
			          }
			          break;
		      }
		    }
		  }

		  @SuppressWarnings("deprecation")
		public void onClick(View v) {
			  Bundle bundle;
		    super.onClick(v);
		    switch (v.getId()) {
		      case R.id.mine_head_img:// 头像
		        /**
		         * Select photo
		         */
		        String[] items = {getString(R.string.basic_pic_gallery), getString(R.string.basic_pic_camera)};
		        // Index 0 is the gallery entry and any other index is the camera, matching the
		        // order of items.
		        DialogUtil.createListDialog(mActivity, items, new DialogUtil.ListDialogCallback() {
		            @Override
		            public void onItemClick(int which) {
		              if (which == 0) {
		                /** album */
		                Intent intent = new Intent();
		                intent.setType("image/*");
		                intent.setAction(Intent.ACTION_GET_CONTENT);
		                startActivityForResult(intent, 107);
		              } else {
		                /** camera */
		                Intent cameraintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		                // Any earlier photo at the temp path is deleted first, because case 108
		                // treats an existing file as a successful capture.
		                String fileName = PublicUtil.getTakePhotoTempFilename("head");
		                File file= new File(fileName);
		                if (file.exists()) {
		                  file.delete();
		                }
		                cameraintent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		                startActivityForResult(cameraintent, 108);
		              }

		            }

		            }).show();
		        break;
		      case R.id.tv_myorder:// 我的工单
		    	  // Work orders open with type 0 in the bundle, which skip wraps under the "data"
		    	  // extra.
		    	  bundle=new Bundle();
		    	  bundle.putInt("type", 0);
		    	  skip(WorkOrderActivity.class,bundle,false);
		    	  break;
		      case R.id.tv_mine_evaluate:
		    	  skip(MyEvaluateActivity.class, false);
		    	  break;
		      case R.id.mine_wallet:
		    	  skip(MyWalletActivity.class, false);
		          break;
		      case R.id.mine_integral:
		    	  skip(MyIntegralActivity.class,false);
		          break;
		      case R.id.rel_mine_useinfo:
		    	  skip(AccountActivity.class,false);
		          break;
		      case R.id.rel_mine_message:
		    	  skip(MessageActivity.class,false);
		          break;
		      case R.id.rel_mine_recommed:
		    	  skip(MyRecommedActivity.class,false);
		    	  break;
		      case R.id.rel_mine_question:
		    	  skip(FrequentlyQuestionActivity.class, false);
		    	  break;
		      case R.id.rel_mine_setting:
		    	  skip(MySettingsActivity.class, false);
		    	  break;
		      default:
		        break;
		    }
		  }

		  @Override
		  public View onCreateView(LayoutInflater inflater, ViewGroup container,
				  Bundle savedInstanceState) {
			  // Inflated with a null root and kept in contentView for initView's lookups.
			  contentView = inflater.inflate(R.layout.fragment_mine, null);
			  return contentView;
		  }

		  public void onResume() {
			  super.onResume();
		  }

		  @Override
		  public <T> void onSuccessCallBack(T response, String caller) {
		    super.onSuccessCallBack(response, caller);
		    // Only the avatar upload, tagged 104 in requestUpload, is handled here; the caller
		    // string is matched by its suffix.
		    if (caller.endsWith(String.valueOf(104))) {
		      // The crop temp file is removed only after a successful upload.
		      FileUtil.deleteFile(PublicUtil.getTakePhotoTempFilename("head-crop"));
		      String strImage = StringUtil.StrTrim(((UploadResponseBean)response).getFileUrl());
		      ImageLoaderUtil.displayRoundedCorner(strImage, mine_head_img,180, R.drawable.default_head_man,null);

		      // Writes the new URL into the global mender and persists it, so later reads of the
		      // stored mender see the new avatar.
		      MenderBean menderBean = GlobeConfig.getMender();
		      menderBean.setImage(strImage);
			  DataModule.getInstance().saveLoginedMenderInfo(menderBean);
		    }
		  }

		  @Override
		  public void onViewCreated(View view, Bundle savedInstanceState) {
			  super.onViewCreated(view, savedInstanceState);
			  initTitle();
			  initView();
			  initData();
			  setListener();
		  }
		  
		  /*
		   * 接口交互
		   * */
		  private void requestUpload() {
			    // Builds the upload body from the cropped bitmap with the HEAD upload type and the
			    // mender id, then sends it with the flag set to true and caller tag 104, which
			    // onSuccessCallBack matches.
			    UploadRequestBean requestBean = new UploadRequestBean(PublicUtil.getUpload(bitmap, Upload.HEAD),
			        GlobeConfig.getMenderId());
			    RequestAPIUtil.requestAPI(this, mActivity, requestBean, UploadResponseBean.class, true,104);
			  }



		/**
		 * Each clickable item is routed to this fragment's onClick, which dispatches on view id;
		 * an item left out here never reacts.
		 */
		public void setListener() {
			rel_mine_recommed.setOnClickListener(this);
			rel_mine_question.setOnClickListener(this);
			rel_mine_useinfo.setOnClickListener(this);
			rel_mine_setting.setOnClickListener(this);
			mine_integral.setOnClickListener(this);
			mine_wallet.setOnClickListener(this);
			tv_myorder.setOnClickListener(this);
			mine_head_img.setOnClickListener(this);
			tv_mine_evaluate.setOnClickListener(this);
			rel_mine_message.setOnClickListener(this);
		}
		public void startPhotoCrop(Uri uri) {
			// Asks the system crop activity for a square crop scaled to 300x300 and written to the
			// "head-crop" temp file, which case 109 of onActivityResult reads back.
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");

			intent.putExtra("crop", "true");
			// aspectX aspectY 是宽高的比例
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			// outputX outputY 是裁剪图片宽高
			intent.putExtra("outputX", 300);
			intent.putExtra("outputY", 300);
			intent.putExtra("output",
					Uri.fromFile(new File(PublicUtil.getTakePhotoTempFilename("head-crop"))));
			intent.putExtra("return-data", true);

			startActivityForResult(intent, 109);
		}
}
