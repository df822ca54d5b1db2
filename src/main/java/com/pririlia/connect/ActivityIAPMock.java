/*
 * Simulates the outcome of an in-app purchase for testing. Three spinners record a pretend server
 * state for the grid-size, theme and premium products as an index into one shared label array.
 * Three checkboxes write the on-device unlock flags straight to their stores. The result buttons
 * return an intent holding purchase data, a signature and a response code, always under RESULT_OK,
 * so the caller reads success, cancel or already-owned from RESPONSE_CODE, not from the activity
 * result. The product id comes from an extra on the launching intent.
 */
package com.pririlia.connect;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;

import app.BaseActivity;

import com.pririlia.connect.casual.release.R;

import app.features.AdFreePrefs;
import app.features.DateUtils;
import app.features.GameModeUnlocks;
import app.features.ThemeUnlocks;

import app.features.DeviceUtils;

public class ActivityIAPMock extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_iap_mock);

        SharedPreferences sp = DateUtils.getPrefs(this);

        // Spinner positions are stored as indexes into this array: 0 PURCHASED, 1 CANCELED, 2
        // REFUNDED, 3 No transactions found. Reordering the array changes what every stored value
        // means.
        String[] purchaseStateOnServerArray = new String[]{"PURCHASED", "CANCELED", "REFUNDED", "No transactions found"};
        Spinner spinnerAllGridSizesPurchaseStateOnServer = (Spinner) findViewById(R.id.spinnerAllGridSizesPurchaseStateOnServer);
        ArrayAdapter<String> adapterAllGridSizesPurchaseStateOnServer = new ArrayAdapter<>(
                this, android.R.layout.simple_spinner_dropdown_item, purchaseStateOnServerArray);
        spinnerAllGridSizesPurchaseStateOnServer.setAdapter(adapterAllGridSizesPurchaseStateOnServer);
        // With nothing stored, the spinner starts at index 3, meaning no transactions found.
        spinnerAllGridSizesPurchaseStateOnServer.setSelection(sp.getInt("com.pririlia.connect.EXTRA_PREFERENCE_MOCK_ALL_GRID_SIZES_STATE_ON_SERVER", 3));
        spinnerAllGridSizesPurchaseStateOnServer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // put info into shared pref
                SharedPreferences sp = DateUtils.getPrefs(ActivityIAPMock.this);
                SharedPreferences.Editor editor = sp.edit();
                // Stores the position, not the label, so picking REFUNDED saves 2.
                editor.putInt("com.pririlia.connect.EXTRA_PREFERENCE_MOCK_ALL_GRID_SIZES_STATE_ON_SERVER", position);
                editor.apply();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        Spinner spinnerAllThemesPurchaseStateOnServer = (Spinner) findViewById(R.id.spinnerAllThemesPurchaseStateOnServer);
        ArrayAdapter<String> adapterAllThemesPurchaseStateOnServer = new ArrayAdapter<>(
                this, android.R.layout.simple_spinner_dropdown_item, purchaseStateOnServerArray);
        spinnerAllThemesPurchaseStateOnServer.setAdapter(adapterAllThemesPurchaseStateOnServer);
        // Uses the same index scheme as the grid-size spinner, under its own preference key.
        spinnerAllThemesPurchaseStateOnServer.setSelection(sp.getInt("com.pririlia.connect.EXTRA_PREFERENCE_MOCK_ALL_THEMES_STATE_ON_SERVER", 3));
        spinnerAllThemesPurchaseStateOnServer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // put info into shared pref
                SharedPreferences sp = DateUtils.getPrefs(ActivityIAPMock.this);
                SharedPreferences.Editor editor = sp.edit();
                editor.putInt("com.pririlia.connect.EXTRA_PREFERENCE_MOCK_ALL_THEMES_STATE_ON_SERVER", position);
                editor.apply();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        Spinner spinnerPremiumPurchaseStateOnServer = (Spinner) findViewById(R.id.spinnerPremiumPurchaseStateOnServer);
        ArrayAdapter<String> adapterPremiumPurchaseStateOnServer = new ArrayAdapter<>(
                this, android.R.layout.simple_spinner_dropdown_item, purchaseStateOnServerArray);
        spinnerPremiumPurchaseStateOnServer.setAdapter(adapterPremiumPurchaseStateOnServer);
        spinnerPremiumPurchaseStateOnServer.setSelection(sp.getInt("com.pririlia.connect.EXTRA_PREFERENCE_MOCK_PREMIUM_STATE_ON_SERVER", 3));
        spinnerPremiumPurchaseStateOnServer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // put info into shared pref
                SharedPreferences sp = DateUtils.getPrefs(ActivityIAPMock.this);
                SharedPreferences.Editor editor = sp.edit();
                editor.putInt("com.pririlia.connect.EXTRA_PREFERENCE_MOCK_PREMIUM_STATE_ON_SERVER", position);
                editor.apply();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        CheckBox checkboxAllGridSizesStateOnDevice = (CheckBox) findViewById(R.id.checkboxAllGridSizesStateOnDevice);
        // The box is checked before its listener is registered, so showing the current value does
        // not write it back.
        checkboxAllGridSizesStateOnDevice.setChecked(GameModeUnlocks.isAllGameModesUnlocked(this));
        checkboxAllGridSizesStateOnDevice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean value) {
                // Each toggle writes the device flag at once, with no confirm step.
                GameModeUnlocks.setAllGameModesUnlocked(ActivityIAPMock.this, value);
            }
        });

        CheckBox checkboxAllThemesStateOnDevice = (CheckBox) findViewById(R.id.checkboxAllThemesStateOnDevice);
        checkboxAllThemesStateOnDevice.setChecked(ThemeUnlocks.getAllThemesUnlocked(this));
        checkboxAllThemesStateOnDevice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean value) {
                ThemeUnlocks.setAllThemesUnlocked(ActivityIAPMock.this, value);
            }
        });

        CheckBox checkboxPremiumStateOnDevice = (CheckBox) findViewById(R.id.checkboxPremiumStateOnDevice);
        checkboxPremiumStateOnDevice.setChecked(AdFreePrefs.isPremium(this));
        checkboxPremiumStateOnDevice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean value) {
                AdFreePrefs.setPremium(ActivityIAPMock.this, value);
            }
        });

        // All four buttons share one listener class, which tells them apart by view id.
        Button btnOk = (Button) findViewById(R.id.btnRESULT_OK);
        Button btnCanceled = (Button) findViewById(R.id.btnRESULT_CANCELED);
        Button btnAlreadyOwned = (Button) findViewById(R.id.btnRESULT_ALREADY_OWNED);
        Button btnSendBroadcast = (Button) findViewById(R.id.btnSendBroadcast);

        btnOk.setOnClickListener(new ResultButtonListener());
        btnCanceled.setOnClickListener(new ResultButtonListener());
        btnAlreadyOwned.setOnClickListener(new ResultButtonListener());
        btnSendBroadcast.setOnClickListener(new ResultButtonListener());
    }

    private class ResultButtonListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Read from the launching intent on each click; the same id picks which server-state
            // key the OK button updates.
            String skuProductId = getIntent().getStringExtra("com.pririlia.connect.EXTRA_MOCK_SELECTED_SKU_PRODUCT_ID");
            Intent intent = new Intent();
            intent.putExtra("INAPP_PURCHASE_DATA", DeviceUtils.createPurchaseData(skuProductId
                    , getPackageName(), 0));
            intent.putExtra("INAPP_DATA_SIGNATURE", DeviceUtils.createSignature());
            // OK stores index 0 (PURCHASED) under the matching product's key, then returns
            // response code 0. Example: with sku_premium, only the premium key becomes 0 and the
            // other two keep their values. An unrecognised id changes no key but still returns 0.
            if (v.getId() == R.id.btnRESULT_OK) {
                SharedPreferences sp = DateUtils.getPrefs(ActivityIAPMock.this);
                SharedPreferences.Editor editor = sp.edit();
                switch (skuProductId) {
                    case "sku_all_grid_sizes_unlocked":
                        editor.putInt("com.pririlia.connect.EXTRA_PREFERENCE_MOCK_ALL_GRID_SIZES_STATE_ON_SERVER", 0);
                        break;
                    case "sku_all_themes_unlocked":
                        editor.putInt("com.pririlia.connect.EXTRA_PREFERENCE_MOCK_ALL_THEMES_STATE_ON_SERVER", 0);
                        break;
                    case "sku_premium":
                        editor.putInt("com.pririlia.connect.EXTRA_PREFERENCE_MOCK_PREMIUM_STATE_ON_SERVER", 0);
                        break;
                }
                editor.apply();
                intent.putExtra("RESPONSE_CODE", 0);
                setResult(Activity.RESULT_OK, intent);
                closeActivity();
            } else if (v.getId() == R.id.btnRESULT_CANCELED) {
                // Cancel and already-owned return codes 1 and 7 and leave the stored server states
                // as they are.
                intent.putExtra("RESPONSE_CODE", 1);
                setResult(Activity.RESULT_OK, intent);
                closeActivity();
            } else if (v.getId() == R.id.btnRESULT_ALREADY_OWNED) {
                intent.putExtra("RESPONSE_CODE", 7);
                setResult(Activity.RESULT_OK, intent);
                closeActivity();
            } else if (v.getId() == R.id.btnSendBroadcast) {
                // The broadcast button does nothing
            }
        }
    }

    /**
     * Shared exit for the result buttons and the back key.
     */
    private void closeActivity() {
        finish();
    }

    /**
     * Back is reported as a cancel: code 1 under RESULT_OK, but without the purchase data or
     * signature extras that the buttons add.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("RESPONSE_CODE", 1);
        setResult(Activity.RESULT_OK, intent);
        closeActivity();
    }

}
