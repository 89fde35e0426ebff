/*
 * Bottom-anchored dialog that offers the installed map apps for navigation. onCreate asks MapUtil
 * which map packages are present, shows a text entry for each recognised one, and shows
 * autonaviView and baiduView depending on how many there are. Each entry dismisses the dialog and
 * calls the matching MapUtil launcher. Coordinates and names come from setData and are read only
 * when an entry is tapped, so setData may be called before or after show.
 */
package cn.drararix.wld.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.drararix.wld.R;
import cn.drararix.wld.util.MapUtil;
import cn.drararix.wld.util.ScreenUtils;

import java.util.List;

/**
 * 功能： Used for:地图选择弹出框
 */
public class MapDialog extends Dialog {

    /**
     * Boxed coordinates stay null until setData runs and are passed to MapUtil as they are.
     */
    private Double lat;
    private Double lng;
    private String destination;
    private int type;

    private Double startLat;
    private Double startLng;
    private String startName;

    /**
     * Values of type that choose which Baidu launcher runs; the other two entries ignore type.
     */
    public static int ADDRESS = 1;
    public static int NAME = 2;

    public MapDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_fragment_map);

        Window window = this.getWindow();
        if (window != null) {
            WindowManager.LayoutParams wl = window.getAttributes();
            window.setGravity(Gravity.BOTTOM);
            // Full screen width together with bottom gravity makes the dialog span the screen's
            // lower edge.
            wl.width = ScreenUtils.INSTANCE.getScreenWidth();
            window.setAttributes(wl);
        }

        TextView tvAutonavi = findViewById(R.id.tv_autonavi);
        TextView tvBaidu = findViewById(R.id.tv_baidu);
        TextView tvQq = findViewById(R.id.tv_qq);
        View autonaviView = findViewById(R.id.autonavi_view);
        View baiduView = findViewById(R.id.baidu_view);

        TextView tvCancel = findViewById(R.id.tv_cancel);
        List<String> checkList = MapUtil.checkInstalledPackage(getContext());
        // With three packages both views show. With two, baiduView shows only for the Baidu and
        // Tencent pair, otherwise autonaviView shows. For example, com.autonavi.minimap with
        // com.tencent.map gives size 2, fails the pair test, and shows autonaviView. With one or
        // none, neither view shows.
        if (checkList.size() > 2) {
            autonaviView.setVisibility(View.VISIBLE);
            baiduView.setVisibility(View.VISIBLE);
        } else if (checkList.size() > 1) {
            if (checkList.contains("com.baidu.BaiduMap") && checkList.contains("com.tencent.map")) {
                baiduView.setVisibility(View.VISIBLE);
            } else {
                autonaviView.setVisibility(View.VISIBLE);
            }
        }
        // Unknown packages still count toward the sizes tested above but make no entry visible.
        for (String packageName : checkList) {
            switch (packageName) {
                case "com.autonavi.minimap":
                    tvAutonavi.setVisibility(View.VISIBLE);
                    break;
                case "com.baidu.BaiduMap":
                    tvBaidu.setVisibility(View.VISIBLE);
                    break;
                case "com.tencent.map":
                    tvQq.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
        tvAutonavi.setOnClickListener(v -> {
            dismiss();
            MapUtil.invokeAutoNaviMap(getContext(), lat, lng, destination, startLat, startLng, startName);
        });
        tvBaidu.setOnClickListener(v -> {
            dismiss();
            // If type is neither ADDRESS nor NAME, such as 0 when setData was never called, a tap
            // only dismisses.
            if (type == ADDRESS) {
                MapUtil.invokeBaiDuMapAddress(getContext(), lat, lng, destination);
            } else if (type == NAME) {
                MapUtil.invokeBaiDuMap(getContext(), lat, lng, destination, startLat, startLng, startName);
            }
        });
        tvQq.setOnClickListener(v -> {
            dismiss();
            MapUtil.invokeQQMap(getContext(), lat, lng, destination, startLat, startLng, startName);
        });

        tvCancel.setOnClickListener(v -> dismiss());
    }

    /**
     * Leaves the start fields untouched, so values from an earlier seven-argument call remain.
     */
    public void setData(Double lat, Double lng, String destination, int type) {
        this.lat = lat;
        this.lng = lng;
        this.destination = destination;
        this.type = type;
    }

    public void setData(Double lat, Double lng, String destination, int type,
                        Double startLat, Double startLng, String startName) {
        this.lat = lat;
        this.lng = lng;
        this.destination = destination;
        this.type = type;
        this.startLat = startLat;
        this.startLng = startLng;
        this.startName = startName;
    }
}
