/*
 * Keeps one process-wide set of in-memory caches, each a SimpleArrayMap keyed by String and
 * holding beans or lists of beans. The maps are public fields, so callers read and fill them
 * directly through getInstance. onInit does nothing, and onSave empties every map rather than
 * writing it out. The caches therefore live only in memory, and a call to onSave discards all of
 * them at once.
 */
package com.dalneto.cfjr.utils;

import android.content.Context;
import android.support.v4.util.SimpleArrayMap;

import com.dalneto.cfjr.bean.AdBean;
import com.dalneto.cfjr.bean.BorrowingAppBean;
import com.dalneto.cfjr.bean.BorrowingBean;
import com.dalneto.cfjr.bean.InvestBean;
import com.dalneto.cfjr.bean.RecoveringBean;
import com.dalneto.cfjr.bean.RepaymentBean;

import java.util.List;

public class MDataManager implements DataManager {
	/**
	 * Created eagerly, so getInstance always hands out this one object.
	 */
	private static MDataManager manager = new MDataManager();
	/**
	 * Holds lists of borrowing beans under string keys. SimpleArrayMap is not synchronized, so
	 * every caller shares and mutates the same instance.
	 */
	public SimpleArrayMap<String, List<BorrowingBean>> cacheInvestmentArray = new SimpleArrayMap<String, List<BorrowingBean>>();
	// 投资详情
	public SimpleArrayMap<String, List<InvestBean>> cacheBorrowingBeanArray = new SimpleArrayMap<String, List<InvestBean>>();
	public SimpleArrayMap<String, List<RecoveringBean>> cacheRecoveringBeanArray = new SimpleArrayMap<String, List<RecoveringBean>>();
	// 首页
	public SimpleArrayMap<String, List<AdBean>> cacheAdBeanArrays = new SimpleArrayMap<String, List<AdBean>>();
	// 我的投资详情
	public SimpleArrayMap<String, BorrowingBean> cacheBorrowingBean = new SimpleArrayMap<String, BorrowingBean>();
	// 我的回款计划
	public SimpleArrayMap<String, List<RepaymentBean>> cacheBorrowingMyBeanArray = new SimpleArrayMap<String, List<RepaymentBean>>();
	// 我的app充值记录
	public SimpleArrayMap<String, List<BorrowingAppBean>> cacheRecordBean = new SimpleArrayMap<String, List<BorrowingAppBean>>();
	/**
	 * Maps a string key to an array of strings and is cleared together with the bean caches.
	 */
	public SimpleArrayMap<String, String[]> url = new SimpleArrayMap<String, String[]>();

	private MDataManager() {
	}

	/**
	 * The null branch rebuilds the instance only if the static field has ever been set to null.
	 */
	public static MDataManager getInstance() {
		if (manager == null) {
			manager = new MDataManager();
		}
		return manager;
	}

	@Override
	public void onInit(Context context) {

	}

	@Override
	public void onSave(Context context) {
		// After this, every lookup returns null until the maps are filled again.
		cacheInvestmentArray.clear();
		cacheBorrowingBeanArray.clear();
		cacheRecoveringBeanArray.clear();
		cacheBorrowingBean.clear();
		cacheAdBeanArrays.clear();
		cacheBorrowingMyBeanArray.clear();
		cacheRecordBean.clear();
		url.clear();
	}
}
