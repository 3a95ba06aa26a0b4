/*
 * Lets the user pick a province, city and district from area rows stored in a local database, then
 * uploads the chosen ids. onCreate loads the rows, and parseAreaTree turns their parentId links
 * into province names and city and district lists before the province spinner is filled. Each
 * spinner selection looks up its id in areaRows and refills the next spinner, so choosing a
 * province drives the cities and choosing a city drives the districts. restoreAddress fills ids
 * and names from a saved string, and submitAddress sends the three ids.
 */
package com.yg994.delivery.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.yg994.delivery.R;
import com.yg994.delivery.application.ContextUtil;
import com.yg994.delivery.application.SysApplication;
import com.yg994.delivery.db.DatabaseHelper;
import com.yg994.delivery.model.AreaList;
import com.yg994.delivery.model.SelectCity;
import com.yg994.delivery.model.SelectDistrict;
import com.yg994.delivery.net.ApiRequest;
import com.yg994.delivery.net.ToastHelper;
import com.yg994.delivery.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class  AreaActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    /**
     * One map per database row with the keys areaName, parentId and areaId; every id lookup in
     * onItemSelected scans it by name and parent.
     */
    private List<Map<String, Object>> areaRows;
    String cityId;
    private List<SelectCity> cityList;
    String cityName;
    private ContextUtil contextUtil;
    /**
     * Holds the names for the spinner being refilled; loadCities and loadDistricts assign a fresh
     * list on each call instead of clearing this one, so a list already given to an adapter is
     * left as it was.
     */
    private List<String> currentNames;
    private DatabaseHelper dbHelper;
    String districtId;
    private List<SelectDistrict> districtList;
    String districtName;
    Dialog loadingDialog;
    private List<String> provinceNames;
    String provinceId;
    String provinceName;
    private TextView affirmButton;
    private Spinner provinceSpinner;
    private Spinner citySpinner;
    private Spinner districtSpinner;
    LinearLayout areaLayout;
    EditText addressEdit;
    private String savedAddress;
    String submitResult;
    private StringBuffer textBuffer;
    String userId;

    ToastHelper toaster;
    private ArrayAdapter spinnerAdapter;
    private RequestQueue requestQueue;

    /**
     * Creates the lists that parseAreaTree appends to, so they exist before onCreate calls
     * loadAreas.
     */
    public AreaActivity() {
        this.textBuffer = null;
        this.provinceNames = new ArrayList<>();
        this.cityList = new ArrayList<>();
        this.districtList = new ArrayList<>();
        this.areaRows = new ArrayList<>();
    }

    /**
     * Matches by province name, not id, and keeps cityList order; a province with no cities yields
     * an empty list and an empty city spinner.
     */
    private void loadCities(String province) {
        this.currentNames = new ArrayList<>();
        for (int i = 0; i < this.cityList.size(); i++) {
            if (province.equals(this.cityList.get(i).getProvince())) {
                this.currentNames.add(this.cityList.get(i).getCity());
            }
        }
    }

    /**
     * Both names must match, so a city name used in two provinces keeps its districts apart: with
     * city C under provinces P and Q, passing (C, P) returns only P's districts.
     */
    private void loadDistricts(String city, String province) {
        this.currentNames = new ArrayList<>();
        for (int i = 0; i < this.districtList.size(); i++) {
            if (city.equals(this.districtList.get(i).getCity())) {
                if (province.equals(this.districtList.get(i).getProvince())) {
                    this.currentNames.add(this.districtList.get(i).getDistrict());
                }
            }
        }
    }

    /**
     * Builds three levels with nested scans. A row with parentId "0" is a province, a row whose
     * parentId is a province's areaId is one of its cities, and a row whose parentId is that
     * city's areaId is one of its districts. Deeper rows are skipped. Each province and each city
     * found starts another full scan. Names are stored, not ids: rows (1, parent 0, P), (2, parent
     * 1, C), (3, parent 2, D) give province P, city C in P, and district D in C and P. Every row
     * needs non-null values, since toString is called on each of them.
     */
    private void parseAreaTree(List<Map<String, Object>> rows) {
        for (int i = 0; i < rows.size(); i++) {
            if ("0".equals(rows.get(i).get("parentId").toString())) {
                this.provinceNames.add(rows.get(i).get("areaName").toString());
                for (int j = 0; j < rows.size(); j++) {
                    if (rows.get(i).get("areaId").toString().equals(rows.get(j).get("parentId").toString())) {
                        SelectCity city = new SelectCity();
                        city.setCity(rows.get(j).get("areaName").toString());
                        city.setProvince(rows.get(i).get("areaName").toString());
                        this.cityList.add(city);
                        for (int k = 0; k < rows.size(); k++) {
                            if (rows.get(j).get("areaId").toString().equals(rows.get(k).get("parentId").toString())) {
                                SelectDistrict district = new SelectDistrict();
                                district.setProvince(rows.get(i).get("areaName").toString());
                                district.setDistrict(rows.get(k).get("areaName").toString());
                                district.setCity(rows.get(j).get("areaName").toString());
                                this.districtList.add(district);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds a new SpinnerAdapter over the given list on each call, passing the list twice along
     * with the spinner, and replaces that spinner's adapter; spinnerAdapter keeps only the last
     * one built.
     */
    private void bindSpinner(List data, Spinner spinner) {
        this.spinnerAdapter = new SpinnerAdapter(this, this, R.layout.spinner_checked_text, data, data, spinner);
        this.spinnerAdapter.setDropDownViewResource(R.layout.spinner_select_text);
        spinner.setAdapter(this.spinnerAdapter);
    }

    private void bindListeners() {
        this.provinceSpinner.setOnItemSelectedListener(this);
        this.citySpinner.setOnItemSelectedListener(this);
        this.districtSpinner.setOnItemSelectedListener(this);
        this.affirmButton.setOnClickListener(new AreaClickListener(this));
        this.addressEdit.setOnClickListener(new AreaMaskClickListener(this));
    }


    private void bindViews() {
        this.affirmButton = (TextView) findViewById(R.id.affirm);
        this.provinceSpinner = (Spinner) findViewById(R.id.select_province);
        this.citySpinner = (Spinner) findViewById(R.id.select_city);
        this.districtSpinner = (Spinner) findViewById(R.id.select_district);
        this.addressEdit = (EditText) findViewById(R.id.add_receiver_address);
        this.areaLayout = (LinearLayout) findViewById(R.id.add_receiver_area_lay);
    }

    /**
     * dbHelper must exist before this runs. Each AreaList becomes a row map, then the tree is
     * parsed and the province spinner is filled.
     */
    private void loadAreas() {
        this.areaRows.clear();
        List areas = this.dbHelper.loadAreas();
        for (int i = 0; i < areas.size(); i++) {
            AreaList area = (AreaList) areas.get(i);
            Map<String, Object> row = new HashMap<>();
            row.put("areaName", area.getAreaName());
            row.put("parentId", area.getParentId());
            row.put("areaId", area.getAreaId());
            this.areaRows.add(row);
        }
        parseAreaTree(this.areaRows);
        bindSpinner(this.provinceNames, this.provinceSpinner);
    }

    public void back(View v) {
        finish();
    }

    /**
     * Expects six fields split by ";;": province id, province name, city id, city name, district
     * id, district name. Fields are assigned in order, so a short string keeps whatever was set
     * before the failing index. For example, an empty saved string sets provinceId to "" and then
     * throws at strings[1]; the catch absorbs this and the address field is left unchanged.
     */
    public void restoreAddress() {
        try {
            String[] strings = this.savedAddress.split(";;");
            this.provinceId = strings[0];
            this.provinceName = strings[1];
            this.cityId = strings[2];
            this.cityName = strings[3];
            this.districtId = strings[4];
            this.districtName = strings[5];
            this.addressEdit.setText(this.provinceName + "-" + this.cityName + "-" + this.districtName);
        } catch (Exception e) {

        }
    }

    /**
     * Sends the three ids joined by commas, for example 11,1101,110105; an id that was never
     * resolved goes out as the text null through string concatenation.
     */
    public void submitAddress() {
        this.loadingDialog.show();
        HashMap params = ApiRequest.createBaseParams();
        params.put("id", this.userId);
        params.put("addressDetails", this.provinceId + "," + this.cityId + "," + this.districtId);
        ApiRequest.sendRequest(this.requestQueue, "https://delivery.example/app/deliver/updateAddressDetails.do", params, new AreaResponseListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_area);
        SysApplication.getInstance().addActivity(this);
        bindViews();
        this.dbHelper = new DatabaseHelper(this, "area.db", null, 1);
        SharedPreferences prefs = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        this.userId = prefs.getString("userId", "");
        this.savedAddress = prefs.getString("addressDetails", "");
        this.loadingDialog = LoadingDialog.createDialog(this, "上传中，请稍候···");
        this.toaster = new ToastHelper(this);
        this.requestQueue = Volley.newRequestQueue(this);
        this.contextUtil = (ContextUtil) this.getApplication();
        loadAreas();
        restoreAddress();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        // Cancels requests tagged with this activity before stopping the queue, then closes the
        // database and drops the helper.
        super.onDestroy();
        this.requestQueue.cancelAll(this);
        this.requestQueue.stop();
        this.dbHelper.close();
        this.dbHelper = null;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View selectedItemView, int position, long id) {
        // Each case scans areaRows for a row with the chosen name under the current parent id. The
        // last match wins, and with no match the id keeps its old value. The province and city
        // cases then refill the next spinner, so selections cascade downward.
        switch (adapterView.getId()) {
            case R.id.select_district:
                this.districtName = this.districtSpinner.getItemAtPosition(position).toString();
                for (int j = 0; j < areaRows.size(); j++) {
                    if (districtName.equals(this.areaRows.get(j).get("areaName").toString())
                            && this.areaRows.get(j).get("parentId").toString().equals(cityId)) {
                        this.districtId = this.areaRows.get(j).get("areaId").toString();
                    }
                }
                break;
            case R.id.select_city:
                this.cityName = this.citySpinner.getItemAtPosition(position).toString();
                for (int j = 0; j < areaRows.size(); j++) {
                    if (cityName.equals(this.areaRows.get(j).get("areaName").toString()) &&
                            provinceId.equals(this.areaRows.get(j).get("parentId"))) {
                        this.cityId = this.areaRows.get(j).get("areaId").toString();
                    }
                }
                // Filters by name, using the provinceName from the last province selection.
                loadDistricts(this.cityName, this.provinceName);
                bindSpinner(this.currentNames, this.districtSpinner);
                break;
            case R.id.select_province:
                this.provinceName = this.provinceSpinner.getItemAtPosition(position).toString();
                for (int j = 0; j < areaRows.size(); j++) {
                    if (provinceName.equals(this.areaRows.get(j).get("areaName").toString())
                            && "0".equals(this.areaRows.get(j).get("parentId").toString())) {
                        this.provinceId = this.areaRows.get(j).get("areaId").toString();
                    }
                }
                loadCities(this.provinceName);
                bindSpinner(this.currentNames, this.citySpinner);
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        // Resets all three spinners to their first entries.
        this.provinceSpinner.setSelection(0);
        this.citySpinner.setSelection(0);
        this.districtSpinner.setSelection(0);
    }
}
