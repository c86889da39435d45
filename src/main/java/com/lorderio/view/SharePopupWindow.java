/*
 * Builds a bottom share popup with three grid cells and sends the chosen one to ShareUtil. Callers
 * chain getInstance, initShareParams and showShareWindow, then display the window themselves. The
 * ShareModel given to initShareParams is read only at click time, in share. The grid position
 * links the icon and title arrays to the switch in share.
 */
package com.lorderio.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;

import com.lorderio.bean.ShareModel;
import com.lorderio.utils.ShareUtil;
import com.prilator.g.client.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 底部分享弹窗：微信好友、微信朋友圈、QQ，点击后通过 ShareUtil 分享并关闭
 */
public class SharePopupWindow extends PopupWindow {

	/**
	 * ICONS and TITLES are parallel arrays, so index i gives grid cell i. share() treats positions
	 * 0, 1 and 2 in the same order, so reordering one means reordering all three.
	 */
	private static final int[] ICONS = { R.drawable.sns_weixin_icon, R.drawable.sns_weixin_timeline_icon,
			R.drawable.sns_qqfriends_icon };
	private static final String[] TITLES = { "微信好友", "微信朋友圈", "QQ" };

	private Context mContext;
	private ShareModel mShareModel;

	private SharePopupWindow(Context context) {
		super(context);
		mContext = context;
	}

	/**
	 * 每次返回一个新的弹窗
	 */
	public static SharePopupWindow getInstance(Context context) {
		// There is no singleton: each call creates a separate window with its own context and
		// ShareModel.
		return new SharePopupWindow(context);
	}

	public SharePopupWindow initShareParams(ShareModel shareModel) {
		mShareModel = shareModel;
		return this;
	}

	/**
	 * 生成弹窗内容；之后由调用方 showAtLocation 显示
	 */
	public SharePopupWindow showShareWindow() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.share_layout, null);
		GridView gridView = (GridView) view.findViewById(R.id.share_gridview);
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		// One map per cell, keyed by the names that the SimpleAdapter below binds to share_icon
		// and share_title.
		for (int i = 0; i < ICONS.length; i++) {
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("icon", ICONS[i]);
			item.put("title", TITLES[i]);
			items.add(item);
		}
		gridView.setAdapter(new SimpleAdapter(mContext, items, R.layout.share_item, new String[] { "icon",
				"title" }, new int[] { R.id.share_icon, R.id.share_title }));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Shares first, then dismisses, so the window closes even when no ShareModel was
				// set and share returns early.
				share(position);
				dismiss();
			}
		});
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		// 需要背景才能响应外部点击和返回键
		setBackgroundDrawable(new ColorDrawable(0x00000000));
		setAnimationStyle(R.style.AnimBottom);
		return this;
	}

	private void share(int position) {
		if (mShareModel == null) {
			return;
		}
		String title = mShareModel.getTitle();
		String text = mShareModel.getText();
		String url = mShareModel.getUrl();
		String imageUrl = mShareModel.getImageUrl();
		// Positions 0 and 1 both go to weixinShareWebPage and differ only in the first argument, 2
		// or 1. Any other position shares nothing.
		switch (position) {
		case 0:// 微信好友
			ShareUtil.getInstance().weixinShareWebPage(2, mContext, title, text, url, imageUrl);
			break;
		case 1:// 微信朋友圈
			ShareUtil.getInstance().weixinShareWebPage(1, mContext, title, text, url, imageUrl);
			break;
		case 2:// QQ
			ShareUtil.getInstance().QQShare(mContext, title, text, url, imageUrl);
			break;
		}
	}
}
