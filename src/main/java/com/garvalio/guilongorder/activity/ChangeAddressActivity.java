/*
 * Lets the user add a new delivery address or edit an existing one, with a map that supplies the
 * coordinates posted along with the name, phone and address fields. initData picks the mode from
 * the "item" extra: with none it starts in add mode at (0,0), and with one it fills the fields and
 * coordinates from the given Shipping. Once the map is set up, activate starts locating; the first
 * successful fix in onLocationChanged places a marker, centres the camera and stops locating.
 * Later camera moves drag the marker and reverse-geocode the map centre into locationLatLng and
 * locationAddress. The commit button runs addAddress or changeAddress, and a successful reply in
 * httpCallBack returns the updated Shipping to the caller and closes the screen.
 */
package com.garvalio.guilongorder.activity;

import android.content.Intent;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapOptions;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.garvalio.baseframe.okhttp.HttpManager;
import com.garvalio.baseframe.permission.PermissionsActivity;
import com.garvalio.baseframe.utils.StringUtils;
import com.garvalio.guilongorder.Constant;
import com.garvalio.guilongorder.R;
import com.garvalio.guilongorder.bean.Shipping;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChangeAddressActivity extends BaseActivity implements LocationSource, AMapLocationListener {
    /**
     * The add and the update requests both use this one request code, so httpCallBack treats their
     * replies the same way.
     */
    private static final int REQUEST_ID_CHANGE=1;

    private EditText et_name;
    private EditText et_phone;
    private EditText et_address;
    private Button btn_commit;

    private Shipping mAddress;
    /**
     * Customer id from the "id" extra; it is sent as "cid" only when adding an address.
     */
    private String customerId;

    private MapView mMapView;
    private AMap aMap;
    private UiSettings mUiSettings;
    private OnLocationChangedListener mListener;
    private AMapLocationClient mLocationClient;
    private AMapLocationClientOption mLocationOption;

    /**
     * Counts finished reverse-geocode lookups, successful or not, and is incremented on the UI
     * thread. While it is 0 or 1, geocoded camera centres are not applied, and in edit mode a
     * location fix does not replace the stored coordinates; from 2 onward both are applied.
     */
    private int moveCount;
    private boolean isChange;//true 为修改地址
    /**
     * The address text and coordinates that the next commit sends. They come from the stored
     * Shipping, a location fix, addMarker or a geocoded camera centre, and the text is replaced by
     * the address field's content on commit.
     */
    private String locationAddress;
    private LatLng locationLatLng;
    /**
     * Kept so that onCameraChange can move this marker with the map centre while the map is
     * dragged.
     */
    private Marker locationMarker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Map setup runs only if the MapView has already been found in initView. The map view must
        // receive onCreate with the saved state before it is used.
        if (mMapView != null) {
            mMapView.onCreate(savedInstanceState);// 此方法必须重写
            // onResume has the same block, so this check ensures setUpMap runs only once for a
            // given map.
            if(aMap==null){
                aMap=mMapView.getMap();
                setUpMap();
            }
        }

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_change_address);
        super.initView();
        et_name= (EditText) findViewById(R.id.et_name);
        et_phone= (EditText) findViewById(R.id.et_phone);
        et_address= (EditText) findViewById(R.id.et_address);
        mMapView= (MapView) findViewById(R.id.map);
        btn_commit= (Button) findViewById(R.id.btn_commit);
    }

    @Override
    protected void initData() {
        super.initData();
        // A missing "item" extra means add mode, and a present one means edit mode.
        mAddress= (Shipping) getIntent().getSerializableExtra("item");
        customerId=getIntent().getStringExtra("id");
        if (mAddress == null) {
            isChange=false;
            baseTitle.setTitle("添加地址");
            // Placeholder coordinates, used until a location fix or a camera move supplies real
            // ones.
            locationLatLng=new LatLng(0, 0);
        } else {
            isChange=true;
            baseTitle.setTitle("修改地址");
            et_name.setText(mAddress.getName());
            et_phone.setText(mAddress.getPhone());
            et_address.setText(mAddress.getAddress());
            locationAddress=mAddress.getAddress();
            locationLatLng=new LatLng(Double.valueOf(mAddress.getLatitude()),Double.valueOf(mAddress.getLongitude()));
        }
        baseTitle.setLeftText("");
        if (PermissionsActivity.checkPermission(ChangeAddressActivity.this, "请检查定位权限", Constant.PERMISSIONS_LOCATION)) {
            showToast("请检查定位权限是否打开");
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        btn_commit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_commit:
                // isChange was fixed in initData, so an edited address always goes to the update
                // request and a new one to the add request.
                if(isChange){
                    changeAddress();
                }else{
                    addAddress();
                }
                break;
        }
    }

    @Override
    public void httpCallBack(int requestCode, int returnCode, String returnValue) {
        // Closes the dialog opened by addAddress or changeAddress before the reply is handled.
        cancelProgressDialog();
        super.httpCallBack(requestCode, returnCode, returnValue);
        switch (requestCode) {
            case REQUEST_ID_CHANGE:
                if(returnCode==HttpManager.SUCCESS){
                    showToast(returnValue);
                    Intent intent=new Intent();
                    // mAddress already holds the name, phone, address and coordinates set just
                    // before posting, so the caller receives the new values without reloading
                    // them.
                    intent.putExtra("item",mAddress);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    showToast(returnValue);
                }
                break;
        }
    }

    /**
     * Checks name, phone and address in that order and stops with a toast at the first empty one;
     * trimming makes whitespace-only input count as empty. It then copies the fields and current
     * coordinates into mAddress and posts them with the customer id.
     */
    private void addAddress() {
        String acontact =et_name.getText().toString().trim();
        if (StringUtils.isEmpty(acontact)) {
            showToast("请输入收货人姓名");
            return;
        }
        String aphone =et_phone.getText().toString().trim();
        if (StringUtils.isEmpty(aphone)) {
            showToast("请输入收货人电话");
            return;
        }
        String address = et_address.getText().toString().trim();
        if (StringUtils.isEmpty(address)) {
            showToast("请输入地址");
            return;
        }
        locationAddress=address;
        // In add mode mAddress starts as null. It is created on the first commit, and any later
        // retry reuses it.
        if (mAddress == null) {
            mAddress = new Shipping();
        }
        mAddress.setName(acontact);
        mAddress.setPhone(aphone);
        mAddress.setAddress(locationAddress);
        // Keeps the coordinate reads below from failing; when no position is known, 0.0 and 0.0
        // are sent.
        if(locationLatLng==null){
            locationLatLng=new LatLng(0,0);
        }
        mAddress.setLatitude(locationLatLng.latitude);
        mAddress.setLongitude(locationLatLng.longitude);
        Map<String, String> params = new HashMap<>();
        params.put("cid", customerId);
        params.put("address", locationAddress);
        params.put("acontact", acontact);
        params.put("aphone", aphone);
        // Coordinates are sent as the text of the double values, for example "31.2304".
        params.put("alat", String.valueOf(locationLatLng.latitude));
        params.put("alng", String.valueOf(locationLatLng.longitude));
        post(REQUEST_ID_CHANGE, "http://203.0.113.10:8888/index.php/Api/Customer/addCustomerAddress", params);
        showProgressDialog("", true);
    }
    /**
     * Runs the same validation as addAddress, but it is reached only in edit mode, where mAddress
     * came from the intent. It identifies the record by mAddress's id sent as "aid" instead of the
     * customer id.
     */
    private void changeAddress(){
        String acontact =et_name.getText().toString().trim();
        if (StringUtils.isEmpty(acontact)) {
            showToast("请输入收货人姓名");
            return;
        }
        String aphone =et_phone.getText().toString().trim();
        if (StringUtils.isEmpty(aphone)) {
            showToast("请输入收货人电话");
            return;
        }
        String address = et_address.getText().toString().trim();
        if (StringUtils.isEmpty(address)) {
            showToast("请输入地址");
            return;
        }
        locationAddress=address;
        mAddress.setName(acontact);
        mAddress.setPhone(aphone);
        mAddress.setAddress(locationAddress);
        if(locationLatLng==null){
            locationLatLng=new LatLng(0,0);
        }
        mAddress.setLatitude(locationLatLng.latitude);
        mAddress.setLongitude(locationLatLng.longitude);
        Map<String, String> params = new HashMap<>();
        params.put("aid", mAddress.getId());
        params.put("address", locationAddress);
        params.put("acontact", acontact);
        params.put("aphone", aphone);
        params.put("alat", String.valueOf(locationLatLng.latitude));
        params.put("alng", String.valueOf(locationLatLng.longitude));
        post(REQUEST_ID_CHANGE, "http://203.0.113.10:8888/index.php/Api/Customer/updateCustomerAddress", params);
        showProgressDialog("", true);
    }
    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        // Transparent stroke and fill hide the accuracy circle, so only the location icon is
        // drawn.
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.gps_point));// 设置小蓝点的图标
        myLocationStyle.strokeColor(Color.TRANSPARENT);// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);// 设置圆形的填充颜色
        aMap.setMyLocationStyle(myLocationStyle);
        // With this activity as the location source, enabling my-location makes the map call
        // activate to start locating.
        aMap.setLocationSource(this);// 设置定位监听
        aMap.setMyLocationEnabled(true);
        // This listener moves the marker during camera moves and geocodes the centre when a move
        // ends.
        aMap.setOnCameraChangeListener(cameraChangeListener);
        // 地图Logo显示在左下方
        mUiSettings = aMap.getUiSettings();
        mUiSettings.setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_LEFT);
        mUiSettings.setScaleControlsEnabled(false);
        mUiSettings.setZoomControlsEnabled(false);
        mUiSettings.setCompassEnabled(true);
        mUiSettings.setMyLocationButtonEnabled(true);
    }

    /**
     * 在地图上给定位位置添加marker
     * @param latlng
     */
    private void addMarker(LatLng latlng, String addr) {
        // Clearing the map first removes the previous marker, so only one marker is shown. The
        // given position and address also become the values to post, and a null address shows as
        // an empty field.
        aMap.clear();
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latlng);
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.dingwei));
        locationMarker=aMap.addMarker(markerOptions);
        locationLatLng=latlng;
        locationAddress=addr;
        et_address.setText(locationAddress==null?"":locationAddress);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mMapView != null) {
            mMapView.onResume();
            if (aMap == null) {
                aMap = mMapView.getMap();
                setUpMap();
            }
        }
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mMapView != null) {
            mMapView.onSaveInstanceState(outState);
        }
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops and releases the location client before the map is destroyed, so no location
        // callbacks arrive afterwards.
        deactivate();
        if (mMapView != null) {
            mMapView.onDestroy();
        }
    }

    /**
     * 定位回调函数
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Both the listener and a successful error code are required; failed fixes are only logged
        // and the client keeps running until a fix succeeds.
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null && amapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                Double geoLat = amapLocation.getLatitude();
                Double geoLng = amapLocation.getLongitude();
                // In add mode every fix supplies the coordinates and, from the "desc" extra, the
                // address text. In edit mode the stored values are kept unless moveCount is
                // already above 1. Either way, the marker and a zoom-15 camera are then placed at
                // locationLatLng.
                if(!isChange||moveCount>1){
                    locationLatLng=new LatLng(geoLat,geoLng);
                    Bundle locBundle = amapLocation.getExtras();
                    if (locBundle != null) {
                        locationAddress = locBundle.getString("desc");
                    }
                }
                addMarker(locationLatLng, locationAddress);
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(locationLatLng, 15));
                // Locating is one-shot: the first successful fix ends it.
                deactivate();
            } else {
                String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
                Log.e("AmapErr", errText);
            }
        }
    }

    /**
     * 激活定位
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        mListener = listener;
        // A client is built only when none exists. deactivate sets it to null, so a later activate
        // builds a fresh client.
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(getApplicationContext());
            mLocationClient.setLocationListener(this);
            mLocationOption = new AMapLocationClientOption();
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // 设置定位参数
            mLocationClient.setLocationOption(mLocationOption);
            mLocationClient.startLocation();

        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        mListener = null;
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        // Cleared so that activate can create a new client next time.
        mLocationClient = null;
    }

    /**
     * 地图移动时移动marker，移动结束时解析地址
     */
    AMap.OnCameraChangeListener cameraChangeListener=new AMap.OnCameraChangeListener() {
        // Geocoder lookups block, so the lookup runs in the background and its result is applied
        // on the UI thread.
        @Override
        public void onCameraChangeFinish(CameraPosition cameraPosition) {
            final LatLng center=cameraPosition.target;
            final Geocoder mGeocoder = new Geocoder(ChangeAddressActivity.this);
            //解析地址是网络请求，在后台按顺序执行，结果回到主线程
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    List<Address> addrList = null;
                    try {
                        // Asks for at most one result. An IOException leaves the list null, which
                        // leads to the failure toast below.
                        addrList = mGeocoder.getFromLocation(center.latitude, center.longitude, 1);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    final List<Address> result = addrList;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (result != null && result.size() > 0) {
                                final Address addr = result.get(0);
                                final Double addrLat = addr.getLatitude();
                                final Double addrLng = addr.getLongitude();
                                // The first two completed lookups (moveCount 0 and 1) are ignored.
                                // From the third on, the address comes from parseAddress, and the
                                // coordinates come from the returned Address itself rather than
                                // the exact camera centre.
                                if(moveCount>1){
                                    locationAddress=parseAddress(addr);
                                    locationLatLng=new LatLng(addrLat, addrLng);
                                    et_address.setText(locationAddress);
                                }
                            } else {
                                showToast("获取位置失败，请手动输入位置");
                            }
                            // Counted after every lookup, including failed ones.
                            moveCount++;
                        }
                    });
                }
            });
        }

        // Moves the marker to the map centre during a drag; before the first fix there is no
        // marker, and nothing moves.
        @Override
        public void onCameraChange(CameraPosition cameraPosition) {
            if(locationMarker!=null) {
                LatLng latlng = cameraPosition.target;
                locationMarker.setPosition(latlng);
            }
        }
    };

    /**
     * Joins the address lines without separators and drops a "中国" line at either end. If "中国"
     * comes first, the lines are kept in order, so ["中国","A","B"] gives "AB". Otherwise the lines
     * are reversed, so ["A","B","中国"] gives "BA" and ["A","B"] also gives "BA". With no lines, the
     * index is -1, and the method shows a toast and returns "".
     */
    private String parseAddress(Address addr){
        StringBuffer sb=new StringBuffer();
        int index=addr.getMaxAddressLineIndex();
        if(index>=0){
            String addrBegin=addr.getAddressLine(0);
            String addrEnd=addr.getAddressLine(index);
            // The index>0 check matters when the only line is "中国" (index 0): the second branch
            // then matches, its loop starts at -1, and the result is "".
            if("中国".equals(addrBegin)&& index>0){
                for(int i=1;i<=index;i++){
                    sb.append(addr.getAddressLine(i));
                }
            }else if("中国".equals(addrEnd)){
                for(int i=index-1;i>=0;i--){
                    sb.append(addr.getAddressLine(i));
                }
            }else{
                for(int i=index;i>=0;i--){
                    sb.append(addr.getAddressLine(i));
                }
            }
        }else{
            showToast("获取位置失败，请手动输入位置");
        }
        return  sb.toString();
    }
}
