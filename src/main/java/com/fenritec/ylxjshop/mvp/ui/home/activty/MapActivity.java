/*
 * Shows one service point on a 2D map. The point arrives as a serializable extra; init centres the
 * camera on it and draws a marker that stores the point itself. getInfoWindow reads that object
 * back to fill a custom info window with name, address and phone. Tapping the window shows a toast
 * with the point's name. Each lifecycle callback is forwarded to the MapView after the superclass
 * call.
 */
package com.fenritec.ylxjshop.mvp.ui.home.activty;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.fenritec.ylxjshop.R;
import com.fenritec.ylxjshop.mvp.annotation.Bind;
import com.fenritec.ylxjshop.mvp.base.BaseActivity;
import com.fenritec.ylxjshop.mvp.base.BaseApplication;
import com.fenritec.ylxjshop.mvp.base.BasePresenter;
import com.fenritec.ylxjshop.mvp.entity.ServicePoint;

public class MapActivity extends BaseActivity implements AMap.InfoWindowAdapter {
    @Bind(R.id.title_text)
    private TextView mTitleText;
    @Bind(R.id.title_right)
    private ImageButton mTitleRight;
    @Bind(R.id.title_left)
    private ImageButton mTitleLeft;
    @Bind(R.id.mv_location_map)
    private MapView mapView;
    private CameraUpdate mUpdata;
    private AMap aMap;
    private UiSettings mUiSettings;
    /**
     * The marker title is the point's name, set in drawMarkers.
     */
    AMap.OnInfoWindowClickListener listener = new AMap.OnInfoWindowClickListener() {
        @Override
        public void onInfoWindowClick(Marker marker) {
            showToast(marker.getTitle());
        }
    };

    /**
     * Latitude and longitude come as strings and are parsed with Double.valueOf; a null or
     * unparsable value throws, and init's catch logs it.
     */
    private void drawMarkers(ServicePoint.ServicePointList item) {
        Marker marker = aMap.addMarker(new MarkerOptions()
                .position(new LatLng(Double.valueOf(item.getLatitude()) ,
                        Double.valueOf(item.getLongitude())))
                .title(item.getName())
                .icon(BitmapDescriptorFactory
                        .defaultMarker(BitmapDescriptorFactory.HUE_AZURE))
                .draggable(true));
        // Attaches the point to the marker so setViewContent can rebuild the window from it.
        marker.setObject(item);
        // Opens the info window right away, without waiting for a tap.
        marker.showInfoWindow();
    }

    private void setViewContent(Marker  marker, View view){
       // Assumes every marker carries a ServicePointList, which holds for markers added by
       // drawMarkers.
       ServicePoint.ServicePointList item = (ServicePoint.ServicePointList) marker.getObject();
        TextView tv_map_title = (TextView) view.findViewById(R.id.tv_map_title);
        TextView et_map_address = (TextView) view.findViewById(R.id.et_map_address);
        TextView et_map_tel = (TextView) view.findViewById(R.id.et_map_tel);
        tv_map_title.setText(item.getName());
        et_map_address.setText(item.getAddress());
        et_map_tel.setText(item.getPhonenumber());
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Returns null because getInfoWindow supplies the whole window view.
        return null;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Getting view from the layout file map_info_window
        View v = LayoutInflater.from(this).inflate(R.layout.map_info_window, null);
        setViewContent(marker, v);
        return v;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_map;
    }

    @Override
    protected void init() {
        if (mapView != null) {
            try {
                // A missing extra gives null, and the NullPointerException from the camera setup
                // is caught below, leaving the map without a marker.
                ServicePoint.ServicePointList item = (ServicePoint.ServicePointList) getIntent().getSerializableExtra("ServicePointList");
                // 初始化地图，不显示定位蓝点
                aMap = mapView.getMap();
                // Traffic is shown and the location dot is off, so the style set next does not
                // show on screen.
                aMap.setTrafficEnabled(true);
                aMap.setMyLocationEnabled(false);
                MyLocationStyle locationStyle = new MyLocationStyle();
                locationStyle.strokeColor(Color.GREEN);
                locationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));
                locationStyle.strokeWidth(2.0f);
                aMap.setMyLocationStyle(locationStyle);
                aMap.setOnInfoWindowClickListener(listener);// 绑定信息窗口点击事件
                // 设置自定义InfoWindow样式
                aMap.setInfoWindowAdapter(this);
                mUiSettings = aMap.getUiSettings();
                mUiSettings.setZoomControlsEnabled(false);
                mUiSettings.setCompassEnabled(true);
                // Target is the point, zoom 15, tilt 0 and bearing 30 degrees.
                mUpdata = CameraUpdateFactory.newCameraPosition(new CameraPosition(
                        new LatLng(Double.valueOf(item.getLatitude()),
                                Double.valueOf(item.getLongitude())), 15.0f, 0f, 30f));
                aMap.moveCamera(mUpdata);
                // Clears earlier overlays after the camera move, so only this point's marker
                // remains.
                aMap.clear();
                drawMarkers(item);
            } catch (Exception e) {
                Log.d("定位信息日志打印", e.toString());
            }
        }
    }
    @Override
    protected void initData() {
        // The title is fixed, whatever point is shown.
        mTitleText.setText("服务网点");
        mTitleLeft.setOnClickListener(this);
        mTitleRight.setOnClickListener(this);
    }
    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        // Passes the saved state to the MapView's own onCreate.
        mapView.onCreate(savedInstanceState);
    }
    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                BaseApplication.getInstance().finishOneActivity(this);
                break;
            case R.id.title_right:
                //进入首页
                BaseApplication.getInstance().goMainActivity();
                break;
        }
    }

    public void toast(String msg) {

    }
    /**
     * 方法必须重写
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The map view is released after the superclass has run its own teardown.
        mapView.onDestroy();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }
}
