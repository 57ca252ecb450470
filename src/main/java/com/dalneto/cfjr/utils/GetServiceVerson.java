/*
 * Asks the server for the latest client version and, if it differs from the installed one, shows
 * an update dialog. The listener passed to getClientVersion does the comparison and sets the
 * shared Constant.forceAPP flag before dialog reads it to decide whether the cancel button shows.
 * The static version field carries the result between calls.
 */
package com.dalneto.cfjr.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.sevencolor.utils.AndroidHelper;
import com.dalneto.cfjr.R;
import com.dalneto.cfjr.base.Constant;
import com.dalneto.cfjr.bean.IEntity;
import com.dalneto.cfjr.bean.Message;
import com.dalneto.cfjr.bean.Version;
import com.dalneto.cfjr.net.DataListener;
import com.dalneto.cfjr.net.SAPIManager;

public class GetServiceVerson {
	/**
	 * Shared across calls. It is null until a successful response with a differing version has
	 * been handled; after one, it holds the installed version string or, if the dialog was opened,
	 * the server's version.
	 */
	static String version=null;
	/**
	 * With istips true, an up-to-date result also shows a toast. A null version object or a flag
	 * other than "success" or "error" produces no visible effect.
	 */
	public static String checkVersion(final Context context,final boolean istips){
		Log.i("asd", "版本跟新");
		SAPIManager.getInstance().getClientVersion(new DataListener<IEntity>() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.i("asd", "错误信息=============="+error.getMessage()); 
			}
			@Override
			public void onResponse(IEntity entity) {
				Version serverVersion = entity.getVersion();
				Log.i("asd", "当前版本号benn：   "+version);
				if (serverVersion!=null) {
				String flag = entity.getFlag();
					if ("success".equals(flag)) {
						Log.i("asd", "filename="+serverVersion.filename+":   versonNew="+serverVersion.version+":   url="+serverVersion.url+"是否更新==="+serverVersion.isForceAPP());
						// This must be set before dialog is called, because dialog reads it to
						// choose between forced and optional update.
						Constant.forceAPP=serverVersion.isForceAPP();
						
						version= AndroidHelper.getApplicationVersionString(context);
						Log.i("asd", "当前版本号：   "+version);
						Log.i("asd", "当前服务器版本号：   "+serverVersion.version);
						
						// The installed version string must equal the server version with a "v"
						// prefix. For example, "v1.2.0" against server "1.2.0" matches, so no
						// dialog is shown.
						boolean equ= version.equals("v"+serverVersion.version);
						if (!equ) {
							try {
								GetServiceVerson.dialog(context, serverVersion.url);
								// This runs only if dialog did not throw. An exception skips this
								// assignment, and the field keeps the installed version.
								version=serverVersion.version;
							} catch (Exception e) {}
						}else {
							if (istips) {
								Toast.makeText(context, "已是最新版本!", Toast.LENGTH_SHORT).show();
							}
						}
					}else if ( "error".equals(flag)) {
						Message me = entity.getMessage();
						Toast.makeText(context, me.getCont(), Toast.LENGTH_LONG).show();
					}
				}
			}
		});
		// Returns the field as it stands when getClientVersion returns. The listener changes it
		// only when a response is handled.
		return version;
	}
	public static void dialog(final Context context, final String url){
		final Dialog dialog= new Dialog(context, R.style.MyDialog);
		// Back presses do not close it, so it is closed only by one of its buttons.
		dialog.setCancelable(false);
		View view = View.inflate(context, R.layout.fragment_dialog_string, null);
		Button btn_quxiao = (Button) view.findViewById(R.id.btn_quxiao);
		Button btn_qianwang = (Button) view.findViewById(R.id.btn_qianwang);
		TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
		TextView tv_kk = (TextView) view.findViewById(R.id.tv_kk);
		//版本更新  强制更新状态
		tv_content.setText("发现新版本是否更新？");
		btn_qianwang.setText("立即更新");
		// In forced mode, the cancel button and its companion view are removed, which leaves
		// "update" as the only way out.
		if (Constant.forceAPP) {
			btn_quxiao.setVisibility(View.GONE);
			tv_kk.setVisibility(View.GONE);
		}else {
			btn_quxiao.setVisibility(View.VISIBLE);
			tv_kk.setVisibility(View.VISIBLE);
		}
		btn_quxiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		btn_qianwang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
					// Hands the server URL to any app that handles ACTION_VIEW for it, typically a
					// browser or store.
					Intent intent = new Intent();        
					intent.setAction("android.intent.action.VIEW");    
					Uri content_url = Uri.parse(url);   
					intent.setData(content_url);  
					context.startActivity(intent);
			}
		});
		dialog.setContentView(view);


		dialog.show();


	}

	
}
