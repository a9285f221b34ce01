/*
 * Lets the user look up places by keyword and send one back to the screen that opened it. onCreate
 * registers the screen with ActivityJumpControl, finds the views and builds a list adapter over
 * poilist. The search button starts an asynchronous AMap POI search, and onPoiSearched either
 * fills the list or empties it and shows a message. Tapping a row ends the screen with that row's
 * data. The loading dialog that search shows is closed only in onPoiSearched, so each search
 * relies on that callback to hide it.
 */
package com.client.qilin.geomap;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.client.qilin.R;
import com.client.qilin.adapter.MyBaseAdapter;
import com.client.qilin.tool.ActivityJumpControl;
import com.client.qilin.tool.BaseActivity;
import com.client.qilin.tool.Constants;
import com.client.qilin.tool.MyApplication;

import java.util.ArrayList;

/**
 * Searches places by keyword in the located city (Constants.ComPany before the first fix). A tapped
 * place is returned with RESULT_OK and the extras "title" (String), "lat" and "lon" (double).
 */
public class SearchLocationActivity extends BaseActivity implements View.OnClickListener, PoiSearch.OnPoiSearchListener {

	private EditText search_keyword;
	private ListView search_listview;
	private MyBaseAdapter<PoiItem> adapter;
	/**
	 * Starts empty and is handed to the adapter once; later results come in through
	 * adapter.setList, not by adding to this list here.
	 */
	private ArrayList<PoiItem> poilist = new ArrayList<PoiItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Pushed here on create; BaseActivity.onDestroy pops it again when the screen is
		// destroyed.
		ActivityJumpControl.getInstance(activity).pushActivity(activity);
		setContentView(R.layout.searchlocation_activity);
		findview();
		// creatAdapter sets the adapter on search_listview, so findview must run first or that
		// field is still null.
		creatAdapter();
	}

	private void findview() {
		findViewById(R.id.search_back).setOnClickListener(this);
		findViewById(R.id.search_btn).setOnClickListener(this);
		search_keyword = (EditText) findViewById(R.id.search_keyword);
		search_listview = (ListView) findViewById(R.id.search_listview);
	}

	private void creatAdapter() {
		adapter = new MyBaseAdapter<PoiItem>(this, R.layout.searchloc_activity_item, poilist) {
			@Override
			protected void initialData(int position, View converView, ViewGroup parent) {
				TextView item_address = (TextView) converView.findViewById(R.id.item_address);
				PoiItem poi = getItem(position);
				// Each row shows the place title and its snippet on two lines.
				item_address.setText(poi.getTitle() + "\n" + poi.getSnippet());
			}
		};
		search_listview.setAdapter(adapter);
		search_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				PoiItem poi = adapter.getItem(position);
				Intent intent = new Intent();
				intent.putExtra("title", poi.getTitle());
				intent.putExtra("lat", poi.getLatLonPoint().getLatitude());
				intent.putExtra("lon", poi.getLatLonPoint().getLongitude());
				// Rows exist only after onPoiSearched has run, so by this point the loading dialog
				// is already closed. RESULT_OK with finish returns straight to the caller.
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_back:
			finish();
			break;
		case R.id.search_btn:
			search();
			break;
		default:
			break;
		}
	}

	private void search() {
		// The trimmed keyword is not checked here; an empty one is passed to the query as is.
		String keyword = search_keyword.getText().toString().trim();
		String city = Constants.ComPany;
		AMapLocation location = ((MyApplication) getApplication()).getApplocation();
		// A fix with a null or empty city keeps the fallback; for example, a fix whose city is ""
		// still searches in Constants.ComPany.
		if (location != null && location.getCity() != null && !location.getCity().equals("")) {
			city = location.getCity();
		}
		showloading();
		PoiSearch poiSearch = new PoiSearch(this, new PoiSearch.Query(keyword, "", city));
		poiSearch.setOnPoiSearchListener(this);
		// Returns at once; the answer arrives later in onPoiSearched through the listener set
		// above.
		poiSearch.searchPOIAsyn();
	}

	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		// Dismissed before the result is checked, so the dialog closes on success and on failure
		// alike.
		dismissloading();
		// 1000 is the search success code.
		if (rCode == 1000 && result != null && result.getPois() != null && result.getPois().size() > 0) {
			adapter.setList(result.getPois());
		} else {
			// Any other code, a null result or an empty list clears the old rows, so stale places
			// cannot be tapped, and then shows no_result.
			adapter.removeAll();
			showMessage(getResources().getString(R.string.no_result));
		}
	}

	/**
	 * This screen only calls searchPOIAsyn, so this single-item callback has nothing to do.
	 */
	@Override
	public void onPoiItemSearched(PoiItem item, int rCode) {

	}
}
