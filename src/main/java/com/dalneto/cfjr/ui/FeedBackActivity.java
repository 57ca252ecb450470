/*
 * Screen where the user types feedback and sends it to the server. OK checks that the text is not
 * empty, shows the loading dialog and calls SAPIManager.commitFeedBack with Constant.id and the
 * text. The callbacks then report the outcome with ShowToast. Cancel only clears the text box.
 */
package com.dalneto.cfjr.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.dalneto.cfjr.R;
import com.dalneto.cfjr.base.BaseActivity;
import com.dalneto.cfjr.base.Constant;
import com.dalneto.cfjr.bean.IEntity;
import com.dalneto.cfjr.net.DataListener;
import com.dalneto.cfjr.net.SAPIManager;
import com.dalneto.cfjr.utils.ShowToast;
import com.dalneto.cfjr.weigth.DialogLoading;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener {
	private TextView daohang_title;
	private ImageView daohang_detail_back;
	private EditText etcontent;// 用户输入的意见反馈
	private DialogLoading loading;// 加载对话框

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.users_feedback);//设置内容为意见反馈

		daohang_title = (TextView) findViewById(R.id.daohang_title);
		daohang_detail_back = (ImageView) findViewById(R.id.daohang_detail_back);//返回键
		daohang_detail_back.setVisibility(View.VISIBLE);
		daohang_title.setText("意见反馈");
		daohang_detail_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		loading = new DialogLoading(this);
		loading.gb();
		Button cancel = (Button)findViewById(R.id.cancel);
		Button ok = (Button)findViewById(R.id.ok);
		etcontent = (EditText)findViewById(R.id.et_content);
		cancel.setOnClickListener(this);
		ok.setOnClickListener(this);
	}

	/**
	 * 提交反馈内容
	 */
	private void commitFeedback() {
		// The text is not trimmed, so input made only of spaces passes the empty check and is
		// sent.
		String saycontents = etcontent.getText().toString();
		if(TextUtils.isEmpty(saycontents)){
			ShowToast.showTips(R.drawable.tips_warning, "请您输入建议再提交", FeedBackActivity.this);
		}else{
			commit(saycontents);
		}
	}

	private void commit(String saycontents) {
		loading.showDialog();
		SAPIManager.getInstance().commitFeedBack(new DataListener<IEntity>() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				ShowToast.showTips(R.drawable.tips_error, "系统繁忙,请稍后重试！！！", FeedBackActivity.this);
				loading.gb();
			}

			@Override
			public void onResponse(IEntity arg0) {
				loading.gb();
				String flag = arg0.getFlag();
				// Only "success" clears the input. "error" shows the server's message, and any
				// other flag, including null, shows no tip.
				if (flag != null && flag.equals("success")) {
					etcontent.setText("");
					ShowToast.showTips(R.drawable.tips_smile, "反馈成功!", FeedBackActivity.this);
				} else if (flag != null && "error".equals(flag)) {
					ShowToast.showTips(R.drawable.tips_warning, arg0.getMessage().getCont(), FeedBackActivity.this);
				}
			}
		}, Constant.id, saycontents);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel://取消
			// Clears the input but keeps the screen open.
			etcontent.setText("");
			break;
		case R.id.ok:
			commitFeedback();
			break;
		default:
			break;
		}
	}
}
