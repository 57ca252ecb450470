/*
 * Shows a paged list of borrowing items fetched from the "app/experience" endpoint, one investment
 * type at a time. Picking a radio tab sets investmentType, resets pageNo to 1, clears
 * borrowingList and starts LoginNet, whose onPostExecute appends the returned page and hands the
 * whole list to the adapter. Scrolling to the last row requests the next page, and
 * swipe-to-refresh reloads page 1 of the current type. A receiver registered in onCreate and
 * removed in onDestroy lowers the remaining amount of the last tapped item after a trial bid. The
 * chosen tab is also kept in the shared Constant.dfd.
 */
package com.dalneto.cfjr.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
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
import com.dalneto.cfjr.base.BaseActivity;
import com.dalneto.cfjr.base.Constant;
import com.dalneto.cfjr.bean.BorrowingBean;
import com.dalneto.cfjr.bean.Flag;
import com.dalneto.cfjr.net.DataConvertUtil;
import com.dalneto.cfjr.net.NetManager;
import com.dalneto.cfjr.net.SysConfig;
import com.dalneto.cfjr.utils.ShowToast;
import com.dalneto.cfjr.weigth.DialogLoading;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 新手专区列表
 * 
 */
public class HomeTzlcNewsActivity extends BaseActivity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener,SwipeRefreshLayout.OnRefreshListener {
	private ImageView daohang_detail_back;
	private TextView daohang_title;
	private Button guaranteeButton,mortgageButton,creditButton,transferButton;
	/**
	 * Size of the most recently received page; lastData treats 0 here as the sign that there are
	 * no more items.
	 */
	private int lastPageSize=0;
	/**
	 * 1 while the list has rows, 2 while the empty-state text is shown instead; lastData
	 * suppresses its toast in state 2.
	 */
	private int listState=1;
	private ListView listView;
	private RadioGroup radioGroup;
	private RadioButton button1,button2,button3,button4;
	private SwipeRefreshLayout swipeLayout;
	private InvestermentAdapater adapter;
	private DialogLoading loading;
	private List<BorrowingBean> borrowingList;
	/**
	 * Page size sent as the "count" parameter with each request.
	 */
	private int count = 10;
	private int pageNo = 1; // 用来标记当前页的标号，控制加载下一页
	private String investmentType = "guarantee";
	private String product=null;
	private int visibleLastIndex; // 最后的可视项索引
	private TextView btn_more;
	private TextView tv_no;
	/**
	 * Adapter index of the last row for which a next-page request was made; it is reset to 0 on
	 * tab change and on refresh.
	 */
	private int loadedLastIndex=0;//控制刷新标记
	/**
	 * Row tapped last, set by the item click listener; the receiver uses it to pick the item to
	 * update, so it must still point at the same row when the broadcast arrives.
	 */
	private int selectedPosition;
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Constant.ACTION_NAME_toubiao_tiyan)) {
				// 体验投标后从所选项的剩余金额中扣除投标金额
				BigDecimal remain = borrowingList.get(selectedPosition).getRemainAmount();

				// For example, a remaining amount of 5000 with Constant.jine worth 1000 becomes
				// 4000; the adapter is then reloaded with the same list so the row shows the new
				// value.
				BigDecimal tiyanAmount = new BigDecimal(Constant.jine);

				BigDecimal newRemain = remain.subtract(tiyanAmount);

				borrowingList.get(selectedPosition).setRemainAmount(newRemain);
				adapter.loadData(borrowingList);
				
			}
		}
	};
	 
	 @Override
	 public void onDestroy() {
		 // Resets the shared tab index to the first tab and unregisters the receiver registered in
		 // onCreate.
		 Constant.dfd=1;
		 unregisterReceiver(mBroadcastReceiver);
		 super.onDestroy();
	 }
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_tzlc_news_activity);
		Constant.bw8=false;
		// Paging state is reset before init, because init checks a radio button and that can run
		// onCheckedChanged and the first request.
		lastPageSize=0;
		listState=1;
		Constant.dfd=1;
		pageNo = 1;
		loading=new DialogLoading(this);
		loading.gb();
		if(borrowingList!=null){
		borrowingList.clear();
		}
		registerBroadcastReceiver();
		LayoutInflater.from(this).inflate(R.layout.list_footview,null);
		adapter = new InvestermentAdapater(HomeTzlcNewsActivity.this);
		listView = (ListView) findViewById(R.id.investment_listview);
		swipeLayout = (SwipeRefreshLayout)findViewById(R.id.swipe_refresh);
		swipeLayout.setOnRefreshListener(this);
		// init checks a radio button according to Constant.dfd, which was just set to 1, so the
		// first tab is chosen; the checked-change listener is registered before that, so if the
		// check changes the state, onCheckedChanged runs and starts the initial load.
		init();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Remembered for the broadcast receiver; the detail screen gets the chosen item's
				// id from the shared Constant.idBiao, not from the intent.
				selectedPosition=position;
				Constant.idBiao=borrowingList.get(position).getId();
				Intent intent = new Intent(HomeTzlcNewsActivity.this,TzlcItemNewsActivity.class);
				startActivity(intent);
			}
			
		});

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				int itemsLastIndex = adapter.getCount() - 1; // 数据集最后一项的索引
				// Requests the next page only when the last visible row is the adapter's last row.
				// Example: with 10 rows loaded, visibleLastIndex 9 equals itemsLastIndex 9, and if
				// loadedLastIndex is still 0, pageNo becomes 2 and a request starts.
				if (visibleLastIndex == itemsLastIndex) {
					if(loadedLastIndex!=itemsLastIndex){
					pageNo++;
					getBorrowings();
					// The request runs asynchronously, so the adapter still holds the old rows
					// here; in the example loadedLastIndex becomes 9, which stops later
					// scroll-state changes at row 9 from asking for page 3 until new rows arrive
					// and the last index moves.
					int counts = adapter.getCount();
					loadedLastIndex=counts-1;
				}
		}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Index of the last row on screen, read later by onScrollStateChanged; for
				// example, first visible 3 with 7 rows visible gives 9.
				visibleLastIndex = firstVisibleItem + visibleItemCount - 1;

			}
		});
	}

	private void init() {
		tv_no = (TextView) findViewById(R.id.tv_no);
		daohang_detail_back = (ImageView) findViewById(R.id.daohang_detail_back);
		daohang_detail_back.setVisibility(View.VISIBLE);
		daohang_title = (TextView) findViewById(R.id.daohang_title);
		daohang_title.setText("新手专区列表");
		daohang_detail_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		guaranteeButton=(Button)findViewById(R.id.a);
		mortgageButton=(Button)findViewById(R.id.b);
		creditButton=(Button)findViewById(R.id.c);
		transferButton=(Button)findViewById(R.id.d);
		radioGroup=(RadioGroup)findViewById(R.id.radioGroup1);
		button1=(RadioButton)findViewById(R.id.radio1);
		button2=(RadioButton)findViewById(R.id.radio2);
		button3=(RadioButton)findViewById(R.id.radio3);
		button4=(RadioButton)findViewById(R.id.radio4);
		radioGroup.setOnCheckedChangeListener(this);
		// Constant.dfd holds the tab number 1 to 4; any other value leaves no button checked.
		if(Constant.dfd==1){
			button1.setChecked(true);
		}else if(Constant.dfd==2) {
			button2.setChecked(true);
		}else if(Constant.dfd==3) {
			button3.setChecked(true);
		}else if(Constant.dfd==4) {
			button4.setChecked(true);
		}
		
		
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.daohang_more:
			Intent intent=new Intent(HomeTzlcNewsActivity.this,MoreActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup arg0, int selectId) {
		// Each branch takes the same steps: store the API type and the tab number, highlight the
		// matching button with R.color.huang and set the other three to -1 (opaque white as an
		// ARGB int), reset paging, clear the list and request page 1. Clearing loadedLastIndex
		// lets the next bottom scroll load a page again.
		loadedLastIndex=0;
		switch (selectId) {
		case R.id.radio4:
			investmentType = "transfering";
			Constant.dfd=4; 
			transferButton.setBackgroundColor(getResources().getColor(
					R.color.huang));
			mortgageButton.setBackgroundColor(-1);
			guaranteeButton.setBackgroundColor(-1);
			creditButton.setBackgroundColor(-1);
			loading.gb();
			 product=null;
			 listState=1;
			pageNo = 1;
			if(borrowingList!=null){
			borrowingList.clear();
			}
			getBorrowings();
			// The adapter is set again after the request has started; the rows arrive later
			// through adapter.loadData in onPostExecute.
			listView.setAdapter(adapter);
			break;
		case R.id.radio1:
			Constant.dfd=1; 
			guaranteeButton.setBackgroundColor(getResources().getColor(
					R.color.huang));
			mortgageButton.setBackgroundColor(-1);
			creditButton.setBackgroundColor(-1);
			transferButton.setBackgroundColor(-1);
			if(borrowingList!=null){
			borrowingList.clear();
			}
			loading.gb();
			investmentType = "guarantee";
			product=null;
			 listState=1;
			pageNo = 1;
			getBorrowings();
			listView.setAdapter(adapter);
			break;
		case R.id.radio3:
			investmentType = "credit";
			Constant.dfd=3; 
			creditButton.setBackgroundColor(getResources().getColor(
					R.color.huang));
			mortgageButton.setBackgroundColor(-1);
			guaranteeButton.setBackgroundColor(-1);
			transferButton.setBackgroundColor(-1);
			loading.gb();
			product=null;
			 listState=1;
			pageNo = 1;
			if(borrowingList !=null){
			borrowingList.clear();
			}
			getBorrowings();
			listView.setAdapter(adapter);
			break;
		case R.id.radio2:
			Constant.dfd=2; 
			mortgageButton.setBackgroundColor(getResources().getColor(
					R.color.huang));
			guaranteeButton.setBackgroundColor(-1);
			creditButton.setBackgroundColor(-1);
			transferButton.setBackgroundColor(-1);
			loading.gb();
			investmentType = "mortgage";
			product=null;
			listState=1;
			pageNo = 1;
			if(borrowingList!=null){
			borrowingList.clear();
			}
			getBorrowings();
			listView.setAdapter(adapter);
			
			break;
		}
	}

	// 判断上拉的地方是否有请求到数据
	private void lastData() {
		// Example: the third page returns 0 rows while 20 are shown, so lastPageSize is 0 and
		// listState is 1, and the toast appears; an empty first page sets listState to 2 and shows
		// the tv_no text without a toast.
		if (lastPageSize == 0 && listState!=2) {
			ShowToast.showTips(R.drawable.tips_error, "已无更多投资项",
					HomeTzlcNewsActivity.this);
		}
	}

	/**
	 * 加载新手专区列表
	 */
	class LoginNet extends AsyncTask<Object, Object, Object> {
		@Override
		protected void onPreExecute() {
			// dialog显示
			loading.gb();
			loading.showDialog();
		}

		@Override
		protected Object doInBackground(Object... params) {
			List<BasicNameValuePair> listMap = new ArrayList<BasicNameValuePair>();
			// doInBackground reads count, investmentType and pageNo when the task runs, so callers
			// must set them before calling getBorrowings.
			listMap.add(new BasicNameValuePair("count", count + ""));
			listMap.add(new BasicNameValuePair("type", investmentType));
			listMap.add(new BasicNameValuePair("pageNo", pageNo + ""));
			String result = NetManager.sendMsg(SysConfig.getURL("app/experience"), listMap);
			Log.i("asd", "result:" + result);
			return result;
		}

		@Override
		protected void onPostExecute(Object loginResult) {
			if (loginResult != null) {
				try {
					String result = loginResult.toString().trim();
					Flag borrowing = DataConvertUtil.jsonToBean(result, Flag.class);
					String flagString = borrowing.getFlag();
					if ("success".equals(flagString)) {
						// Records this page's size before merging; the first page's list object is
						// adopted directly as borrowingList, and later pages are appended to it.
						lastPageSize = borrowing.getBorrowingBeans().size();

						if (borrowingList == null) {
							borrowingList=borrowing.getBorrowingBeans();
						} else {
							for (BorrowingBean bor : borrowing.getBorrowingBeans()) {
								borrowingList.add(bor);
							}
						}
						
						// Switches between the list and the tv_no empty-state view and sets
						// listState to match.
						if(borrowingList !=null &&  borrowingList.size() >0){
							tv_no.setVisibility(View.GONE);
							listView.setVisibility(View.VISIBLE);
							listState=1;
						}else {
							tv_no.setVisibility(View.VISIBLE);
							listView.setVisibility(View.GONE);
							listState=2;
						}
						adapter.loadData(borrowingList);
						lastData();
					} else if("error".equals(borrowing.getFlag())){
						ShowToast.showTips(R.drawable.tips_warning,borrowing.getMessage().getCont(), HomeTzlcNewsActivity.this);
					}
				} catch (Exception e) {
					// A parse failure or a missing field in the response ends up here; the message
					// shown depends on Constant.isWifi.
					if(Constant.isWifi){
					ShowToast.showTips(R.drawable.tips_error, "您的网络已断开", HomeTzlcNewsActivity.this);
				}else {
					ShowToast.showTips(R.drawable.tips_error, "系统繁忙,请稍后重试！！！", HomeTzlcNewsActivity.this);
				}
					e.printStackTrace();
				}
			}
			loading.gb();
		}
	}

	/**
	 * 请求当前类型和页码的列表数据
	 */
	private void getBorrowings() {
		try {
			// A new task instance is created for each request, because an AsyncTask can be
			// executed only once.
			new LoginNet().execute();
		} catch (Exception e) {
			if(Constant.isWifi){
				ShowToast.showTips(R.drawable.tips_error, "您的网络已断开", HomeTzlcNewsActivity.this);
			}else {
				ShowToast.showTips(R.drawable.tips_error, "系统繁忙,请稍后重试！！！", HomeTzlcNewsActivity.this);
			}
			loading.gb();
			e.printStackTrace();
		}
	}

	@Override
	public void onRefresh() {
		// Keeps the current type, resets to page 1 and clears the rows before requesting; the
		// "mortgage" branch also pushes the emptied list to the adapter right away.
		loadedLastIndex=0;
		// The list is created here if no page has loaded yet, so the clear calls below have an
		// object to work on.
		if(borrowingList==null){
			borrowingList=new ArrayList<BorrowingBean>();
		}
		if("mortgage".equals(investmentType)){
			investmentType = "mortgage";
			pageNo = 1;
			borrowingList.clear();
			adapter.loadData(borrowingList);
			getBorrowings();
		}else if("transfering".equals(investmentType)){
			investmentType = "transfering";
			pageNo = 1;
			borrowingList.clear();
			getBorrowings();
		}else if("credit".equals(investmentType)){
			investmentType = "credit";
			pageNo = 1;
			borrowingList.clear();
			getBorrowings();
		}else if("guarantee".equals(investmentType)){
			investmentType = "guarantee";
			pageNo = 1;
			borrowingList.clear();
			getBorrowings();
		}
		// The swipe indicator is hidden at once; progress for the request is shown by the loading
		// dialog from onPreExecute.
		swipeLayout.setRefreshing(false);
	}
	
	public void registerBroadcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		// Only the trial-bid action reaches mBroadcastReceiver; this registration is paired with
		// the unregisterReceiver call in onDestroy.
		myIntentFilter.addAction(Constant.ACTION_NAME_toubiao_tiyan);
		// 注册广播
		registerReceiver(mBroadcastReceiver, myIntentFilter);
		
	}

}
