/*
 * Shows a Baidu map centred on one point passed in by the caller and marks that point with an
 * icon. onCreate runs initView first so the map view exists. It then runs initData, which reads
 * latitude and longitude from the "data" bundle and calls initMap. initMap sets up the controls
 * and gestures, configures the application-wide location client and places the marker. The
 * lifecycle methods forward resume, pause and destroy to the map view.
 */
package com.draritra.mender.module.pub.activity;

import android.os.Bundle;
import android.widget.ImageButton;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.draritra.mender.R;
import com.draritra.mender.base.activity.BaseActivity;
import com.draritra.mender.base.application.MyApplication;

import java.util.ArrayList;

public class BaiDuMapActivity extends BaseActivity {

    private LocationClient mLocationClient;
    public static ArrayList<LatLng> points = new ArrayList<LatLng>();
    private final static int SETLOCATION = 1;
    private MapView mMapView = null;
    private BaiduMap mBaiduMap;
    private  float latitude;
    private  float longitude;
    private boolean bloodMap = false;
    private int index=0;
    private Polyline mMarkerPolyLine;
    private Marker mMarkerA;
    private ImageButton map_all_screen, sport_share;
    private BitmapDescriptor bdA;
    private OverlayOptions ooA;
    private Boolean bl = true;
    private PolylineOptions ooPolyline;
    // 设置一个缩放级别
    private MapStatus mMapStatus;

    /**
     * Must run after initView and after latitude and longitude are read, because it uses mMapView
     * and both coordinates.
     */
    private void initMap() {
        bdA = BitmapDescriptorFactory.fromResource(R.drawable.shop_gps);
        mMapView.removeViewAt(1);
        mMapView.showZoomControls(true);// 显示缩放按钮
        mMapView.showScaleControl(true);// 显示比例尺
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        mBaiduMap.setMyLocationEnabled(true);// 显示我的位置
        // 地图手势全设为true
        UiSettings mUiSettings = mBaiduMap.getUiSettings();
        mUiSettings.setAllGesturesEnabled(true);
        mUiSettings.setOverlookingGesturesEnabled(true);
        mUiSettings.setZoomGesturesEnabled(true);
        // The location client is shared through MyApplication, so the options set below apply to
        // every user of it, not only to this screen.
        mLocationClient = MyApplication.mLocationClient;
        ooPolyline = new PolylineOptions();
        LocationClientOption option=new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        // Requests a location update every 5 * 1000 = 5000 milliseconds, reported in bd09ll,
        // Baidu's latitude and longitude system.
        option.setScanSpan(5 * 1000);
        option.setIsNeedAddress(true);// 可选择是否需要详细的地址
        option.setNeedDeviceDirect(true);
        mLocationClient.setLocOption(option);
        // The float coordinates widen to double here; a key missing from the bundle gives 0,
        // placing the centre at latitude 0, longitude 0.
        LatLng ll = new LatLng(latitude,longitude);
        // Zoom level 18 sets a close view centred on the passed point.
        mMapStatus = new MapStatus.Builder().target(ll).zoom(18).build();

        // 初始化一个缩放级别，AND 将屏幕中心设置为指定区域
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
                .newMapStatus(mMapStatus);
        mBaiduMap.setMapStatus(mMapStatusUpdate);
        ooA = new MarkerOptions().position(new LatLng(latitude, longitude))
                .icon(bdA);
        // The marker uses the same point as the map centre, so the icon starts in the middle of
        // the screen.
        mMarkerA = (Marker) (mBaiduMap.addOverlay(ooA));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baidu_map);
        initTitle();
        initView();
        initData();
        setListener();
    }

    @Override
    public void setListener() {

    }

    @Override
    public void initView() {
        mMapView = (MapView) findViewById(R.id.bmapView);
    }

    @Override
    public void initData() {
        // The caller must supply the "data" bundle; without it the bundle is null and getFloat
        // throws NullPointerException.
        Bundle bundle=getIntent().getBundleExtra("data");
        latitude = bundle.getFloat("latitude");
        longitude = bundle.getFloat("longitude");
        initMap();


    }

    @Override
    public void initTitle() {
        setTitleLeftBlue();
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        // The map is paused before the activity, the reverse of the order used in onResume.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (mBaiduMap != null) {
            // The location layer is switched off before the map view is destroyed, and the field
            // is then set to null so nothing uses the view afterwards.
            mBaiduMap.setMyLocationEnabled(false);
        }
        mMapView.onDestroy();
        mMapView = null;
        super.onDestroy();
    }

}
