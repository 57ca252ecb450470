/*
 * Shows a paged list of investment items under four tabs, where tab 3 lists transfer records and
 * tabs 1, 2 and 4 list borrowings of different types. Constant.zhuan holds the current tab and is
 * shared by the tab listener, scroll paging, item clicks, refresh, the broadcast receiver and the
 * request tasks. Two AsyncTasks post the page number and page size to the server, then append the
 * parsed page to borrowingList or ZQList and push that list into its adapter. A broadcast on
 * MESSAGE_RECEIVED_ACTION either lowers the remaining amount of the last clicked borrowing or
 * reloads the transfer list from page 1.
 */
package com.dalneto.cfjr.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dalneto.cfjr.R;
import com.dalneto.cfjr.adapater.InvestermentAdapater;
import com.dalneto.cfjr.adapater.ZRAdapater;
import com.dalneto.cfjr.base.Constant;
import com.dalneto.cfjr.bean.BorrowingBean;
import com.dalneto.cfjr.bean.Flag;
import com.dalneto.cfjr.bean.IEntity;
import com.dalneto.cfjr.bean.TransferBean;
import com.dalneto.cfjr.net.DataConvertUtil;
import com.dalneto.cfjr.net.NetManager;
import com.dalneto.cfjr.net.SysConfig;
import com.dalneto.cfjr.utils.ShowToast;
import com.dalneto.cfjr.weigth.DialogLoading;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class HomeTzlcFragment extends Fragment implements View.OnClickListener,
	RadioGroup.OnCheckedChangeListener, SwipeRefreshLayout.OnRefreshListener {
	private RadioGroup radioGroup;
	/**
	 * Action string the receiver filters on; any other action reaching onReceive is ignored.
	 */
	public static final String MESSAGE_RECEIVED_ACTION = "com.toubiao";
	private View rootView;
	private ListView listView;
	private DialogLoading loading;
	private InvestermentAdapater adapter;
	private ZRAdapater zradapater;
	private int visibleLastIndex;
	/**
	 * Row last tapped in the list, kept so a later broadcast can update that same borrowing.
	 */
	private int selectedPosition;
	private ImageView daohang_more;
	private TextView daohang_title;
	private SwipeRefreshLayout swipeLayout;
	private List<BorrowingBean> borrowingList;
	private List<TransferBean> ZQList;
	private TextView tv_no;
	private RadioButton button1;
	private RadioButton button2;
	private RadioButton button3;
	private RadioButton button4;

	private Button creditTab;
	private Button guaranteeTab;
	private Button experienceTab;
	private Button transferTab;

	/**
	 * Row count of the most recently received page; lastData reads it to decide whether paging has
	 * run out.
	 */
	private int lastPageSize = 0;
	// 状态
	private int listState = 1;
	// 每页加载条数
	private int count = 10;
	private MessageReceiver mMessageReceiver;
	// 页码
	private int pageNo = 1;

	/**
	 * Sent as the "type" parameter for borrowing requests and set by each tab to the category it
	 * shows.
	 */
	private String investmentType = "guarantee";

	/**
	 * Sent as "other" only when non-null and non-empty.
	 */
	private String product = null;

	/**
	 * Last adapter index that has already started a page load; reset to 0 whenever the list starts
	 * over from page 1.
	 */
	private int loadedLastIndex = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.home_tzlc_fragment, container,
				false);
		Constant.bw8 = false;
		lastPageSize = 0;
		listState = 1;
		pageNo = 1;
		// loading must exist before init, because checking a radio button there can run
		// onCheckedChanged, which uses loading, the adapters and listView.
		loading = new DialogLoading(getActivity());
		loading.gb();
		if (borrowingList != null) {
			borrowingList.clear();
		}

		if (ZQList != null) {
			ZQList.clear();
		}
		// Paired with the unregister in onDestroyView.
		registerMessageReceiver();
		LayoutInflater.from(getActivity()).inflate(R.layout.list_footview,
				null);
		adapter = new InvestermentAdapater(getActivity());
		zradapater = new ZRAdapater(getActivity());
		listView = (ListView) rootView.findViewById(R.id.investment_listview);
		swipeLayout = (SwipeRefreshLayout) rootView
				.findViewById(R.id.swipe_refresh);
		swipeLayout.setOnRefreshListener(this);
		init();
		daohang_more.setOnClickListener(this);
		// listItem点击跳转
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Saved before starting the detail screen so MessageReceiver knows which borrowing
				// to adjust afterwards.
				selectedPosition = position;
				Intent intent = null;
				// The position indexes whichever list backs the current adapter. Tab 3 shows
				// ZQList, every other tab shows borrowingList.
				if (Constant.zhuan != 3) {
					// Constant.idBiao is static, so the detail activity can read the chosen id
					// without an intent extra.
					Constant.idBiao = borrowingList.get(position).getId();
					intent = new Intent(getActivity(), TzlcItemActivity.class);
				} else {
					Constant.idBiao = ZQList.get(position).getId();
					intent = new Intent(getActivity(), TzlcZQItemActivity.class);
				}

				startActivity(intent);
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				// Adapter index of the bottom visible row, e.g. first row 3 with 7 rows visible
				// gives 3 + 7 - 1 = 9.
				visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
			}

			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 最后一个item的下标
				int itemsLastIndex = view.getAdapter().getCount() - 1;
				Log.i("asds", "itemsLastIndex=====" + itemsLastIndex);
				// 滑到底部时加载下一页
				if (visibleLastIndex == itemsLastIndex) {
					// loadedLastIndex holds the last index that already triggered a load, so
					// repeated scroll-state changes at the same bottom row do not request the same
					// page again. With 10 rows, the load fires at index 9 and loadedLastIndex
					// becomes 9. Nothing more loads until the next page makes the last index 19.
					if (loadedLastIndex != itemsLastIndex) {
						// pageNo is raised before the task starts, so the background request sends
						// the next page number.
						pageNo++;
						if (Constant.zhuan != 3) {
							getBorrowings();
						} else {
							getZQ();
						}
						int counts = view.getAdapter().getCount();
						// Taken from the count before the new page arrives, since the task runs
						// asynchronously; the new rows make the last index larger and allow the
						// next load.
						loadedLastIndex = counts - 1;
					}
				}
			}
		});

		return rootView;
	}

	private void init() {
		tv_no = (TextView) rootView.findViewById(R.id.tv_no);
		daohang_more = (ImageView) rootView.findViewById(R.id.daohang_more);
		daohang_title = (TextView) rootView.findViewById(R.id.daohang_title);
		daohang_title.setText("投资项目");
		daohang_more.setVisibility(View.VISIBLE);
		creditTab = (Button) rootView.findViewById(R.id.a);
		guaranteeTab = (Button) rootView.findViewById(R.id.b);
		experienceTab = (Button) rootView.findViewById(R.id.c);
		transferTab = (Button) rootView.findViewById(R.id.d);
		radioGroup = (RadioGroup) rootView.findViewById(R.id.radioGroup1);
		button1 = (RadioButton) rootView.findViewById(R.id.radio1);
		button2 = (RadioButton) rootView.findViewById(R.id.radio2);
		button3 = (RadioButton) rootView.findViewById(R.id.radio3);
		button4 = (RadioButton) rootView.findViewById(R.id.radio4);
		// The listener is attached before setChecked below, so selecting the button saved in
		// Constant.zhuan goes through onCheckedChanged and starts the first load for that tab.
		radioGroup.setOnCheckedChangeListener(this);

		if (Constant.zhuan == 1) {
			button1.setChecked(true);
		} else if (Constant.zhuan == 2) {
			button2.setChecked(true);
		} else if (Constant.zhuan == 3) {
			button3.setChecked(true);
		} else if (Constant.zhuan == 4) {
			button4.setChecked(true);
		}

	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.daohang_more:
			startActivity(new Intent(getActivity(), MoreActivity.class));
			break;

		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each tab switch restarts paging, so the scroll guard must not keep the old tab's bottom
		// index.
		loadedLastIndex = 0;
		switch (checkedId) {
		case R.id.radio4:
			Constant.zhuan = 4;
			transferTab.setBackgroundColor(getActivity().getResources()
					.getColor(R.color.xianzhogn));
			// -1 is the ARGB int for opaque white, marking the unselected tabs.
			guaranteeTab.setBackgroundColor(-1);
			experienceTab.setBackgroundColor(-1);
			creditTab.setBackgroundColor(-1);
			loading.gb();
			// Tab 4 still uses borrowingList and the borrowing adapter, only with a different type
			// parameter.
			investmentType = "transfering";
			product = null;
			listState = 1;
			pageNo = 1;
			if (borrowingList != null)
				borrowingList.clear();
			getBorrowings();
			// Setting the adapter after starting the task is harmless because the list is filled
			// only in onPostExecute.
			listView.setAdapter(adapter);
			break;
		case R.id.radio1:
			Constant.zhuan = 1;
			creditTab.setBackgroundColor(getActivity().getResources().getColor(
					R.color.xianzhogn));
			guaranteeTab.setBackgroundColor(-1);
			experienceTab.setBackgroundColor(-1);
			transferTab.setBackgroundColor(-1);
			if (borrowingList != null)
				borrowingList.clear();
			loading.gb();
			investmentType = "credit";
			product = null;
			listState = 1;
			pageNo = 1;
			getBorrowings();
			listView.setAdapter(adapter);

			break;
		case R.id.radio3:
			Constant.zhuan = 3;
			experienceTab.setBackgroundColor(getActivity().getResources()
					.getColor(R.color.xianzhogn));
			guaranteeTab.setBackgroundColor(-1);
			creditTab.setBackgroundColor(-1);
			transferTab.setBackgroundColor(-1);
			// Tab 3 clears ZQList instead of borrowingList and swaps in the transfer adapter,
			// which is what the item click and scroll code expect when Constant.zhuan is 3.
			if (ZQList != null)
				ZQList.clear();
			loading.gb();
			product = null;
			listState = 1;
			pageNo = 1;
			getZQ();
			listView.setAdapter(zradapater);
			break;
			
		case R.id.radio2:
			Constant.zhuan = 2;
			guaranteeTab.setBackgroundColor(getActivity().getResources()
					.getColor(R.color.xianzhogn));
			creditTab.setBackgroundColor(-1);
			experienceTab.setBackgroundColor(-1);
			transferTab.setBackgroundColor(-1);
			loading.gb();
			investmentType = "guarantee";
			product = null;
			listState = 1;
			pageNo = 1;
			if (borrowingList != null)
				borrowingList.clear();
			getBorrowings();
			listView.setAdapter(adapter);

			break;
		default:
			break;
		}

	}

	/**
	 * 最后一页的时候给个提示
	 */
	private void lastData() {
		// lastPageSize is the size of the page just received, so 0 means the last request returned
		// no rows. When listState is 2 the whole list is empty and tv_no already shows, so the tip
		// is not repeated.
		if (lastPageSize == 0) {
			if (listState != 2) {
				ShowToast.showTips(R.drawable.tips_error, "已无更多投资项",
						getActivity());
			}
		}
	}

	private void getBorrowings() {
		try {
			// A new task per call, since an AsyncTask instance can run only once.
			new LoginNet().execute();
		} catch (Exception e) {
			ShowToast
					.showTips(R.drawable.tips_error, "系统繁忙，请稍后再试！",
							getActivity());
			loading.gb();
			e.printStackTrace();
		}
	}

	class LoginNet extends AsyncTask<Object, Object, Object> {
		// 执行前
		protected void onPreExecute() {
			loading.gb();
			loading.showDialog();
		}

		// 执行
		protected Object doInBackground(Object... arg0) {
			List<BasicNameValuePair> listMap = new ArrayList<BasicNameValuePair>();
			// count is fixed at 10 rows per page.
			listMap.add(new BasicNameValuePair("count", count + ""));
			// Requests from tab 3 carry no type parameter.
			if (Constant.zhuan != 3) {
				listMap.add(new BasicNameValuePair("type", investmentType));
			}
			listMap.add(new BasicNameValuePair("pageNo", pageNo + ""));
			if (product != null && !"".equals(product)) {
				listMap.add(new BasicNameValuePair("other", product));
			}
			String result = null;
			if (Constant.zhuan == 3) {
				result = NetManager.sendMsg(SysConfig
						.getURL("app/experience"), listMap);
			} else {
				result = NetManager.sendMsg(SysConfig
						.getURL("app/borrowing"), listMap);
			}

			Log.i("asd", "result:" + result);
			return result;
		}

		// 执行后
		protected void onPostExecute(Object result) {
			// A null or empty result skips parsing, leaving the list as it was.
			if (result != null&&!"".equals(result)) {
				try {
					String loginResult = result.toString().trim();
					Flag borrowing = DataConvertUtil.jsonToBean(loginResult,
							Flag.class);
					String flagString = borrowing.getFlag();
					if ("success".equals(flagString)) {
						// Page 1 of an empty category gives 0 here and listState 2, so lastData
						// stays silent and only tv_no shows.
						lastPageSize = borrowing.getBorrowingBeans().size();
						if (borrowingList == null) {
							// The first page adopts the parsed list itself; later pages are
							// appended to it one row at a time.
							borrowingList = borrowing.getBorrowingBeans();
						} else {
							for (BorrowingBean bor : borrowing
									.getBorrowingBeans()) {
								borrowingList.add(bor);
							}
						}

						if (borrowingList != null && borrowingList.size() > 0) {
							tv_no.setVisibility(View.GONE);
							listView.setVisibility(View.VISIBLE);
							// listState 1 means rows are shown and 2 means the empty view is
							// shown.
							listState = 1;
						} else {
							tv_no.setVisibility(View.VISIBLE); // 暂无数据
							listView.setVisibility(View.GONE);
							listState = 2;
						}

						adapter.loadData(borrowingList);
						lastData();

					} else if ("error".equals(borrowing.getFlag())) {
						// An "error" flag shows the server's message; any other flag value does
						// nothing.
						ShowToast.showTips(R.drawable.tips_warning, borrowing
								.getMessage().getCont(), getActivity());
					}
				} catch (Exception e) {
					// Any exception while parsing or reading the response, including a missing
					// field, ends here with the generic busy tip.
					ShowToast.showTips(R.drawable.tips_error, "系统繁忙，请稍后再试！",
							getActivity());
					e.printStackTrace();
				}
			}
			// Runs on every path, so the request always finishes with the same loading call
			// whether it succeeded or not.
			loading.gb();
		};
	}

	@Override
	public void onRefresh() {
		loadedLastIndex = 0;
		if (Constant.zhuan == 1) { // 信用标
			investmentType = "credit";
			pageNo = 1;
			if (borrowingList != null)
				borrowingList.clear();
			// Only tab 1 pushes the cleared list to the adapter before fetching; the other tabs
			// keep showing old rows until the new page arrives.
			adapter.loadData(borrowingList);
			getBorrowings();
		} else if (Constant.zhuan == 2) {
			investmentType = "guarantee";
			pageNo = 1;
			if (borrowingList != null)
				borrowingList.clear();
			getBorrowings();
		} else if (Constant.zhuan == 3) { // 债权
			if (ZQList != null)
				ZQList.clear();
			pageNo = 1;
			getZQ();
		} else if (Constant.zhuan == 4) {
			investmentType = "transfering";
			pageNo = 1;
			if (borrowingList != null)
				borrowingList.clear();
			getBorrowings();
		}
		// The spinner is stopped at once and does not wait for the task; the loading dialog covers
		// the request instead.
		swipeLayout.setRefreshing(false);
	}

	@Override
	public void onDestroyView() {
		// Unregisters the receiver created by the latest registerMessageReceiver call, since each
		// call replaces mMessageReceiver.
		getActivity().unregisterReceiver(mMessageReceiver);
		super.onDestroyView();
	}

	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		// Priority only orders delivery among receivers of an ordered broadcast.
		filter.setPriority(1000);
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		getActivity().registerReceiver(mMessageReceiver, filter);
	}

	public class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
				if (Constant.zhuan != 3) {
					// Assumes borrowingList still holds the row at selectedPosition from the last
					// click.
					BigDecimal remainAmount = borrowingList.get(
							selectedPosition).getRemainAmount();
					// Example: remaining 5000 and Constant.jinge of 1000 give a new remaining
					// amount of 4000.
					BigDecimal jingeAmount = new BigDecimal(Constant.jinge);
					BigDecimal newRemainAmount = remainAmount
							.subtract(jingeAmount);
					borrowingList.get(selectedPosition).setRemainAmount(
							newRemainAmount);
					// The row is edited in place and the same list is handed back to the adapter
					// so the new amount shows.
					adapter.loadData(borrowingList);

				} else {
					// Transfers are not edited locally; the list is emptied and reloaded from page
					// 1 with paging reset.
					if (ZQList != null){
						ZQList.clear();}
					loadedLastIndex = 0;
					pageNo = 1;
					getZQ();
				}

			}
		}
	}

	private void getZQ() {
		try {
			new ZQzr().execute();
		} catch (Exception e) {
			ShowToast
					.showTips(R.drawable.tips_error, "系统繁忙，请稍后再试！",
							getActivity());
			loading.gb();
			e.printStackTrace();
		}
	}

	class ZQzr extends AsyncTask<Object, Object, Object> {
		// 执行前
		protected void onPreExecute() {
			loading.gb();
			loading.showDialog();
		}

		// 执行
		protected Object doInBackground(Object... arg0) {
			List<BasicNameValuePair> listMap = new ArrayList<BasicNameValuePair>();
			// Transfer requests carry only page size and page number.
			listMap.add(new BasicNameValuePair("count", count + ""));
			listMap.add(new BasicNameValuePair("pageNo", pageNo + ""));
			String result = NetManager.sendMsg(
					SysConfig.getURL("app/transfer"), listMap);

			Log.i("asd", "result:" + result);
			return result;
		}

		// 执行后
		protected void onPostExecute(Object result) {
			// Unlike LoginNet only null is filtered; if parsing fails with an exception, the busy
			// tip is shown.
			if (result != null) {
				try {
					String loginResult = result.toString().trim();
					IEntity ie = DataConvertUtil.jsonToBean(loginResult,
							IEntity.class);
					String flagString = ie.getFlag();
					if ("success".equals(flagString)) {

						// lastPageSize is shared with the borrowing path, so lastData applies the
						// same end-of-list rule to transfers.
						lastPageSize = ie.getTransferBeans().size();
						if (ZQList == null) {
							ZQList = ie.getTransferBeans();
						} else {
							for (TransferBean bor : ie.getTransferBeans()) {
								ZQList.add(bor);
							}
						}

						if (ZQList != null && ZQList.size() > 0) {
							tv_no.setVisibility(View.GONE);
							listView.setVisibility(View.VISIBLE);
							listState = 1;
						} else {
							tv_no.setVisibility(View.VISIBLE); // 暂无数据
							listView.setVisibility(View.GONE);
							listState = 2;
						}

						// The transfer adapter receives the whole accumulated list, not just the
						// new page.
						zradapater.loadData(ZQList);
						lastData();

					} else if ("error".equals(ie.getFlag())) {
						ShowToast.showTips(R.drawable.tips_warning, ie
								.getMessage().getCont(), getActivity());
					}
				} catch (Exception e) {
					ShowToast.showTips(R.drawable.tips_error, "系统繁忙，请稍后再试！",
							getActivity());
					e.printStackTrace();
				}
			}
			loading.gb();
		};
	}
}
