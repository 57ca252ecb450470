/*
 * Shows the user's e-signature account and, when seal data is present, the seal image decoded from
 * the Base64 text in Constant.eSignSealData.
 */
package com.dalneto.cfjr.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalneto.cfjr.R;
import com.dalneto.cfjr.base.BaseActivity;
import com.dalneto.cfjr.base.Constant;
import com.dalneto.cfjr.utils.Utils;

public class PersonSignature extends BaseActivity {
    private TextView daohang_title;
    private ImageView daohang_detail_back;
    private TextView tv_zh;
    private ImageView iv_image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_signature);

        daohang_title = (TextView) findViewById(R.id.daohang_title);
        daohang_detail_back = (ImageView) findViewById(R.id.daohang_detail_back);
        daohang_detail_back.setVisibility(View.VISIBLE);
        daohang_title.setText("电子签章");
        daohang_detail_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        initView();
    }

    private void initView() {
        tv_zh = (TextView) findViewById(R.id.tv_zh);
        iv_image = (ImageView) findViewById(R.id.iv_image);

        // Both values are read from Constant once, while the screen is created.
        tv_zh.setText("电子签章账号    " + Constant.eSignAccount);

        // TextUtils.isEmpty covers both null and "", so with no seal data the image view keeps its
        // layout default and no decoding is tried.
        if (!TextUtils.isEmpty(Constant.eSignSealData)) {

            // Decoding runs on the main thread during onCreate.
            Bitmap bm = Utils.base64ToBitmap(Constant.eSignSealData);
            iv_image.setImageBitmap(bm);
        }
    }
}
