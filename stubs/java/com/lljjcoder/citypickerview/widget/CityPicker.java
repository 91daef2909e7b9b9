// Stand-in for CityPicker (com.lljjcoder.citypickerview.widget, old API): a bottom dialog with province, city and
// district wheels over a small built-in data set, starting at the given names; confirm reports
// (province, city, district, district code).
package com.lljjcoder.citypickerview.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Arrays;

/**
 * Offers only the four provinces in DATA, each with a few cities and districts, whereas the
 * library's picker covers the whole country.
 */
public class CityPicker {
    // province|city:district=code,...;city:...
    private static final String[] DATA = {
            "北京市|北京市:东城区=110101,朝阳区=110105,海淀区=110108",
            "上海市|上海市:黄浦区=310101,徐汇区=310104,浦东新区=310115",
            "浙江省|杭州市:上城区=330102,西湖区=330106,滨江区=330108;宁波市:海曙区=330203,江北区=330205",
            "广东省|广州市:越秀区=440104,天河区=440106;深圳市:福田区=440304,南山区=440305"};
    private final Builder b;
    private OnCityItemClickListener listener;
    private NumberPicker province, city, district;

    private CityPicker(Builder builder) {
        b = builder;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        Context c = b.context;
        final Dialog dialog = new Dialog(c);
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(c);
        bar.setBackgroundColor(Color.parseColor(b.titleBackgroundColor));
        TextView cancel = text(c, "取消", b.cancelTextColor);
        TextView title = text(c, b.title, "#000000");
        TextView confirm = text(c, "确定", b.confirmTextColor);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(confirm);
        root.addView(bar);
        LinearLayout wheels = new LinearLayout(c);
        province = wheel(c, wheels, b.provinceCyclic);
        city = wheel(c, wheels, b.cityCyclic);
        district = wheel(c, wheels, b.districtCyclic);
        district.setVisibility(b.onlyShowProvinceAndCity ? View.GONE : View.VISIBLE);
        root.addView(wheels);
        int p = Math.max(0, Arrays.asList(names(DATA, '|')).indexOf(b.province));
        fill(province, names(DATA, '|'), p);
        fillCities(b.city, b.district);
        province.setOnValueChangedListener((picker, o, n) -> fillCities(null, null));
        city.setOnValueChangedListener((picker, o, n) -> fillDistricts(null));
        cancel.setOnClickListener(v -> dialog.dismiss());
        confirm.setOnClickListener(v -> {
            String[] d = districts()[district.getValue()].split("=");
            if (listener != null) listener.onSelected(names(DATA, '|')[province.getValue()], cities()[city.getValue()].split(":")[0], d[0], d[1]);
            dialog.dismiss();
        });
        dialog.setContentView(root);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    private TextView text(Context c, String s, String color) {
        TextView t = new TextView(c);
        t.setText(s);
        t.setTextColor(Color.parseColor(color));
        t.setGravity(Gravity.CENTER);
        int pad = (int) (12 * c.getResources().getDisplayMetrics().density);
        t.setPadding(pad, pad, pad, pad);
        return t;
    }

    // NumberPicker has fixed rows: visibleItemsCount and itemPadding have no effect on it.
    private NumberPicker wheel(Context c, LinearLayout parent, boolean cyclic) {
        NumberPicker picker = new NumberPicker(c);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setTag(cyclic);
        // Below API 29 the Builder's text colour and size are ignored, because NumberPicker has
        // these setters only from 29; the library's wheels always use them.
        if (Build.VERSION.SDK_INT >= 29) {
            picker.setTextColor(b.textColor);
            picker.setTextSize(b.textSize * c.getResources().getDisplayMetrics().scaledDensity);
        }
        parent.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return picker;
    }

    private static void fill(NumberPicker picker, String[] values, int value) {
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
        picker.setValue(value);
        picker.setWrapSelectorWheel((Boolean) picker.getTag());
    }

    private static String[] names(String[] items, char separator) {
        String[] names = new String[items.length];
        for (int i = 0; i < items.length; i++) names[i] = items[i].substring(0, items[i].indexOf(separator));
        return names;
    }

    private String[] cities() {
        return DATA[province.getValue()].split("\\|")[1].split(";");
    }

    private String[] districts() {
        return cities()[city.getValue()].split(":")[1].split(",");
    }

    private void fillCities(String startCity, String startDistrict) {
        fill(city, names(cities(), ':'), Math.max(0, Arrays.asList(names(cities(), ':')).indexOf(startCity)));
        fillDistricts(startDistrict);
    }

    private void fillDistricts(String startDistrict) {
        String[] names = names(districts(), '=');
        fill(district, names, Math.max(0, Arrays.asList(names).indexOf(startDistrict)));
    }

    public interface OnCityItemClickListener {
        void onSelected(String... citySelected);
    }

    public static class Builder {
        private final Context context;
        private int textSize = 18, textColor = Color.BLACK;
        private String title = "", titleBackgroundColor = "#E9E9E9", confirmTextColor = "#0000FF", cancelTextColor = "#0000FF";
        private String province, city, district;
        private boolean provinceCyclic = true, cityCyclic = true, districtCyclic = true, onlyShowProvinceAndCity;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder textSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public Builder textColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder titleBackgroundColor(String color) {
            titleBackgroundColor = color;
            return this;
        }

        public Builder confirTextColor(String color) {
            confirmTextColor = color;
            return this;
        }

        public Builder cancelTextColor(String color) {
            cancelTextColor = color;
            return this;
        }

        public Builder province(String province) {
            this.province = province;
            return this;
        }

        public Builder city(String city) {
            this.city = city;
            return this;
        }

        public Builder district(String district) {
            this.district = district;
            return this;
        }

        public Builder provinceCyclic(boolean cyclic) {
            provinceCyclic = cyclic;
            return this;
        }

        public Builder cityCyclic(boolean cyclic) {
            cityCyclic = cyclic;
            return this;
        }

        public Builder districtCyclic(boolean cyclic) {
            districtCyclic = cyclic;
            return this;
        }

        public Builder visibleItemsCount(int count) {
            return this;
        }

        public Builder itemPadding(int padding) {
            return this;
        }

        public Builder onlyShowProvinceAndCity(boolean only) {
            onlyShowProvinceAndCity = only;
            return this;
        }

        public CityPicker build() {
            return new CityPicker(this);
        }
    }
}
