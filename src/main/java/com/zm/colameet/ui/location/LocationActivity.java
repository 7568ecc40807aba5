/*
 * Lets the user pick a meeting place. initViews reads the stored location fix once through
 * readFix, fills the current-place row and selects it when a fix exists, and wires up the row, the
 * text field and the confirm button. The row and the field compete for the choice through
 * currentChosen: tapping the row clears the field and selects the row, and typing any non-blank
 * text deselects it. onSure builds a PoiItem from whichever one wins, checking typed text first,
 * and returns it. When nothing usable is chosen it shows a toast and the screen stays open.
 */
package com.zm.colameet.ui.location;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.orhanobut.hawk.Hawk;
import com.zm.colameet.R;
import com.zm.colameet.ui.BaseActivity;

/**
 * 选择约会地点. Offers the place of the last location fix (Hawk LOCATION_*, written by the
 * location listeners) and a field to name another place, which is put at the fix's point and
 * city. Returns RESULT_OK with the place as Parcelable "poiItem".
 */
public class LocationActivity extends BaseActivity {

    LinearLayout llCurrentPlace;
    TextView tvCurrentPlace;
    TextView tvCurrentCity;
    TextView tvCurrentCheck;
    EditText etPlace;

    /**
     * Set only by readFix, and true only after both stored coordinates parse. While it is false,
     * lat and lon are not used for the current place.
     */
    private boolean hasFix = false;
    private double lat;
    private double lon;
    private String city = "";
    private String address = "";
    /**
     * Whether the current-place row is the choice; typing a name takes the choice away from it.
     */
    private boolean currentChosen = false;

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_location;
    }

    @Override
    protected void initViews() {
        getToolbarTitle().setText("选择地点");
        llCurrentPlace = findViewById(R.id.ll_current_place);
        tvCurrentPlace = findViewById(R.id.tv_current_place);
        tvCurrentCity = findViewById(R.id.tv_current_city);
        tvCurrentCheck = findViewById(R.id.tv_current_check);
        etPlace = findViewById(R.id.et_place);

        readFix();
        if (hasFix) {
            // An empty title falls back to the city name. With province A省, city B市 and address
            // A省B市C路, the row shows C路. With an address of just A省B市 it shows B市.
            tvCurrentPlace.setText(checkIsNotNull(placeTitle()) ? placeTitle() : city);
            tvCurrentCity.setText(city);
            tvCurrentCity.setVisibility(checkIsNotNull(city) ? View.VISIBLE : View.GONE);
            setCurrentChosen(true);
        } else {
            tvCurrentPlace.setText("暂无定位信息");
            tvCurrentCity.setVisibility(View.GONE);
            // Disabling the row stops it from reacting to presses. Its click listener also returns
            // early when there is no fix.
            llCurrentPlace.setEnabled(false);
            setCurrentChosen(false);
        }

        llCurrentPlace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!hasFix) {
                    return;
                }
                // The field is cleared first so that afterTextChanged sees empty text and leaves
                // the choice alone. The setCurrentChosen(true) that follows then sticks.
                etPlace.setText("");
                setCurrentChosen(true);
            }
        });
        etPlace.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only non-blank text deselects the row. Clearing the field does not select the
                // row again, so the user has to tap it.
                if (s.toString().trim().length() > 0) {
                    setCurrentChosen(false);
                }
            }
        });
        findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSure();
            }
        });
    }

    @Override
    protected void updateViews() {

    }

    /**
     * The fix is usable only when both coordinates are stored and numeric.
     */
    private void readFix() {
        String latText = Hawk.get("LOCATION_LAT");
        String lonText = Hawk.get("LOCATION_LON");
        String cityText = Hawk.get("LOCATION_CITY");
        String addressText = Hawk.get("LOCATION_ADDRESS");
        city = checkIsNotNull(cityText) ? cityText : "";
        address = checkIsNotNull(addressText) ? addressText : "";
        // Hawk holds the values as Strings. A missing or non-numeric coordinate leaves hasFix
        // false. readFix runs once, so the fix does not change while the screen is open.
        if (checkIsNotNull(latText) && checkIsNotNull(lonText)) {
            try {
                lat = Double.parseDouble(latText.trim());
                lon = Double.parseDouble(lonText.trim());
                hasFix = true;
            } catch (NumberFormatException e) {
                hasFix = false;
            }
        }
    }

    /**
     * The fix's address without its leading province and city: the caller shows city + title.
     */
    private String placeTitle() {
        String title = address;
        String pro = Hawk.get("LOCATION_PRO");
        // The province is stripped first, then the city, and each only as a leading prefix. A city
        // that does not come right after the province stays in the title.
        if (checkIsNotNull(pro) && title.startsWith(pro)) {
            title = title.substring(pro.length());
        }
        if (checkIsNotNull(city) && title.startsWith(city)) {
            title = title.substring(city.length());
        }
        return title;
    }

    private void setCurrentChosen(boolean chosen) {
        currentChosen = chosen;
        llCurrentPlace.setSelected(chosen);
        tvCurrentCheck.setVisibility(chosen ? View.VISIBLE : View.INVISIBLE);
    }

    private void onSure() {
        String typed = etPlace.getText().toString().trim();
        PoiItem poiItem;
        // Typed text is checked first, so it wins whatever currentChosen says.
        if (typed.length() > 0) {
            // A named place sits at the fix's point; without a fix the point is 0,0 and the city
            // is unknown.
            LatLonPoint point = hasFix ? new LatLonPoint(lat, lon) : new LatLonPoint(0, 0);
            poiItem = new PoiItem("", point, typed, hasFix ? address : "");
            poiItem.setCityName(hasFix ? city : "");
        } else if (hasFix && currentChosen) {
            poiItem = new PoiItem("", new LatLonPoint(lat, lon), placeTitle(), address);
            poiItem.setCityName(city);
        } else if (!hasFix) {
            showCustomToast("暂无定位信息，请输入约会地点");
            return;
        } else {
            showCustomToast("请选择约会地点");
            return;
        }
        Intent intent = new Intent();
        // PoiItem is Parcelable, so the caller reads the result back with
        // getParcelableExtra("poiItem").
        intent.putExtra("poiItem", poiItem);
        setResult(RESULT_OK, intent);
        finish();
    }
}
