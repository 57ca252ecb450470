/*
 * Hosts the app's four bottom tabs, each a lazily created fragment swapped in by detaching the
 * previous one and attaching or adding the next. Constant.mainTab records the current tab and
 * picks the starting tab on a fresh launch. The third and fourth tabs need Constant.isLogin;
 * without it the selection falls back to tab 1 or 2 and LoginActivity is opened. The third tab
 * also needs Constant.isIdentif, and otherwise shows a dialog that leads to PersonSafeCenter. The
 * back key is handed to DoubleClickExitHelper.
 */
package com.dalneto.cfjr.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dalneto.cfjr.R;
import com.dalneto.cfjr.base.Constant;
import com.dalneto.cfjr.utils.DoubleClickExitHelper;

public class MainActivity extends FragmentActivity implements CompoundButton.OnCheckedChangeListener {
	private RadioButton mWeiXinRb, mAddressRb, mFindFriendRb, mMeRb;
	private Fragment mLastFragment;
	private HomeTfzcFragment mWeiXinFragment;
	private HomeTzlcFragment mAddressFragment;
	private HomeRzsqFragment mFindFriendFragment;
	private HomeWdzhFragment mMeFragment;
	private DoubleClickExitHelper doubleClickExitHelper;
	/**
	 * Static, so it outlives a single activity instance. The block in onCreate therefore flips the
	 * flags only for the first MainActivity created in the process.
	 */
	public static boolean ischecks=true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		doubleClickExitHelper = new DoubleClickExitHelper(this);
		// 读取配置文件
		SharedPreferences preferences = getSharedPreferences("zidong", Context.MODE_PRIVATE);
		userName = preferences.getString("userName", "");
		pwd = preferences.getString("pwd", "");
		if (ischecks && !ischeck) {
				ischeck = true;
				ischecks = false;

		}
		initView(savedInstanceState);

	}

	/**
	 * 系统关闭或App的进程结束时，系统来不及调用onPause、 onStop、onDestroy时，App被迫意外销毁，当app切换到后台，系统来回收时，
	 * 调用该函数，保存一些状态和数据。
	 **/

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Storing the fragment reference lets initView get the same instance back after the
		// activity is recreated.
		if (mLastFragment != null) {
			getSupportFragmentManager().putFragment(outState, "mLastFragment", mLastFragment);
		}
		super.onSaveInstanceState(outState);
	}

	private String userName;
	private String pwd;
	private boolean ischeck;

	private void initView(Bundle savedInstanceState) {
		mWeiXinRb = (RadioButton) this.findViewById(R.id.main_tab_weixin);
		mAddressRb = (RadioButton) this.findViewById(R.id.main_tab_address);
		mFindFriendRb = (RadioButton) this.findViewById(R.id.main_tab_find_friend);
		mMeRb = (RadioButton) this.findViewById(R.id.main_tab_more);

		mWeiXinRb.setOnCheckedChangeListener(this);
		mAddressRb.setOnCheckedChangeListener(this);
		mFindFriendRb.setOnCheckedChangeListener(this);
		mMeRb.setOnCheckedChangeListener(this);

		// On a fresh start, checking a button fires onCheckedChanged, which shows that tab's
		// fragment. Any mainTab value outside 1 to 4 falls back to the first tab.
		if (savedInstanceState == null) {
			if (Constant.mainTab == 1) {
				mWeiXinRb.setChecked(true);
			} else if (Constant.mainTab == 2) {
				mAddressRb.setChecked(true);
			} else if (Constant.mainTab == 3) {
				mFindFriendRb.setChecked(true);
			} else if (Constant.mainTab == 4) {
				mMeRb.setChecked(true);
			} else {
				mWeiXinRb.setChecked(true);
			}
		} else {
			// After recreation only mLastFragment is restored. The per-tab fragment fields stay
			// null until a tab is selected again.
			mLastFragment = getSupportFragmentManager().getFragment(savedInstanceState, "mLastFragment");
		}

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecked events are ignored, so the setChecked(false) calls below fire this listener
		// again without effect.
		if (isChecked) {
			int id = buttonView.getId();
			switch (id) {
			case R.id.main_tab_weixin:
				Constant.mainTab = 1;
				if (mWeiXinFragment == null) {
					mWeiXinFragment = new HomeTfzcFragment();
				}
				this.changeFragment(MainActivity.this, mWeiXinFragment, null, null);
				mAddressRb.setChecked(false);
				mFindFriendRb.setChecked(false);
				mMeRb.setChecked(false);
				break;

			case R.id.main_tab_address:
				Constant.mainTab = 2;
				if (mAddressFragment == null) {
					mAddressFragment = new HomeTzlcFragment();
				}
				this.changeFragment(MainActivity.this, mAddressFragment, null, null);
				mWeiXinRb.setChecked(false);
				mFindFriendRb.setChecked(false);
				mMeRb.setChecked(false);
				break;

			case R.id.main_tab_find_friend:// 认证申请
				if (Constant.isLogin) {
					if (!Constant.isIdentif) {
						// The button is unchecked again, and mainTab and the shown fragment are
						// left as they were.
						mFindFriendRb.setChecked(false);
						dialog(MainActivity.this);
						break;
					}
					Constant.mainTab = 3;
					if (mFindFriendFragment == null) {
						mFindFriendFragment = new HomeRzsqFragment();
					}
					this.changeFragment(MainActivity.this, mFindFriendFragment, null, null);
					mWeiXinRb.setChecked(false);
					mAddressRb.setChecked(false);
					mMeRb.setChecked(false);

				} else {
					// Re-checking tab 1 or 2 fires this listener for that tab, which already swaps
					// the fragment in. The changeFragment call that follows then finds it current
					// and does nothing.
					if (Constant.mainTab != 2) {
						mWeiXinRb.setChecked(true);
						if (mWeiXinFragment == null) {
							mWeiXinFragment = new HomeTfzcFragment();
						}
						this.changeFragment(MainActivity.this, mWeiXinFragment, null, null);
						mAddressRb.setChecked(false);
						mFindFriendRb.setChecked(false);
						mMeRb.setChecked(false);
					} else if (Constant.mainTab == 2) {
						mAddressRb.setChecked(true);
						if (mAddressFragment == null) {
							mAddressFragment = new HomeTzlcFragment();
						}
						this.changeFragment(MainActivity.this, mAddressFragment, null, null);
						mWeiXinRb.setChecked(false);
						mFindFriendRb.setChecked(false);
						mMeRb.setChecked(false);
					}
					startActivity(new Intent(MainActivity.this, LoginActivity.class));
				}

				break;
			case R.id.main_tab_more:// 我的账户
				if (Constant.isLogin) {
					Constant.mainTab = 4;
					if (mMeFragment == null) {
						mMeFragment = new HomeWdzhFragment();
					}
					this.changeFragment(MainActivity.this, mMeFragment, null, null);

					mWeiXinRb.setChecked(false);
					mAddressRb.setChecked(false);
					mFindFriendRb.setChecked(false);

				} else {
					if (Constant.mainTab != 2) {
						mWeiXinRb.setChecked(true);
						if (mWeiXinFragment == null) {
							mWeiXinFragment = new HomeTfzcFragment();
						}
						this.changeFragment(MainActivity.this, mWeiXinFragment, null, null);
						mAddressRb.setChecked(false);
						mFindFriendRb.setChecked(false);
						mMeRb.setChecked(false);
					} else if (Constant.mainTab == 2) {
						mAddressRb.setChecked(true);
						if (mAddressFragment == null) {
							mAddressFragment = new HomeTzlcFragment();
						}
						this.changeFragment(MainActivity.this, mAddressFragment, null, null);
						mWeiXinRb.setChecked(false);
						mFindFriendRb.setChecked(false);
						mMeRb.setChecked(false);
					}
					startActivity(new Intent(MainActivity.this, LoginActivity.class));
				}
				break;
			}
		}
	}

	/**
	 * Does nothing when the fragment is already current. Example: going from tab 1 to tab 2 for
	 * the first time detaches the tab 1 fragment and adds the tab 2 fragment. Returning to tab 1
	 * then detaches tab 2, and because tab 1 is still added but detached, it is attached again.
	 * tag and removeFragment are null in every call here.
	 */
	private void changeFragment(FragmentActivity activity, Fragment addFragment, String tag, Fragment removeFragment) {
		FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
		// 同样fragment切换时，尽量采用detach而不是hide/show 。
		if (mLastFragment != addFragment) {
			if (mLastFragment != null && mLastFragment != addFragment) {
				fragmentTransaction.detach(mLastFragment);
			}
			if (removeFragment != null) {
				fragmentTransaction.remove(removeFragment);
			}
			if (addFragment != null) {
				if (!addFragment.isAdded()) {
					fragmentTransaction.add(R.id.fragment_content, addFragment, tag);
				}
				if (addFragment.isDetached()) {
					fragmentTransaction.attach(addFragment);
				}
				mLastFragment = addFragment;
				// Allowing state loss means a switch after onSaveInstanceState does not throw, but
				// that switch may not be restored.
				fragmentTransaction.commitAllowingStateLoss();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			return doubleClickExitHelper.onKeyDown(keyCode, event);
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Static so any screen can show it with its own context. The dialog is not cancelable, so only
	 * its two buttons close it, and "是" also opens PersonSafeCenter.
	 */
	public static void dialog(final Context context) {
		// 创建弹窗界面
		final Dialog dialog = new Dialog(context, R.style.MyDialog);
		dialog.setCancelable(false);
		View view = View.inflate(context, R.layout.fragment_dialog_string, null);
		Button btn_quxiao = (Button) view.findViewById(R.id.btn_quxiao); // 取消
		Button btn_qianwang = (Button) view.findViewById(R.id.btn_qianwang); // 去前往
		TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
		tv_content.setText("您的身份未验证，是否立即验证？");
		btn_qianwang.setText("是");

		// 点击取消
		btn_quxiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		// 前往
		btn_qianwang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				context.startActivity(new Intent(context, PersonSafeCenter.class));
			}
		});
		dialog.setContentView(view);
		dialog.show();
	}
}
