/*
 * Shows a shared chat location and offers navigation to it. onCreate reads the coordinates, name
 * and address from the intent and builds a vertical layout with the text and two buttons. Each
 * button hands the point to MapNavigationUtils for an external map app. The Amap button first
 * converts the coordinates with transformCoordinate and reports any failure as the app not being
 * installed; the Baidu button passes the coordinates unchanged.
 */
package com.neusoft.snap.activities.map;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.snap.utils.MapNavigationUtils;
import com.neusoft.snap.utils.ToastUtils;

/**
 * 聊天中的位置：{latitude, longitude（百度坐标）, address, name}，可用地图应用导航前往
 */
public class LocationShowActivity extends NmafFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing coordinate extras default to 0, so a location without them is sent to navigation
        // as 0,0.
        final double latitude = getIntent().getDoubleExtra("latitude", 0);
        final double longitude = getIntent().getDoubleExtra("longitude", 0);
        final String name = getIntent().getStringExtra("name");
        setTitle(name);
        // The app's own display label, passed to both navigation calls.
        final String appName = getApplicationInfo().loadLabel(getPackageManager()).toString();
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(this);
        text.setText(name + "\n" + getIntent().getStringExtra("address"));
        layout.addView(text);
        Button amap = new Button(this);
        amap.setText("高德地图导航");
        amap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 高德用国测局坐标
                double[] gcj = MapNavigationUtils.transformCoordinate(latitude, longitude);
                // Any exception from opening Amap navigation, whatever its cause, is shown as Amap
                // not being installed.
                try {
                    MapNavigationUtils.openAmapNavigation(LocationShowActivity.this, appName, name, gcj[0], gcj[1], "0", "0");
                } catch (Exception e) {
                    ToastUtils.show(LocationShowActivity.this, "未安装高德地图");
                }
            }
        });
        layout.addView(amap);
        Button baidu = new Button(this);
        baidu.setText("百度地图导航");
        baidu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Baidu gets the latitude and longitude exactly as read from the intent, with no
                // conversion step.
                MapNavigationUtils.openBaiduNavigation(LocationShowActivity.this, appName, name, latitude, longitude, "0", "0");
            }
        });
        layout.addView(baidu);
        setContentView(layout);
    }
}
