/*
 * Form fragment that creates a new ship or edits an existing one and sends it to the server.
 * onCreateView binds the fields and wires the date picker and submit button. It then reads an
 * optional Ship argument; when one is present, the form is prefilled and mIsAddShip becomes false.
 * The type and insurance spinners are filled from DataCache or, failing that, from network calls
 * whose results are then cached, and each selects the edited ship's id once its list arrives.
 * Submit checks the required fields in order, copies the form into mShip, posts it as JSON, and on
 * success goes back to a fresh ShipStatusListFragment.
 */
package com.sydazo.android.fragment.main;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.sydazo.android.activity.base.ActionBarActivity;
import com.sydazo.android.cloudapi.data.Insurance;
import com.sydazo.android.cloudapi.data.Ship;
import com.sydazo.android.cloudapi.data.ShipNoId;
import com.sydazo.android.cloudapi.data.ShipType;
import com.sydazo.android.cloudapi.http.CloudApi;
import com.sydazo.android.cloudapi.result.InsuranceListResult;
import com.sydazo.android.cloudapi.result.ShipTypeListResult;
import com.sydazo.android.fragment.base.ActionBarFragment;
import com.sydazo.android.framework.cache.DataCache;
import com.sydazo.android.framework.device.AppAccountManager;
import com.sydazo.android.framework.device.ToastUtils;
import com.sydazo.android.sdk.lib.util.FeatureFlags;
import com.sydazo.android.sdk.lib.util.JsonUtils;
import com.sydazo.android.sdk.lib.util.StringUtils;
import com.sydazo.android.sdk.lib.request.ApiRequest;
import com.sydazo.android.sdk.lib.request.BaseResult;
import com.sydazo.android.sdk.lib.request.ResultCallback;
import com.sydazo.android.widget.StandardSpinner;
import com.chuanloada.android.R;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AddShipFragment extends ActionBarFragment {
    public static final String TAG = "AddShipFragment";

    /**
     * Bundle key for the ship to edit; onCreateView reads it back.
     */
    private static final String ARG_SHIP = "ship";

    /**
     * True for a new ship and set false in onCreateView when a ship argument is present; this flag
     * picks the request payload and how many screens are popped on success.
     */
    private boolean mIsAddShip = true;

    /**
     * Ship being edited, or null for a new ship until submit creates one; submit writes the form
     * back into this same object.
     */
    private Ship mShip;

    private EditText mShipNameEditText;
    private EditText mShipLenEditText;
    private EditText mShipWidthEditText;
    private EditText mCabinLenEditText;
    private EditText mCabinWidthEditText;
    private EditText mPortEditText;
    private StandardSpinner<String> mTypeSpinner;
    private StandardSpinner<String> mInsuranceSpinner;
    private TextView mShipCreateDateTextView;
    private EditText mTonEditText;
    private StandardSpinner<String> mDriverPosSpinner;

    /**
     * Only one date dialog exists at a time, because each click dismisses and drops the previous
     * one before building another.
     */
    private DatePickerDialog mDatePickerDialog = null;
    /**
     * Reset each time the dialog opens and set by the dialog's back-key listener; both onDateSet
     * callbacks check it before writing the date.
     */
    private boolean mIsBackPress = false;

    public AddShipFragment() {

    }

    public static AddShipFragment newInstance() {
        return new AddShipFragment();
    }

    /**
     * 编辑船只的时候调用
     *
     * @param ship 要编辑的船只
     */
    public static AddShipFragment newInstance(Ship ship) {
        // The ship is passed as a Serializable argument, so Ship must be serializable for the
        // bundle to hold it.
        AddShipFragment fragment = new AddShipFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_SHIP, ship);
        fragment.setArguments(args);
        return fragment;
    }

    private void fillData() {
        // The name is set through post, so the view's message queue writes it after the rest of
        // fillData has run.
        mShipNameEditText.post(new Runnable() {
            @Override
            public void run() {
                mShipNameEditText.setText(mShip.getName());
            }
        });
        mCabinLenEditText.setText(mShip.getmCabinLength() + "");
        mCabinWidthEditText.setText(mShip.getmCabinWidth() + "");
        mShipLenEditText.setText(mShip.getmLength() + "");
        mShipWidthEditText.setText(mShip.getmWidth() + "");
        mShipCreateDateTextView.setText(mShip.getmCreateDate());
        mTonEditText.setText(mShip.getmTons());

        try {
            // Cab position codes 1 and 3 select index 0 and 1, matching the values given to the
            // spinner in onCreateView. Any other number leaves the current selection, and null or
            // non-numeric text ends in the catch.
            int pos = Integer.valueOf(mShip.getCabPosition());
            if (pos == 1) {
                mDriverPosSpinner.setSelection(0);
            } else if (pos == 3) {
                mDriverPosSpinner.setSelection(1);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        mPortEditText.setText(mShip.getmPort());
    }

    /**
     * Builds two parallel arrays, the shown category names and their ids as strings, so index i of
     * one matches index i of the other; types with ids 4 and 7 give the values {"4","7"}.
     */
    private void fillShipTypeSpinner(ShipTypeListResult result) {
        List<String> spinnerTexts = new ArrayList<>();
        // 注意type id为字符形式
        List<String> spinnerValuesString = new ArrayList<>();
        for (ShipType type : result.getDataList()) {
            spinnerTexts.add(type.getCategory());
            spinnerValuesString.add(type.getId() + "");
        }
        String[] texts = new String[spinnerTexts.size()];
        spinnerTexts.toArray(texts);
        String[] textsString = new String[spinnerValuesString.size()];
        spinnerValuesString.toArray(textsString);
        mTypeSpinner.setItems(texts, textsString);

        // Selects the entry whose id string equals the ship's category. The loop does not stop at
        // a match, so with duplicate ids the last one wins, and with no match the default
        // selection stays.
        if (mShip != null) {
            for (int i = 0; i < spinnerValuesString.size(); i++) {
                if (spinnerValuesString.get(i).equals(mShip.getCategory())) {
                    mTypeSpinner.setSelection(i);
                }
            }
        }
    }

    /**
     * Same shape as fillShipTypeSpinner, showing insurance names and selecting by the ship's
     * insurance id.
     */
    private void fillInsuranceSpinner(InsuranceListResult result) {
        List<String> spinnerTexts = new ArrayList<>();
        // 注意insurance id为字符形式
        List<String> spinnerValuesString = new ArrayList<>();
        for (Insurance type : result.getDataList()) {
            spinnerTexts.add(type.getName());
            spinnerValuesString.add(type.getId() + "");
        }
        String[] texts = new String[spinnerTexts.size()];
        spinnerTexts.toArray(texts);
        String[] textsString = new String[spinnerValuesString.size()];
        spinnerValuesString.toArray(textsString);
        mInsuranceSpinner.setItems(texts, textsString);

        if (mShip != null) {
            for (int i = 0; i < spinnerValuesString.size(); i++) {
                if (spinnerValuesString.get(i).equals(mShip.getmInSuranceId())) {
                    mInsuranceSpinner.setSelection(i);
                }
            }
        }
    }

    /**
     * Each list comes from DataCache when present and is filled at once. Otherwise it is fetched,
     * cached on success and filled in the callback, so the spinners may still be empty right after
     * onCreateView returns.
     */
    private void initSpinners() {
        ShipTypeListResult result = DataCache.getShipTypeList();
        if (result == null) {
            CloudApi.getShipTypeList().execute(new ResultCallback<ShipTypeListResult>() {
                @Override
                public void onSuccess(ShipTypeListResult result) {
                    DataCache.saveShipTypeList(result);
                    fillShipTypeSpinner(result);
                }

                @Override
                public void onFailure(ShipTypeListResult result) {
                    // A failed fetch shows the server error, closes any progress dialog and, only
                    // while the fragment is resumed, goes back out of the form.
                    ToastUtils.showToast(result.getError());
                    ToastUtils.dismissDialog();

                    if (isResumed()) {
                        getActivity().onBackPressed();
                    }
                }
            });
        } else {
            fillShipTypeSpinner(result);
        }

        InsuranceListResult insuranceResult = DataCache.getInsuranceList();
        if (insuranceResult == null) {
            CloudApi.getInsuranceList().execute(new ResultCallback<InsuranceListResult>() {
                @Override
                public void onSuccess(InsuranceListResult result) {
                    DataCache.saveInsuranceList(result);
                    fillInsuranceSpinner(result);
                }

                @Override
                public void onFailure(InsuranceListResult result) {
                    ToastUtils.showToast(result.getError());
                    ToastUtils.dismissDialog();

                    if (isResumed()) {
                        getActivity().onBackPressed();
                    }
                }
            });
        } else {
            fillInsuranceSpinner(insuranceResult);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_add_ship, null);

        mShipNameEditText = (EditText) view.findViewById(R.id.et_ship_name);
        mCabinLenEditText = (EditText) view.findViewById(R.id.et_cabin_length);
        mCabinWidthEditText = (EditText) view.findViewById(R.id.et_cabin_width);
        mPortEditText = (EditText) view.findViewById(R.id.et_ship_port);
        mShipLenEditText = (EditText) view.findViewById(R.id.et_ship_length);
        mShipWidthEditText = (EditText) view.findViewById(R.id.et_ship_width);
        mTonEditText = (EditText) view.findViewById(R.id.et_tons);

        mTypeSpinner = (StandardSpinner) view.findViewById(R.id.spinner_ship_type);
        mDriverPosSpinner = (StandardSpinner) view.findViewById(R.id.spinner_ship_driver_pos);
        // The display labels map to stored codes "1" and "3"; fillData depends on this order and
        // these codes.
        mDriverPosSpinner.setItems(new String[]{"前置", "后置"}, new String[]{"1", "3"});
        mInsuranceSpinner = (StandardSpinner) view.findViewById(R.id.spinner_ship_insurance);

        mShipCreateDateTextView = (TextView) view.findViewById(R.id.txt_ship_create_date);
        mShipCreateDateTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mDatePickerDialog != null) {
                    if (mDatePickerDialog.isShowing()) {
                        mDatePickerDialog.dismiss();
                    }
                    mDatePickerDialog = null;
                }

                mIsBackPress = false;
                // Default start date is 1 January 2014 when the ship has no date or the date fails
                // to parse; Calendar months are zero-based, so JANUARY is 0.
                int year = 2014;
                int month = Calendar.JANUARY;
                int date = 1;
                if (mShip != null && !StringUtils.isEmpty(mShip.getmCreateDate())) {

                    try {
                        String dateString = mShip.getmCreateDate();
                        // Dates use the yyyy-MM-dd form that onDateSet writes, so "2016-05-09"
                        // opens the picker on year 2016, month index 4 and day 9.
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                        Date createDate = formatter.parse(dateString);
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(createDate);
                        year = calendar.get(Calendar.YEAR);
                        month = calendar.get(Calendar.MONTH);
                        date = calendar.get(Calendar.DATE);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

                // The two branches differ only in the theme argument; both listeners format the
                // date the same way.
                if (FeatureFlags.isHoloThemeAvailable()) {
                    mDatePickerDialog = new DatePickerDialog(getActivity(), AlertDialog.THEME_HOLO_LIGHT,
                            new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePicker view, int year,
                                                      int monthOfYear, int dayOfMonth) {
                                    // monthOfYear is zero-based, so one is added, and month and
                                    // day are padded to two digits: year 2015, month 2, day 7
                                    // becomes "2015-03-07".
                                    if (!mIsBackPress) {

                                        DecimalFormat df = new DecimalFormat("00");
                                        mShipCreateDateTextView.setText(year + "-" + df.format(monthOfYear + 1) + "-" + df.format(dayOfMonth));
                                    }
                                }
                            }, year, month, date);
                } else {
                    mDatePickerDialog = new DatePickerDialog(getActivity(),
                            new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePicker view, int year,
                                                      int monthOfYear, int dayOfMonth) {
                                    if (!mIsBackPress) {

                                        DecimalFormat df = new DecimalFormat("00");
                                        mShipCreateDateTextView.setText(year + "-" + df.format(monthOfYear + 1) + "-" + df.format(dayOfMonth));
                                    }
                                }
                            }, year, month, date);
                }

                // 记录返回键，返回键关闭对话框时不更新日期
                mDatePickerDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Only the key-down of back sets the flag; returning false leaves the key
                        // to the dialog's normal handling, so back still closes it.
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {

                            switch (keyCode) {
                                case KeyEvent.KEYCODE_BACK:
                                    mIsBackPress = true;
                                    break;
                            }
                        }
                        return false;
                    }
                });
                mDatePickerDialog.show();
            }
        });

        Button submit = (Button) view.findViewById(R.id.btn_add_ship_submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkInput(true) stops at the first empty required field and toasts only that
                // one; ship length, width and tons are not checked.
                if (checkInput(true)) {
                    // 提交信息
                    ToastUtils.showDialogRes(getActivity(), R.string.submitting);

                    // A new ship gets the signed-in user's id before the form values are copied
                    // in.
                    if (mShip == null) {
                        mShip = new Ship();
                        mShip.setmUserId(AppAccountManager.getCurrentUserId());
                    }
                    mShip.setName(mShipNameEditText.getText().toString());
                    String shipLen = mShipLenEditText.getText().toString();
                    // Optional numeric fields fall back to 0 when empty, so a blank ship width is
                    // stored as 0.
                    mShip.setmLength(StringUtils.isEmpty(shipLen) ? 0 : Float.valueOf(shipLen));
                    String shipWidth = mShipWidthEditText.getText().toString();
                    mShip.setmWidth(StringUtils.isEmpty(shipWidth) ? 0 : Float.valueOf(shipWidth));
                    String cabinWidth = mCabinWidthEditText.getText().toString();
                    mShip.setmCabinWidth(StringUtils.isEmpty(cabinWidth) ? 0 : Float.valueOf(cabinWidth));
                    String cabinLen = mCabinLenEditText.getText().toString();
                    mShip.setmCabinLength(StringUtils.isEmpty(cabinLen) ? 0 : Float.valueOf(cabinLen));
                    mShip.setmCreateDate(mShipCreateDateTextView.getText().toString());
                    mShip.setmInSuranceId(mInsuranceSpinner.getSelectedItem());
                    mShip.setmTons(mTonEditText.getText().toString());
                    mShip.setCategory(mTypeSpinner.getSelectedItem());
                    mShip.setmPort(mPortEditText.getText().toString());
                    mShip.setCabPosition(mDriverPosSpinner.getSelectedItem());

                    // Both paths post the ship as JSON under the "Ship" parameter to the same
                    // action; a new ship sends the object returned by cloneNoIdShip instead of
                    // mShip itself.
                    if (mIsAddShip) {
                        ShipNoId addShipNoId = mShip.cloneNoIdShip();
                        Log.d("dbg", "addShip " + JsonUtils.toJson(addShipNoId));

                        new ApiRequest<>(BaseResult.class, "http://www.shipping.example/index.php?act=AppApi." + "updateShip").addParam("Ship", JsonUtils.toJson(addShipNoId)).execute(new ResultCallback<BaseResult>() {
                            @Override
                            public void onSuccess(BaseResult result) {
                                ToastUtils.dismissDialog();
                                ToastUtils.showToast("添加船只成功，请更新船盘。");

                                if (isResumed()) {
                                    FragmentActivity ac = getActivity();
                                    ac.onBackPressed();
                                    // After popping the form, the main container is replaced by a
                                    // new ship status list, and that change is itself added to the
                                    // back stack.
                                    ac.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container_main, ShipStatusListFragment.newInstance()).addToBackStack("UpdateShipFragment").commitAllowingStateLoss();
                                }
                            }

                            @Override
                            public void onFailure(BaseResult result) {

                                ToastUtils.dismissDialog();
                                ToastUtils.showToast(result.getError());
                            }
                        });
                    } else {

                        Log.d("dbg", "updateShip " + JsonUtils.toJson(mShip));

                        new ApiRequest<>(BaseResult.class, "http://www.shipping.example/index.php?act=AppApi." + "updateShip").addParam(
                                "Ship", JsonUtils.toJson(mShip)).execute(new ResultCallback<BaseResult>() {
                            @Override
                            public void onSuccess(BaseResult result) {
                                ToastUtils.dismissDialog();
                                ToastUtils.showToast("修改船只成功");

                                if (isResumed()) {
                                    FragmentActivity ac = getActivity();
                                    // Editing pops two back-stack entries before showing the new
                                    // list, where adding pops one.
                                    ac.onBackPressed();
                                    ac.onBackPressed();

                                    ac.getSupportFragmentManager().beginTransaction().replace(
                                            R.id.fragment_container_main,
                                            ShipStatusListFragment.newInstance()).addToBackStack("UpdateShipFragment").commitAllowingStateLoss();
                                }
                            }

                            @Override
                            public void onFailure(BaseResult result) {
                                ToastUtils.dismissDialog();
                                ToastUtils.showToast(result.getError());
                            }
                        });

                    }

                }
            }
        });

        // The ship argument decides the title and whether the form is prefilled; the click
        // listeners above read mShip only when clicked, so setting it here still reaches them.
        if (getArguments() != null) {
            mShip = (Ship) getArguments().getSerializable(ARG_SHIP);
        }
        getActionBarController().setTitle(mShip == null ? "添加船只" : "修改船只");

        if (mShip != null) {
            mIsAddShip = false;
            fillData();
        }

        // Runs after mShip is set, so the fill methods can select the edited ship's type and
        // insurance, even when the lists come from the cache at once.
        initSpinners();

        return view;
    }

    /**
     * 检测船名是否填写
     */
    private boolean checkShipName(boolean autoToast) {
        // Pattern shared by the checks below: empty text counts as missing, the toast appears only
        // when autoToast is true, and the result is true when the field is filled.
        boolean notInput = StringUtils.isEmpty(mShipNameEditText.getText().toString());
        if (notInput && autoToast) {
            ToastUtils.showToast("请输入船名");
        }
        return !notInput;
    }

    /**
     * 检测舱口长是否填写
     *
     */
    private boolean checkCabinLength(boolean autoToast) {
        boolean notInput = StringUtils.isEmpty(mCabinLenEditText.getText().toString());
        if (notInput && autoToast) {
            ToastUtils.showToast("请输入舱口长");
        }
        return !notInput;
    }

    /**
     * 检测舱口宽是否填写
     *
     */
    private boolean checkCabinWidth(boolean autoToast) {
        boolean notInput = StringUtils.isEmpty(mCabinWidthEditText.getText().toString());
        if (notInput && autoToast) {
            ToastUtils.showToast("请输入舱口宽");
        }
        return !notInput;
    }

    /**
     * 检测创建日期
     */
    private boolean checkCreateDate(boolean autoToast) {
        // The date field is a TextView written only by the picker or fillData, so this checks
        // whether a date was chosen.
        boolean notInput = StringUtils.isEmpty(mShipCreateDateTextView.getText().toString());
        if (notInput && autoToast) {
            ToastUtils.showToast("请选择建造日期");
        }
        return !notInput;
    }

    /**
     * 检测船籍港
     */
    private boolean checkPort(boolean autoToast) {
        boolean notInput = StringUtils.isEmpty(mPortEditText.getText().toString());
        if (notInput && autoToast) {
            ToastUtils.showToast("请填写船籍港");
        }
        return !notInput;
    }

    /**
     * 检测信息填写完整性
     *
     * @return true：填写完整，然后可提交；false：填写信息不全，提交时弹框提示
     */
    private boolean checkInput(boolean autoToast) {
        // The short-circuit order sets which message appears: name, cabin length, cabin width,
        // create date, then port.
        return checkShipName(autoToast) && checkCabinLength(autoToast) && checkCabinWidth(autoToast)
                && checkCreateDate(autoToast) && checkPort(autoToast);
    }

    @Override
    public void onDetach() {
        // Leaving the form restores the host activity's bar, which this fragment had replaced with
        // its own: it shows the custom view and asks the activity to rebuild its bar.
        if (getActivity() instanceof ActionBarActivity) {
            ((ActionBarActivity) getActivity()).getActionBarController().showCustomView();
            ((ActionBarActivity) getActivity()).rebuildActionBar();
        }

        super.onDetach();
    }
}
