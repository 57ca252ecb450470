/*
 * Computes the expected interest for an entered amount, annual rate and period, with the rate and
 * period prefilled from the launching intent. A click reads and checks the three fields, then
 * calls calculateInterest three times: once with the entered rate and once each with two fixed
 * rates. It prints each result and sets three bar widths in proportion to them. Only the
 * interest-first method is ever requested by the click handler.
 */
package com.dalneto.cfjr.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalneto.cfjr.R;
import com.dalneto.cfjr.base.BaseActivity;

/**
 * 预期收益计算器
 *
 */
public class CalculaterActivity extends BaseActivity {
	private EditText txtRate,txtPeriod;
	private RelativeLayout rellayoutInstrest,rellayoutInstrest1,rellayoutInstrest2;
	private EditText editAmount;
	private TextView txtInstrest,txtInstrest2,txtInstrest3;
	private Button btnCalculate;
	private ImageView daohang_detail_back;
	private TextView daohang_title;
	/**
	 * jine, rate and period hold the trimmed text of the last click; they are written only by the
	 * click handler.
	 */
	private String jine;
	private String rate;
	private String period;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_calculater);

		daohang_title = (TextView) findViewById(R.id.daohang_title);
		daohang_detail_back = (ImageView) findViewById(R.id.daohang_detail_back);
		daohang_detail_back.setVisibility(View.VISIBLE);
		daohang_title.setText("收益计算器");
		daohang_detail_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		init();
	}

	private void init() {
		txtRate = (EditText)findViewById(R.id.textView_calculate_rate);
		txtPeriod = (EditText)findViewById(R.id.textView_calculate_period);
		rellayoutInstrest = (RelativeLayout)findViewById(R.id.layout_calculate_instrest);
		rellayoutInstrest1 = (RelativeLayout) findViewById(R.id.layout_calculate_instrest1);
		rellayoutInstrest2 = (RelativeLayout) findViewById(R.id.layout_calculate_instrest2);
		txtInstrest = (TextView)findViewById(R.id.textView_calculate_instrest);
		txtInstrest2 = (TextView) findViewById(R.id.textView_calculate_instrest2);
		txtInstrest3 = (TextView) findViewById(R.id.textView_calculate_instrest3);
		editAmount = (EditText)findViewById(R.id.editText_calculate_amount);
		btnCalculate = (Button)findViewById(R.id.button_calculate_calculate);
		// getStringExtra returns null when the extra is missing, which leaves the field empty.
		txtRate.setText(getIntent().getStringExtra("rate"));
		txtPeriod.setText(getIntent().getStringExtra("period"));
		btnCalculate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				jine = editAmount.getText().toString().trim();
				rate = txtRate.getText().toString().trim();
				period = txtPeriod.getText().toString().trim();
				// Emptiness is checked first; text that is not a number (a lone point, a period
				// with a fraction) gets its own message.
				if (TextUtils.isEmpty(jine)) {
					Toast.makeText(CalculaterActivity.this, "请输入金额",Toast.LENGTH_LONG).show();
					return;
				}
				if (TextUtils.isEmpty(rate)) {
					Toast.makeText(CalculaterActivity.this, "请输入年化收益",Toast.LENGTH_LONG).show();
					return;
				}
				if (TextUtils.isEmpty(period)) {
					Toast.makeText(CalculaterActivity.this, "请输入融资期限",Toast.LENGTH_LONG).show();
					return;
				}
				
				double amount, interest, interest2, interest3;
				try {
					amount  = Double.parseDouble(jine);
					// The rate is typed as a percent and divided by 100, so "12" becomes 0.12; the
					// period must parse as an int, and it is parsed again for each call.
					interest = calculateInterest(amount, Integer.parseInt(period), Double.parseDouble(rate)/100, "each_period_interest_and_last_period_plus_capital");
					// The second and third results use fixed annual rates of 0.04 and 0.004,
					// whatever rate was entered.
					interest2 = calculateInterest(amount, Integer.parseInt(period), 0.04, "each_period_interest_and_last_period_plus_capital");
					interest3 = calculateInterest(amount, Integer.parseInt(period), 0.004, "each_period_interest_and_last_period_plus_capital");
				} catch (NumberFormatException e) {
					Toast.makeText(CalculaterActivity.this, "请输入正确的数字",Toast.LENGTH_LONG).show();
					return;
				}
				// Formats to two decimals using the default locale, so 600.0 shows as 600.00, or
				// with a comma where the locale uses one.
				txtInstrest.setText(String.format("%.2f",interest));
				txtInstrest2.setText(String.format("%.2f",interest2));
				txtInstrest3.setText(String.format("%.2f",interest3));

				DisplayMetrics dm = new DisplayMetrics();
				CalculaterActivity.this.getWindowManager().getDefaultDisplay().getMetrics(dm);
				int screenWidth = dm.widthPixels;
				// For this method, 12*interest/amount equals annual rate times period. For example,
				// 10000 at 12% for 6 periods gives 600 interest and a ratio of 0.72. On a 1080 px
				// screen that is 777 px, plus 100 gives 877. An amount of 0 gives NaN, which casts
				// to 0, so the bar is 100 px wide.
				int width = (int) (screenWidth*((12*interest)/amount));
				rellayoutInstrest.getLayoutParams().width = width+100;

				// At 4% over 6 periods the ratio is 0.24, so a 1080 px screen gives 259 px plus
				// 100.
				int width2 = (int) (screenWidth*((12*interest2)/amount));
				rellayoutInstrest1.getLayoutParams().width = width2+100;

				int width3 = (int) (screenWidth*((12*interest3)/amount));
				rellayoutInstrest2.getLayoutParams().width = width3+100;
			}
		});
		
	}
	
	/**
	 * 预期收益计算器
	 * @param amount            融资金额
	 * @param period            融资期限
	 * @param rate              融资年化
	 * @param interestCalMethod  利息处理方式
	 * @return 预期收益
	 */
	public double calculateInterest(double amount,int period,double rate,String interestCalMethod){
		double interest = 0;
		// Turns the annual fraction into a monthly rate, so period counts months: 0.12 becomes
		// 0.01.
		rate /= 12;
		if ("each_period_avg_capital_plus_interest".equals(interestCalMethod)) {         //等额本息
			// Monthly payment of an equal-installment loan; for 12000 at 0.12 over 12 months, r is
			// 0.01, (1.01)^12 is about 1.1268, and the payment is about 1066.19. A rate of 0 gives
			// 0/0, which is NaN.
			interest = (amount*rate*Math.pow(((1+rate)), period))/(Math.pow((1+rate),period)-1);
			// Total interest is all payments minus principal: 12 times 1066.19 is about 12794.2,
			// minus 12000 gives about 794.2.
			interest = period*interest - amount;
		}else if ("each_period_interest_and_last_period_plus_capital".equals(interestCalMethod)) {        //先息后本
			// Simple interest: 10000 at 0.01 a month over 6 months gives 600.
			interest = amount*rate*period;
		}else if ("last_period_capital_plus_interest".equals(interestCalMethod)) {         //一次性还本付息
			// Simple interest, the same as the branch above. Any other method name leaves interest
			// at 0.
			interest = amount*rate*period;
		}
		return interest;
		
	}
}
