package com.dalneto.cfjr.bean;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.dalneto.cfjr.net.HttpHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Posts form fields to a URL on a worker thread and reports the outcome to the Handler by code:
 * 100 when rsaBean was read, 300 for a success message, 500 for an error message, 400 on any
 * exception, an empty reply or another flag.
 */
public class GetRSABean {
    private RSABean rsaBean;
    private Message message;

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    private Handler mHandler;

    public RSABean getRsaBean() {
        return rsaBean;
    }

    public void setRsaBean(RSABean rsaBean) {
        this.rsaBean = rsaBean;
    }

    public GetRSABean(Handler handler) {
        mHandler = handler;
    }

    /**
     * Sends the POST with an empty field list.
     */
    public void getRSABean(final String url) {
        List<NameValuePair> mList = new ArrayList<>();
        getData(url, mList);
    }

    public void updatePassword(final String url, Long memberId, String currentPassword, String password) {
        List<NameValuePair> mList = new ArrayList<>();
        // A null memberId is concatenated as the text "null" rather than left out.
        mList.add(new BasicNameValuePair("memberId", memberId + ""));
        mList.add(new BasicNameValuePair("currentPassword", currentPassword));
        mList.add(new BasicNameValuePair("password", password));
        getData(url, mList);
    }

    public void getJymm(final String url, Long memberId, String code, String password) {
        List<NameValuePair> mList = new ArrayList<>();
        mList.add(new BasicNameValuePair("memberId", memberId + ""));
        mList.add(new BasicNameValuePair("code", code));
        mList.add(new BasicNameValuePair("password", password));
        getData(url, mList);
    }

    /**
     * 获得数据
     */
    public void getData(final String url, final List<NameValuePair> mNameValuePairs) {
        // Every call starts its own thread, so overlapping calls on one instance overwrite the
        // same rsaBean and message fields.
        Thread mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpHelper mHelper = new HttpHelper();
                    String result = mHelper.getDataByPost(url, mNameValuePairs);
                    Log.i("shouhulife", result);
                    parseJson(result);
                } catch (Exception e) {
                    // Network and parsing failures on this thread reach the caller only as code
                    // 400.
                    mHandler.sendEmptyMessage(400);

                }
            }
        });
        mThread.start();
    }

    private void parseJson(String result) {
        // A null or empty response reaches the handler as 400.
        if (!TextUtils.isEmpty(result))
            try {
                JSONObject mJsonObject = new JSONObject(result);
                // A missing "flag" key throws and ends as 400, and so does a flag other than
                // success or error.
                if (mJsonObject.getString("flag").equals("success")) {
                    Iterator iterator = mJsonObject.keys();
                    while (iterator.hasNext()) {
                        // Only the first of "message" or "rsaBean" met in key order is handled;
                        // the break skips the other.
                        String key = (String) iterator.next();
                        if (key.equals("message")) {
                            JSONObject object = mJsonObject.getJSONObject("message");
                            Message message = new Message();
                            message.setCont(object.getString("cont"));
                            this.message = message;
                            mHandler.sendEmptyMessage(300);
                            break;
                        } else if (key.equals("rsaBean")) {
                            RSABean bean = new RSABean();
                            JSONObject object = mJsonObject.getJSONObject("rsaBean");
                            bean.setModulus(object.getString("modulus"));
                            bean.setExponent(object.getString("exponent"));
                            // The field is set before the message is sent so the handler can read
                            // it through getRsaBean.
                            this.rsaBean = bean;
                            mHandler.sendEmptyMessage(100);
                            break;
                        }
                    }
                } else if (mJsonObject.getString("flag").equals("error")) {
                    Message message = new Message();
                    JSONObject object = mJsonObject.getJSONObject("message");
                    message.setCont(object.getString("cont"));
                    this.message = message;
                    mHandler.sendEmptyMessage(500);
                } else {
                    mHandler.sendEmptyMessage(400);
                }
            } catch (Exception e) {
                // Also reached when "message" or "cont" is missing under the error flag.
                mHandler.sendEmptyMessage(400);
                e.printStackTrace();
            }
        else
            mHandler.sendEmptyMessage(400);

    }
}
