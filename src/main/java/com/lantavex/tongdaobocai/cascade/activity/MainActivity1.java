/*
 * Shows three single-choice lists, province, city and district, filled from a JSON array read from
 * a raw resource, in which each province holds a city array and each city an area array of plain
 * strings. Picking a province refills the cities and selects the first one, which in turn refills
 * the districts and selects the first; picking a district only records its position. The three
 * positions live in fields, and the confirm button reads the names at those positions back from
 * the adapters and returns them as the result. onCreate must parse the array before its first
 * onItemClick call, which fills the two lower lists.
 */
package com.lantavex.tongdaobocai.cascade.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lantavex.tongdaobocai.R;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * Province, city and district picker over res/raw/cascade.json. 确定 returns the chosen names as
 * mCurrentProviceName, mCurrentCityName and mCurrentDistrictName.
 */
public class MainActivity1 extends Activity implements AdapterView.OnItemClickListener {
    /**
     * Parsed once in onCreate; onItemClick reads it on every province or city pick.
     */
    private JSONArray provinces;
    private ListView lvProvince, lvCity, lvDistrict;
    /**
     * Indexes into provinces, that province's city array and that city's area array; each goes
     * back to 0 whenever the level above changes, so the confirm button never reads a position
     * left over from a longer list.
     */
    private int province, city, district;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cascade);
        lvProvince = (ListView) findViewById(R.id.lv_province);
        lvCity = (ListView) findViewById(R.id.lv_city);
        lvDistrict = (ListView) findViewById(R.id.lv_district);
        InputStream in = getResources().openRawResource(R.raw.cascade);
        for (ListView lv : new ListView[]{lvProvince, lvCity, lvDistrict}) {
            // Single choice makes setItemChecked in show mark exactly one row of the radio-style
            // item layout.
            lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            lv.setOnItemClickListener(this);
        }
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                // name() reads through the adapters, so these are the strings the lists show
                // rather than a second lookup in the JSON.
                data.putExtra("mCurrentProviceName", name(lvProvince, province));
                data.putExtra("mCurrentCityName", name(lvCity, city));
                data.putExtra("mCurrentDistrictName", name(lvDistrict, district));
                setResult(RESULT_OK, data);
                finish();
            }
        });
        try {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // stream as one token, decoded as UTF-8; an empty resource makes next() throw
            // NoSuchElementException.
            provinces = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            show(lvProvince, names(provinces, "name"), 0);
        } catch (JSONException e) {
            // Malformed bundled JSON is rethrown unchecked, so the screen ends in a crash instead
            // of showing empty lists.
            throw new IllegalStateException(e);
        }
        // Called directly with position 0 and a null view to start the cascade: province 0 fills
        // the cities, which fills the districts, so all three lists hold items before the user
        // touches anything.
        onItemClick(lvProvince, null, 0, 0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            if (parent == lvProvince) {
                province = position;
                show(lvCity, names(provinces.getJSONObject(province).getJSONArray("city"), "name"), 0);
                // Recurses once into the city branch, which also sets city to 0.
                onItemClick(lvCity, null, 0, 0);
            } else if (parent == lvCity) {
                city = position;
                JSONArray area = provinces.getJSONObject(province).getJSONArray("city").getJSONObject(city).getJSONArray("area");
                // Areas are plain strings, so names gets a null key and reads each entry with
                // getString.
                show(lvDistrict, names(area, null), 0);
                // Reset directly, because the district branch only stores a position and has no
                // list below it to refill.
                district = 0;
            } else {
                district = position;
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The key picks one of two JSON shapes: objects whose key field is read, or plain strings when
     * key is null. For example [{"name":"A"}] with "name" gives [A], [x, y] with null gives [x,
     * y], and an empty array gives an empty list.
     */
    private List<String> names(JSONArray array, String key) throws JSONException {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(key == null ? array.getString(i) : array.getJSONObject(i).getString(key));
        }
        return list;
    }

    private void show(ListView lv, List<String> items, int checked) {
        // A new adapter replaces the whole list each time rather than updating the old one.
        lv.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, items));
        lv.setItemChecked(checked, true);
    }

    private String name(ListView lv, int position) {
        // Each adapter holds Strings, so the cast holds; the position comes from the stored
        // fields, not from the list's checked row.
        return (String) lv.getAdapter().getItem(position);
    }
}
