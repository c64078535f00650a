/*
 * Lets the user set a ship's departure city, a list of destination cities and a note, then sends
 * them to the server. onCreateView reads the ShipD and the update flag from the arguments and
 * loads the city list from DataCache or the network. It then calls initLocationAndDest, which
 * fetches the ship's previous departure and destinations to fill in the location label and the
 * destination grid. mDestCityList is shared by the grid adapter, the picker callbacks and
 * parseDestIds, and each change to it is followed by notifyDataSetChanged. The picker entry points
 * stay closed until the city list and a successful previous-location result have both arrived.
 */
package com.sydazo.android.fragment.main;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.chuanloada.android.R;
import com.sydazo.android.cloudapi.params.ShipdIdParams;
import com.sydazo.android.cloudapi.params.ShipOrderParams;
import com.sydazo.android.cloudapi.data.City;
import com.sydazo.android.cloudapi.data.ShipD;
import com.sydazo.android.cloudapi.http.CloudApi;
import com.sydazo.android.cloudapi.result.CityListResult;
import com.sydazo.android.cloudapi.result.OldLocationResult2;
import com.sydazo.android.fragment.base.ActionBarFragment;
import com.sydazo.android.framework.cache.DataCache;
import com.sydazo.android.framework.device.ToastUtils;
import com.sydazo.android.framework.widget.dialog.StandardDialog;
import com.sydazo.android.framework.location.LocationHelper;
import com.sydazo.android.sdk.lib.util.JsonUtils;
import com.sydazo.android.sdk.lib.util.StringUtils;
import com.sydazo.android.sdk.lib.request.ApiRequest;
import com.sydazo.android.sdk.lib.request.BaseResult;
import com.sydazo.android.sdk.lib.request.ResultCallback;
import com.sydazo.android.widget.dialog.AddressSelectDialog;
import com.sydazo.android.widget.dialog.CityActionDialog;

import java.util.ArrayList;
import java.util.List;

public class UpdateShipStatusFragment extends ActionBarFragment{

    public static final String TAG = "UpdateShipBusinessFragment";
    /**
     * Argument keys written by newInstance and read back in onCreateView, so both sides must use
     * the same constants.
     */
    private static final String ARG_IS_UPDATE = "is_update";
    private static final String ARG_SHIP = "ship";

    private GridView mDestGridView;
    private TextView mLocationTextView;
    private EditText mNoteEditText;
    /**
     * Located address, or a fixed default when none is known, used to guess the departure city
     * only when the server returns no previous departure and this is not an update.
     */
    private String mCityName;
    /**
     * The ship being edited, taken from the arguments and changed in place by the pickers and the
     * submit handler; updateShipStatus reads its final state.
     */
    private ShipD mShip;
    /**
     * Chosen destinations in display order; the contains check and the removeAll-then-addAll
     * merges keep each City (by equals) in it at most once.
     */
    private List<City> mDestCityList = new ArrayList<>();
    /**
     * Full city list, null until loaded from the cache or the network; while null, the pickers
     * refuse to open.
     */
    private CityListResult mCityListResult;
    /**
     * Result of the previous-location request, null while that request is pending; failures are
     * stored here too, so the pickers also check getCode() against 1.
     */
    private OldLocationResult2 mOldLocationResult2;
    /**
     * 是否是更新
     */
    private boolean mIsUpdate;

    /**
     * Ship and flag go into the argument Bundle; the flag is stored as a boxed Boolean via
     * putSerializable, which getBoolean in onCreateView can still read because the Bundle keeps
     * the object as is.
     */
    public static UpdateShipStatusFragment newInstance(ShipD ship, boolean isUpdate) {
        UpdateShipStatusFragment fragment = new UpdateShipStatusFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_SHIP, ship);
        args.putSerializable(ARG_IS_UPDATE, isUpdate);
        fragment.setArguments(args);
        return fragment;
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.btn_update_ship_business_submit) {
                // An empty destination list stops the submit with a toast before mShip is changed
                // or any request is made.
                if (mDestCityList.isEmpty()) {
                    ToastUtils.showToast("请选择目的地");
                    return;
                }
                // Destinations and note are written into mShip first because updateShipStatus
                // builds its request from mShip and the list.
                mShip.setDestination(parseDestIds());
                mShip.setNote(mNoteEditText.getText().toString());
                ToastUtils.showDialogRes(getActivity(), R.string.submitting);
                // With no city list loaded, the area list is requested first and updateShipStatus
                // runs from its success callback; on failure the progress dialog is closed and the
                // server's error is shown.
                if (mCityListResult == null) {
                    CloudApi.getAreaList().execute(new ResultCallback<CityListResult>() {
                        @Override
                        public void onSuccess(CityListResult result) {
                            updateShipStatus();

                        }

                        @Override
                        public void onFailure(CityListResult result) {
                            ToastUtils.dismissDialog();
                            ToastUtils.showToast(result.getError());

                        }
                    });
                }
                else {
                    updateShipStatus();
                }
            }
        }
    };
    /**
     * Draws each destination as a cell holding its name; tapping a cell asks for confirmation and
     * then removes that destination.
     */
    private BaseAdapter mDestAdapter = new BaseAdapter() {

        @Override
        public int getCount() {
            return mDestCityList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Views are reused when the grid offers one, so every field set below must be set
            // again on each bind.
            if (convertView==null) {
                convertView = View.inflate(getActivity(), R.layout.dest_item, null);
            }
            final City city = mDestCityList.get(position);
            TextView textView = (TextView)convertView.findViewById(R.id.txt_dest);
            textView.setText(city.getName());
            // The click listener is replaced on every bind so a reused cell refers to the city and
            // position it now shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final StandardDialog dialog = new StandardDialog(getActivity());
                    dialog.setMainContentText("确定要删除目的地："+city.getName()+"吗？");
                    dialog.setConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Removes by the position captured when this cell was bound, then
                            // refreshes the grid.
                            mDestCityList.remove(position);
                            mDestAdapter.notifyDataSetChanged();
                        }
                    });
                    dialog.show();
                }
            });
            return convertView;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_update_ship_business, null);
        view.findViewById(R.id.btn_update_ship_business_submit).setOnClickListener(mClickListener);
        mLocationTextView = (TextView) view.findViewById(R.id.txt_location);
        mDestGridView = (GridView) view.findViewById(R.id.grid_dest);
        mDestGridView.setAdapter(mDestAdapter);
        view.findViewById(R.id.img_location_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same three guards protect every picker. With no city list, it just waits.
                // With no previous-location result yet, it also waits. With a result whose code
                // isn't 1, it starts initLocationAndDest again using the cached list.
                if (mCityListResult==null) {
                    ToastUtils.showToast("正在获取城市列表");
                    return;
                }
                else if (mOldLocationResult2 == null) {
                    ToastUtils.showToast("正在获取上次出发地和目的地");
                    return;
                }
                else if (mOldLocationResult2.getCode()!=1) {
                    ToastUtils.showToast("获取上次出发地和目的地失败，正在重新获取");
                    initLocationAndDest(mCityListResult);
                    return;
                }

                // Picking a departure stores the city's id on mShip and shows its name;
                // updateShipStatus later sends this id as the location.
                new AddressSelectDialog(getActivity(), new AddressSelectDialog.OnCitySelectedListener() {
                    @Override
                    public void onCitySelected(City city) {
                        mShip.setLocation(city.getId());
                        mLocationTextView.setText(city.getName());
                    }
                }).show();
            }
        });

        view.findViewById(R.id.img_dest_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCityListResult==null) {
                    ToastUtils.showToast("正在获取城市列表");
                    return;
                }
                else if (mOldLocationResult2 == null) {
                    ToastUtils.showToast("正在获取上次出发地和目的地");
                    return;
                }
                else if (mOldLocationResult2.getCode()!=1) {
                    ToastUtils.showToast("获取上次出发地和目的地失败，正在重新获取");
                    initLocationAndDest(mCityListResult);
                    return;
                }

                // Destination picker: a picked city is added only when not already present,
                // comparing by City.equals.
                new CityActionDialog(getActivity(), new CityActionDialog.CityActionListener() {
                    @Override
                    public void onCitySelected(City city) {
                        if (mDestCityList.contains(city)) {
                            ToastUtils.showToast("已选过此目的地");
                        } else {
                            ToastUtils.showToast("选择成功，您可以继续选择下一个目的地");
                            mDestCityList.add(city);
                            mDestAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public boolean onUp() {
                        // Asks the server for a city list keyed by the current departure id and
                        // merges it into the destinations. For example, [A, B] merged with [B, C]
                        // gives [A] after removeAll and [A, B, C] after addAll, with no duplicate
                        // and B moved after A.
                        CloudApi.getShangShuiList(mShip.getLocation()).execute(new ResultCallback<CityListResult>() {
                            @Override
                            public void onSuccess(CityListResult result) {
                                List<City> cityList = result.getDataList();
                                mDestCityList.removeAll(cityList);
                                mDestCityList.addAll(cityList);
                                mDestAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onFailure(CityListResult result) {
                                ToastUtils.showToast(result.getError());

                            }
                        });
                        return true;
                    }

                    @Override
                    public boolean onDown() {
                        // Same merge as onUp, but using the list from getXiaShuiList for the
                        // current departure id.
                        CloudApi.getXiaShuiList(mShip.getLocation()).execute(new ResultCallback<CityListResult>() {
                            @Override
                            public void onSuccess(CityListResult result) {
                                List<City> cityList = result.getDataList();
                                mDestCityList.removeAll(cityList);
                                mDestCityList.addAll(cityList);
                                mDestAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onFailure(CityListResult result) {
                                ToastUtils.showToast(result.getError());

                            }
                        });
                        return true;
                    }

                    @Override
                    public boolean onClear() {
                        // Clearing all destinations only happens after the user confirms in a
                        // separate dialog.
                        final StandardDialog dialog = new StandardDialog(getActivity());
                        dialog.setMainContentText("确定要清空所有目的地吗？");
                        dialog.setConfirmText("清空");
                        dialog.setConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mDestCityList.clear();
                                mDestAdapter.notifyDataSetChanged();
                            }
                        });
                        dialog.show();
                        return false;
                    }
                }).show();
            }
        });

        // Opens the same destination dialog as the arrow above with identical callbacks, so a
        // change to one handler has to be copied to the other.
        view.findViewById(R.id.layout_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mCityListResult==null) {
                    ToastUtils.showToast("正在获取城市列表");
                    return;
                }
                else if (mOldLocationResult2 == null) {
                    ToastUtils.showToast("正在获取上次出发地和目的地");
                    return;
                }
                else if (mOldLocationResult2.getCode()!=1) {
                    ToastUtils.showToast("获取上次出发地和目的地失败，正在重新获取");
                    initLocationAndDest(mCityListResult);
                    return;
                }

                new CityActionDialog(getActivity(), new CityActionDialog.CityActionListener() {
                    @Override
                    public void onCitySelected(City city) {
                        if (mDestCityList.contains(city)) {
                            ToastUtils.showToast("已选过此目的地");
                        } else {
                            ToastUtils.showToast("选择成功，您可以继续选择下一个目的地");
                            mDestCityList.add(city);
                            mDestAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public boolean onUp() {
                        CloudApi.getShangShuiList(mShip.getLocation()).execute(new ResultCallback<CityListResult>() {
                            @Override
                            public void onSuccess(CityListResult result) {
                                List<City> cityList = result.getDataList();
                                mDestCityList.removeAll(cityList);
                                mDestCityList.addAll(cityList);
                                mDestAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onFailure(CityListResult result) {
                                ToastUtils.showToast(result.getError());

                            }
                        });
                        return true;
                    }

                    @Override
                    public boolean onDown() {
                        CloudApi.getXiaShuiList(mShip.getLocation()).execute(new ResultCallback<CityListResult>() {
                            @Override
                            public void onSuccess(CityListResult result) {
                                List<City> cityList = result.getDataList();
                                mDestCityList.removeAll(cityList);
                                mDestCityList.addAll(cityList);
                                mDestAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onFailure(CityListResult result) {
                                ToastUtils.showToast(result.getError());

                            }
                        });
                        return true;
                    }

                    @Override
                    public boolean onClear() {
                        final StandardDialog dialog = new StandardDialog(getActivity());
                        dialog.setMainContentText("确定要清空所有目的地吗？");
                        dialog.setConfirmText("清空");
                        dialog.setConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mDestCityList.clear();
                                mDestAdapter.notifyDataSetChanged();
                            }
                        });
                        dialog.show();
                        return false;
                    }
                }).show();
            }
        });

        mNoteEditText = (EditText) view.findViewById(R.id.et_update_ship_remarks);

        // LocationHelper.address is read once here; an empty value falls back to a fixed city name
        // so mCityName is never empty later.
        mCityName = LocationHelper.address;
        if (StringUtils.isEmpty(mCityName)) {
            mCityName = "上海";
        }

        // Arguments are expected to come from newInstance; the ship is used right away for the
        // labels, so it must be present.
        mShip = (ShipD) getArguments().getSerializable(ARG_SHIP);

        mIsUpdate = getArguments().getBoolean(ARG_IS_UPDATE);
        ((TextView)view.findViewById(R.id.txt_update_ship_business_ship_name)).setText("船名："+mShip.getShipName());
        ((TextView)view.findViewById(R.id.txt_update_ship_business_ship_ton)).setText("吨位："+mShip.getTon()+"吨");
        mNoteEditText.setText(mShip.getNote());


        // 检查缓存
        mCityListResult = DataCache.getCityListResult();
        // With a cached list, previous locations are fetched at once. Otherwise the list is
        // loaded, cached for later screens and then used. A failed load leaves the screen through
        // a back press, but only while the fragment is resumed.
        if (mCityListResult == null) {
            ToastUtils.showDialog(getActivity(), "正在获取城市信息");
            CloudApi.getAreaList().execute(new ResultCallback<CityListResult>() {
                @Override
                public void onSuccess(CityListResult result) {
                    ToastUtils.dismissDialog();
                    DataCache.saveCityListResult(result);
                    mCityListResult = result;
                    initLocationAndDest(result);
                }

                @Override
                public void onFailure(CityListResult result) {
                    ToastUtils.dismissDialog();
                    ToastUtils.showToast(result.getError());
                    if (isResumed()) getActivity().onBackPressed();
                }
            });
        }
        else {
            initLocationAndDest(mCityListResult);
        }
        getActionBarController().setTitle("更新船盘");
        return view;
    }

    /**
     * Shows a progress dialog and posts the ship's id as JSON under the data parameter. On success
     * it fills the departure label in priority order: first the server's previous departure when
     * its id is above 0, then in update mode the city matching the ship's stored location, and
     * otherwise a city guessed from mCityName. The previous destinations are then merged into the
     * grid.
     */
    private void initLocationAndDest(final CityListResult cityListResult) {
        ToastUtils.showDialog(getActivity(), "正在获取上次出发地和目的地");
        int shipDid = mShip.getId();
        Log.d("xh", "getOldLocation " + JsonUtils.toJson(new ShipdIdParams(shipDid)));
        new ApiRequest<OldLocationResult2>(OldLocationResult2.class,
                "https://www.cargo-ship.example/index.php?act=AppApi." + "getOldLocation2").addParam("data",JsonUtils.toJson(new ShipdIdParams(shipDid))).execute(new ResultCallback<OldLocationResult2>() {
            @Override
            public void onSuccess(OldLocationResult2 oldLocationResult2) {

                // Stored before the isAdded check so the picker guards stop waiting even if the
                // view is gone.
                mOldLocationResult2 = oldLocationResult2;
                ToastUtils.dismissDialog();
                // Past this point the views and the activity are used, so a detached fragment
                // stops here.
                if (!isAdded()) return;
                List<String> cityNameList = new ArrayList<>();
                List<String> cityIdList = new ArrayList<>();

                // Builds id and name arrays with matching indexes, so the city at index i in
                // cityIds has its name at index i in citys.
                for (City city : cityListResult.getDataList()) {
                    cityNameList.add(city.getName());
                    cityIdList.add(city.getId() + "");
                }
                String[] cityIds = cityIdList.toArray(new String[cityIdList.size()]);
                String[] citys = cityNameList.toArray(new String[cityNameList.size()]);

                int oldLocation = 0;
                // A missing data object or a non-numeric id throws here; the catch leaves
                // oldLocation at 0, which counts as no previous departure.
                try {
                    Integer tmp = Integer.valueOf(oldLocationResult2.getData().getChufadi().getId());
                    if (tmp!=null) {
                        oldLocation = tmp;
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                if (oldLocation>0) {
                    if (mShip!=null) mShip.setLocation(oldLocation+"");
                    mLocationTextView.setText(oldLocationResult2.getData().getChufadi().getName());
                }
                else if (mIsUpdate) {//更新船盘
                    if (mShip!=null) {
                        for (int i = 0;i<cityIds.length;i++) {
                            // Looks up the label for the location already stored on the ship; when
                            // no id matches, the label stays as it was.
                            if (cityIds[i].equals(mShip.getLocation())) mLocationTextView.setText(citys[i]);
                        }
                    }
                }
                else if (mCityName.length()>2) {//还没有加入船盘的参数
                    String id = getLocationId(mCityName);
                    // A guessed id never overwrites a location the ship already has.
                    if (StringUtils.isEmpty(mShip.getLocation())&&!StringUtils.isEmpty(id)) {
                        mShip.setLocation(id);
                    }

                    for (int i = 0;i<cityIds.length;i++) {
                        if (cityIds[i].equals(mShip.getLocation())) mLocationTextView.setText(citys[i]);
                    }
                }

                // Previous destinations are merged with any already chosen, using the same
                // removeAll-then-addAll step as the pickers so none appear twice.
                List<City>destCityList2 = oldLocationResult2.getData().getMudidi();
                mDestCityList.removeAll(destCityList2);
                mDestCityList.addAll(destCityList2);
                if (mDestCityList.size()>0) {
                    mDestAdapter.notifyDataSetChanged();
                }
            }


            @Override
            public void onFailure(OldLocationResult2 oldLocationResult2) {
                // Storing the failure result lets the picker guards stop waiting and, when its
                // code isn't 1, start a new fetch.
                mOldLocationResult2 = oldLocationResult2;
                ToastUtils.dismissDialog();
            }
        });
    }

    private void updateShipStatus(){
        // Sends the ship's record id, departure id, comma-joined destination ids, note and ship id
        // as strings, serialised to JSON under the ShipD parameter.
        ShipOrderParams params = new ShipOrderParams(mShip.getId()+"", mShip.getLocation(),
                parseDestIds(), mShip.getNote(), mShip.getShipId()+"");
        Log.d("xh", "updateShipStatus " + JsonUtils.toJson(params));
        new ApiRequest<BaseResult>(BaseResult.class,
                "https://www.cargo-ship.example/index.php?act=AppApi." + "updateShipd").addParam("ShipD", JsonUtils.toJson(params)).execute(new ResultCallback<BaseResult>() {
            @Override
            public void onSuccess(BaseResult result) {
                ToastUtils.showToast("更新成功");
                ToastUtils.dismissDialog();
                // On success the screen closes itself if it is still in front; the progress
                // dialog shown at submit is dismissed on both outcomes.
                if (isResumed()) getActivity().onBackPressed();
            }

            @Override
            public void onFailure(BaseResult result) {
                // On failure the screen stays open with the user's choices kept, so submitting
                // again resends the same data.
                ToastUtils.showToast(result.getError());
                ToastUtils.dismissDialog();
            }
        });
    }

    /**
     * Joins destination ids with commas and drops the trailing one. For example, ids 12 and 7 give
     * "12,7," and then "12,7". An empty list returns an empty string, though submit blocks that
     * case first.
     */
    private String parseDestIds(){
        StringBuilder destIds = new StringBuilder();
        for (City city : mDestCityList) {
            destIds.append(city.getId()+",");
        }
        // Any non-empty list leaves at least one digit plus a comma, so this check always holds
        // when the loop ran.
        if (destIds.length()>1) {
            destIds = new StringBuilder(destIds.substring(0, destIds.length() - 1));
        }
        return destIds.toString();
    }

    /**
     * Compares the first two characters of s with each city name exactly and returns the id of the
     * last match, or an empty string when nothing matches or s is shorter than two characters. It
     * reads mCityListResult, so it must only be called after the list has loaded.
     */
    private String getLocationId(String s){
        String result = "";
        for(City city : mCityListResult.getDataList()){
            if(s.length()>1&&s.substring(0, 2).equals(city.getName())){
                result = city.getId();
            }
        }
        return result;
    }
}
