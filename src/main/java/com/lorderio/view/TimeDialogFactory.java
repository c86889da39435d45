/*
 * Shows a bottom popup where the user picks one of four days (today up to three days ahead) and
 * then an hourly slot from 09:00 to 18:00, and passes the result as "yyyy-MM-dd HH:mm" to a
 * callback. The expected order is getInstance, then setDate with the availability response, then
 * showShareWindow, which inflates the layout, binds the views in setUp and resets the choice to
 * today. A tab click updates tabIndex and the date part, then repaints the slots from the response
 * entry at that index. A slot click joins the date part with the slot's tag, calls the listener
 * and dismisses. The static dateTime and listener are shared by every instance.
 */
package com.lorderio.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prilator.g.client.R;
import com.lorderio.bean.FinanceTimeModel;
import com.lorderio.bean.ResFinanceTimeModel;
import com.test.code.listener.TimeCallBackListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * A PopupWindow kept as one cached instance per Context. It holds references to every view of the
 * last inflated layout, so each show rebinds them all.
 */
public class TimeDialogFactory extends PopupWindow {

	/**
	 * Kept until getInstance is called with a different Context object. The comparison there is by
	 * reference.
	 */
	private static TimeDialogFactory mInstance = null;
	private Context context;
	/**
	 * Slot rows ll_f1 to ll_f10 hold the hours 09:00 to 18:00 in order. Availability colours them
	 * in three areas: f1 to f3, f4 to f7 and f8 to f10.
	 */
	private LinearLayout ll_f10;
	private LinearLayout ll_f9;
	private LinearLayout ll_f8;
	private LinearLayout ll_f7;
	private LinearLayout ll_f6;
	private LinearLayout ll_f5;
	private LinearLayout ll_f4;
	private LinearLayout ll_f3;
	private LinearLayout ll_f2;
	private LinearLayout ll_f1;
	/**
	 * Labels inside the slot rows, in the same order as ll_f1 to ll_f10. They are recoloured
	 * together with their rows.
	 */
	private TextView time1;// 09:00
	private TextView time2;
	private TextView time3;
	private TextView time4;
	private TextView time5;
	private TextView time6;
	private TextView time7;
	private TextView time8;
	private TextView time9;
	private TextView time10;//18:00
	private TextView txt_today_view;//今天view
	private TextView txt_tomorrow_view;//明天view
	private TextView txt_bermorgen_view;//后天view
	private TextView txt_date_view;//大后天view
	/**
	 * Date part of the result, formatted with formart. It is set to today on show and recomputed
	 * on each tab click. Being static, it is shared by every instance.
	 */
	private static String dateTime;
	/**
	 * Replaced on each getInstance call. A slot click calls it with no null check, so getInstance
	 * must run before any slot can be tapped.
	 */
	private static TimeCallBackListener mTimeCallBackListener;
	/**
	 * 0:第一个tab（今天）
	 * 1:第二个tab（明天）
	 * 2:第三个tab（后天）
	 * 3:第四个tab（大后天）
	 */
	private int tabIndex = 0;
	
	/**
	 * Pattern used for the date part of the result, for example "2xxx-MM-dd" becomes four-digit
	 * year, month and day.
	 */
	private static String formart = "yyyy-MM-dd";
	
	/**
	 * Availability response. getResponseParams() is indexed by tabIndex, so it needs at least
	 * tabIndex + 1 entries, and four to serve every tab.
	 */
	ResFinanceTimeModel mResFinanceTimeModel;
	/**
	 * Entry for the tab most recently painted. setDate overwrites it on each call.
	 */
	FinanceTimeModel mFinanceTimeModel;
	
	
	
	private TimeDialogFactory(Context context) {
		this.context = context;
	}
	
	/**
	 * A caller with another context gets a new instance, so layouts are inflated with the current
	 * screen. The listener is static and replaced on every call, so the latest caller receives all
	 * later selections.
	 */
	public static TimeDialogFactory getInstance(Context context,TimeCallBackListener timeCallBackListener) {
		if (mInstance == null || mInstance.context != context) {
			mInstance = new TimeDialogFactory(context);
		}
		mTimeCallBackListener = timeCallBackListener;
		return mInstance;
	}
	/**
	 * Must be called before showShareWindow to colour the first view. setUp paints only when this
	 * model is already set; a later call shows up on the next tab click. Returns mInstance for
	 * chaining.
	 */
	public TimeDialogFactory setDate(ResFinanceTimeModel rtm){
		this.mResFinanceTimeModel = rtm;
		return mInstance;
	}

	/**
	 * Each call inflates a fresh layout and rebinds every view field to it, so views from an
	 * earlier show are no longer updated. The date part of the result and the tab are reset to today here.
	 */
	public TimeDialogFactory showShareWindow() {
		
		// Inflated with a null root, so the root's own XML layout params are not applied. Size
		// comes from setWidth and setHeight below.
		View popwindow_layout = LayoutInflater.from(context).inflate(
				R.layout.dialog_time_layout, null);
		
		// Must precede setUp, because setUp ends by calling setDate(), which reads tabIndex to
		// choose the response entry.
		tabIndex = 0;
		setUp(popwindow_layout);		
		// Matches tab 0, so a slot tapped before any tab click yields today's date.
		dateTime = getDate(formart,new Date(),0);

		// setUp labels only the first three tabs; the fourth gets its label here.
		initDefaultDate();
		setContentView(popwindow_layout);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setAnimationStyle(R.style.AnimBottom);
		// Half-transparent black: the alpha byte 0xb0 is 176 of 255, about 69% opaque.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		setBackgroundDrawable(dw);
		// 点击弹出区域以外时关闭
		popwindow_layout.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				// The top of the content panel, in the root's coordinates. A release above that
				// edge, for example y = 250 with a top of 400, dismisses; a release at y = 500
				// does not.
				int height = v.findViewById(R.id.ll_pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Returning true for ACTION_DOWN claims the gesture on the root, so the matching
				// ACTION_UP reaches this listener. Touches handled by child views, such as slot
				// clicks, do not come here.
				return true;
			}
		});
	
		return mInstance;
	}
	public void setUp(View view){
		ll_f10 = (LinearLayout) view.findViewById(R.id.ll_f10);
		ll_f9 = (LinearLayout) view.findViewById(R.id.ll_f9);
		ll_f8 = (LinearLayout) view.findViewById(R.id.ll_f8);
		ll_f7 = (LinearLayout) view.findViewById(R.id.ll_f7);
		ll_f6 = (LinearLayout) view.findViewById(R.id.ll_f6);
		ll_f5 = (LinearLayout) view.findViewById(R.id.ll_f5);
		ll_f4 = (LinearLayout) view.findViewById(R.id.ll_f4);
		ll_f3 = (LinearLayout) view.findViewById(R.id.ll_f3);
		ll_f2 = (LinearLayout) view.findViewById(R.id.ll_f2);
		ll_f1 = (LinearLayout) view.findViewById(R.id.ll_f1);
		
		time1 = (TextView) view.findViewById(R.id.txt_time1);
		time2 = (TextView) view.findViewById(R.id.txt_time2);
		time3 = (TextView) view.findViewById(R.id.txt_time3);
		time4 = (TextView) view.findViewById(R.id.txt_time4);
		time5 = (TextView) view.findViewById(R.id.txt_time5);
		time6 = (TextView) view.findViewById(R.id.txt_time6);
		time7 = (TextView) view.findViewById(R.id.txt_time7);
		time8 = (TextView) view.findViewById(R.id.txt_time8);
		time9 = (TextView) view.findViewById(R.id.txt_time9);
		time10 = (TextView) view.findViewById(R.id.txt_time10);
		
		// One listener serves the four tabs and ten slots and branches on the view id.
		TimeClickListener listener = new TimeClickListener();
		ll_f1.setOnClickListener(listener);
		ll_f2.setOnClickListener(listener);
		ll_f3.setOnClickListener(listener);
		ll_f4.setOnClickListener(listener);
		ll_f5.setOnClickListener(listener);
		ll_f6.setOnClickListener(listener);
		ll_f7.setOnClickListener(listener);
		ll_f8.setOnClickListener(listener);
		ll_f9.setOnClickListener(listener);
		ll_f10.setOnClickListener(listener);
		
		txt_today_view = (TextView) view.findViewById(R.id.txt_today_view);
		txt_tomorrow_view = (TextView) view.findViewById(R.id.txt_tomorrow_view);
		txt_bermorgen_view= (TextView) view.findViewById(R.id.txt_bermorgen_view);
		txt_date_view = (TextView) view.findViewById(R.id.txt_date_view);
		
		txt_today_view.setOnClickListener(listener);
		txt_tomorrow_view.setOnClickListener(listener);
		txt_bermorgen_view.setOnClickListener(listener);
		txt_date_view.setOnClickListener(listener);
		
		// Each tag holds the clock text appended to the result. selectorColor also reads these
		// tags.
		ll_f10.setTag("18:00");
		ll_f9.setTag("17:00");
		ll_f8.setTag("16:00");
		ll_f7.setTag("15:00");
		ll_f6.setTag("14:00");
		ll_f5.setTag("13:00");
		ll_f4.setTag("12:00");
		ll_f3.setTag("11:00");
		ll_f2.setTag("10:00");
		ll_f1.setTag("09:00");
		
		//设置选项卡上日期显示
		txt_today_view.setText("今天\n"+getDate("MM.dd",new Date(),0));
		txt_tomorrow_view.setText("明天\n"+getDate("MM.dd",new Date(),1));
		txt_bermorgen_view.setText("后天\n"+getDate("MM.dd",new Date(),2));
		
		// Paints the slots for the current tabIndex, which showShareWindow set to 0.
		setDate();
	}
	/**
	 * 根据当前tab设置各时间段的背景及可点击状态
	 */
	public void setDate(){
		// Runs first so a slot disabled for an earlier tab can be tapped again, unless the new
		// day's flag for its area is 0.
		setClickViewEnable();
		
		// With a null model, every branch skips painting: all slots keep their layout colours and
		// stay clickable.
		if(tabIndex==0)
		{
			if(mResFinanceTimeModel!=null){
				// The three getTimeFrame values map to areas 0, 1 and 2, which is the morning,
				// midday and afternoon groups of rows.
				mFinanceTimeModel = mResFinanceTimeModel.getResponseParams().get(0);
				setBgColor(0, mFinanceTimeModel.getTimeFrameOne());
				setBgColor(1, mFinanceTimeModel.getTimeFrameTwo());
				setBgColor(2, mFinanceTimeModel.getTimeFrameThree());
			}
		}
		else if(tabIndex==1)
		{
			if(mResFinanceTimeModel!=null){
				mFinanceTimeModel = mResFinanceTimeModel.getResponseParams().get(1);
				setBgColor(0, mFinanceTimeModel.getTimeFrameOne());
				setBgColor(1, mFinanceTimeModel.getTimeFrameTwo());
				setBgColor(2, mFinanceTimeModel.getTimeFrameThree());
			}
		}
		else if(tabIndex==2)
		{
			if(mResFinanceTimeModel!=null){
				mFinanceTimeModel = mResFinanceTimeModel.getResponseParams().get(2);
				setBgColor(0, mFinanceTimeModel.getTimeFrameOne());
				setBgColor(1, mFinanceTimeModel.getTimeFrameTwo());
				setBgColor(2, mFinanceTimeModel.getTimeFrameThree());
			}
		}
		else if(tabIndex==3)
		{
			if(mResFinanceTimeModel!=null){
				mFinanceTimeModel = mResFinanceTimeModel.getResponseParams().get(3);
				setBgColor(0, mFinanceTimeModel.getTimeFrameOne());
				setBgColor(1, mFinanceTimeModel.getTimeFrameTwo());
				setBgColor(2, mFinanceTimeModel.getTimeFrameThree());
			}
		}
	}
	/**
	 * Area 0 is rows f1 to f3, area 1 is f4 to f7, and area 2 is f8 to f10. Any other area index
	 * is ignored.
	 */
	public void setBgColor(int timeArea,int isBg){
		switch(timeArea)
		{
		case 0://第一个时间框背景
			setDateAreaOneCellBg(isBg);
			break;
		case 1://第二个时间框背景
			setDateAreaTwoCellBg(isBg);
			break;
		case 2://第三个时间框背景
			setDateAreaThreeCellBg(isBg);
			break;
		}
	}
	/**
	 * 设置各个时间段可点击 
	 */
	public void setClickViewEnable(){
		ll_f10.setClickable(true);
		ll_f9.setClickable(true);
		ll_f8.setClickable(true);
		ll_f7.setClickable(true);
		ll_f6.setClickable(true);
		ll_f5.setClickable(true);
		ll_f4.setClickable(true);
		ll_f3.setClickable(true);
		ll_f2.setClickable(true);
		ll_f1.setClickable(true);
	}
	public void setDateAreaOneCellBg(int isBg){
		// Flag 0 whitens the rows, greys the labels and blocks clicks. Flag 1 paints them orange
		// with white labels and leaves them clickable. Any other flag changes nothing here.
		if(isBg==0){
			ll_f3.setBackgroundColor(Color.parseColor("#ffffff"));
			ll_f2.setBackgroundColor(Color.parseColor("#ffffff"));
			ll_f1.setBackgroundColor(Color.parseColor("#ffffff"));
			time1.setTextColor(Color.parseColor("#bfbfbf"));
			time2.setTextColor(Color.parseColor("#bfbfbf"));
			time3.setTextColor(Color.parseColor("#bfbfbf"));
			ll_f3.setClickable(false);
			ll_f2.setClickable(false);
			ll_f1.setClickable(false);
		}else if(isBg==1){
			ll_f3.setBackgroundColor(Color.parseColor("#F46416"));
			ll_f2.setBackgroundColor(Color.parseColor("#F46416"));
			ll_f1.setBackgroundColor(Color.parseColor("#F46416"));
			time1.setTextColor(Color.parseColor("#ffffff"));
			time2.setTextColor(Color.parseColor("#ffffff"));
			time3.setTextColor(Color.parseColor("#ffffff"));
		}
	}
	/**
	 * Same flag rules as area one, applied to the four rows f4 to f7 and labels time4 to time7.
	 */
	public void setDateAreaTwoCellBg(int isBg){
		if(isBg==0){
			ll_f7.setBackgroundColor(Color.parseColor("#ffffff"));
			ll_f6.setBackgroundColor(Color.parseColor("#ffffff"));
			ll_f5.setBackgroundColor(Color.parseColor("#ffffff"));
			ll_f4.setBackgroundColor(Color.parseColor("#ffffff"));
			time4.setTextColor(Color.parseColor("#bfbfbf"));
			time5.setTextColor(Color.parseColor("#bfbfbf"));
			time6.setTextColor(Color.parseColor("#bfbfbf"));
			time7.setTextColor(Color.parseColor("#bfbfbf"));
			ll_f7.setClickable(false);
			ll_f6.setClickable(false);
			ll_f5.setClickable(false);
			ll_f4.setClickable(false);
		}else if(isBg==1){
			ll_f7.setBackgroundColor(Color.parseColor("#F46416"));
			ll_f6.setBackgroundColor(Color.parseColor("#F46416"));
			ll_f5.setBackgroundColor(Color.parseColor("#F46416"));
			ll_f4.setBackgroundColor(Color.parseColor("#F46416"));
			time4.setTextColor(Color.parseColor("#ffffff"));
			time5.setTextColor(Color.parseColor("#ffffff"));
			time6.setTextColor(Color.parseColor("#ffffff"));
			time7.setTextColor(Color.parseColor("#ffffff"));
		}
	}
	/**
	 * Same flag rules, applied to rows f8 to f10 and labels time8 to time10.
	 */
	public void setDateAreaThreeCellBg(int isBg){
		if(isBg==0){
			ll_f10.setBackgroundColor(Color.parseColor("#ffffff"));
			ll_f9.setBackgroundColor(Color.parseColor("#ffffff"));
			ll_f8.setBackgroundColor(Color.parseColor("#ffffff"));
			time8.setTextColor(Color.parseColor("#bfbfbf"));
			time9.setTextColor(Color.parseColor("#bfbfbf"));
			time10.setTextColor(Color.parseColor("#bfbfbf"));
			ll_f10.setClickable(false);
			ll_f9.setClickable(false);
			ll_f8.setClickable(false);
		}else if(isBg==1){
			ll_f10.setBackgroundColor(Color.parseColor("#F46416"));
			ll_f9.setBackgroundColor(Color.parseColor("#F46416"));
			ll_f8.setBackgroundColor(Color.parseColor("#F46416"));
			time8.setTextColor(Color.parseColor("#ffffff"));
			time9.setTextColor(Color.parseColor("#ffffff"));
			time10.setTextColor(Color.parseColor("#ffffff"));
		}
	}
	/**
	 * 选中颜色设置
	 */
	public void selectorColor(View v){
		// Compares the tag text with "0". The slot tags set in setUp are clock times such as
		// "09:00", so with them the white branch runs.
		if(v.getTag().toString().equals("0")){
			v.setBackgroundColor(Color.parseColor("#F46416"));
		}else{
			v.setBackgroundColor(Color.parseColor("#ffffff"));
		}
	}
	/**
	 * 所有按钮恢复初始颜色
	 */
	public void reSetDate(){
		// Clears only backgrounds, so the earlier tab's orange does not carry over before setDate
		// repaints.
		ll_f10.setBackgroundColor(Color.parseColor("#ffffff"));
		ll_f9.setBackgroundColor(Color.parseColor("#ffffff"));
		ll_f8.setBackgroundColor(Color.parseColor("#ffffff"));
		ll_f7.setBackgroundColor(Color.parseColor("#ffffff"));
		ll_f6.setBackgroundColor(Color.parseColor("#ffffff"));
		ll_f5.setBackgroundColor(Color.parseColor("#ffffff"));
		ll_f4.setBackgroundColor(Color.parseColor("#ffffff"));
		ll_f3.setBackgroundColor(Color.parseColor("#ffffff"));
		ll_f2.setBackgroundColor(Color.parseColor("#ffffff"));
		ll_f1.setBackgroundColor(Color.parseColor("#ffffff"));
	}
	/**
	 * 恢复tab默认背景
	 */
	private void setTitleDefaultBg(){
		// All four tabs go grey. The click handler then whitens the chosen one.
		txt_today_view.setBackgroundColor(Color.parseColor("#cccccc"));
		txt_tomorrow_view.setBackgroundColor(Color.parseColor("#cccccc"));
		txt_bermorgen_view.setBackgroundColor(Color.parseColor("#cccccc"));
		txt_date_view.setBackgroundColor(Color.parseColor("#cccccc"));
	}
	/**
	 * 日期选择默认为（大后天）
	 */
	public TimeDialogFactory initDefaultDate(){
		// Offset 3 from the current time gives the fourth tab's day.
		txt_date_view.setText("大后天\n"+getDate("MM.dd",new Date(),3));
		
		return mInstance;
	}
	
	
	private class TimeClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch(v.getId())
			{
			case R.id.txt_today_view://今天
				// tabIndex is set first because setDate reads it. Tabs and slots are reset before
				// the new day is painted and highlighted.
				tabIndex = 0;
				setTitleDefaultBg();
				reSetDate();
				setDate();
				txt_today_view.setBackgroundColor(Color.parseColor("#ffffff"));
				// The date comes from the time of the click, not from when the popup opened.
				dateTime = getDate(formart,new Date(),0);
				break;
			case R.id.txt_tomorrow_view://明天
				tabIndex = 1;
				setTitleDefaultBg();
				reSetDate();
				setDate();
				txt_tomorrow_view.setBackgroundColor(Color.parseColor("#ffffff"));
				dateTime = getDate(formart,new Date(),1);
				break;
			case R.id.txt_bermorgen_view://后天
				tabIndex = 2;
				setTitleDefaultBg();
				reSetDate();
				setDate();
				txt_bermorgen_view.setBackgroundColor(Color.parseColor("#ffffff"));
				dateTime = getDate(formart,new Date(),2);
				break;
			case R.id.txt_date_view://大后天
				tabIndex = 3;
				setTitleDefaultBg();
				reSetDate();
				setDate();
				txt_date_view.setBackgroundColor(Color.parseColor("#ffffff"));
				dateTime = getDate(formart,new Date(),3);
				break;
			case R.id.ll_f1://09:00
				// For example, after the tomorrow tab the listener receives tomorrow's
				// "yyyy-MM-dd" plus " 09:00", with the tapped view. String.valueOf would give
				// "null" only if dateTime had never been set.
				mTimeCallBackListener.onclick(v, new StringBuilder(String.valueOf(dateTime)).append(" ").append(ll_f1.getTag().toString()).toString());
				dismiss();
				selectorColor(ll_f1);
				break;
			case R.id.ll_f2://10:00
				mTimeCallBackListener.onclick(v, new StringBuilder(String.valueOf(dateTime)).append(" ").append(ll_f2.getTag().toString()).toString());
				dismiss();
				selectorColor(ll_f2);
				break;
			case R.id.ll_f3://11:00
				// From here on the colour is set before the callback. For f1 and f2 it is set
				// after dismiss.
				selectorColor(ll_f3);
				mTimeCallBackListener.onclick(v, new StringBuilder(String.valueOf(dateTime)).append(" ").append(ll_f3.getTag().toString()).toString());
				dismiss();
				break;
			case R.id.ll_f4://12:00
				selectorColor(ll_f4);
				mTimeCallBackListener.onclick(v, new StringBuilder(String.valueOf(dateTime)).append(" ").append(ll_f4.getTag().toString()).toString());
				dismiss();
				break;
			case R.id.ll_f5://13:00
				selectorColor(ll_f5);
				mTimeCallBackListener.onclick(v, new StringBuilder(String.valueOf(dateTime)).append(" ").append(ll_f5.getTag().toString()).toString());
				dismiss();
				break;
			case R.id.ll_f6://14:00
				selectorColor(ll_f6);
				mTimeCallBackListener.onclick(v, new StringBuilder(String.valueOf(dateTime)).append(" ").append(ll_f6.getTag().toString()).toString());
				dismiss();
				break;
			case R.id.ll_f7://15:00
				selectorColor(ll_f7);
				mTimeCallBackListener.onclick(v, new StringBuilder(String.valueOf(dateTime)).append(" ").append(ll_f7.getTag().toString()).toString());
				dismiss();
				break;
			case R.id.ll_f8://16:00
				selectorColor(ll_f8);
				mTimeCallBackListener.onclick(v, new StringBuilder(String.valueOf(dateTime)).append(" ").append(ll_f8.getTag().toString()).toString());
				dismiss();
				break;
			case R.id.ll_f9://17:00
				selectorColor(ll_f9);
				mTimeCallBackListener.onclick(v, new StringBuilder(String.valueOf(dateTime)).append(" ").append(ll_f9.getTag().toString()).toString());
				dismiss();
				break;
			case R.id.ll_f10://18:00
				selectorColor(ll_f10);
				mTimeCallBackListener.onclick(v, new StringBuilder(String.valueOf(dateTime)).append(" ").append(ll_f10.getTag().toString()).toString());
				dismiss();
				break;
			}
		}
		
	}
	/**
	 * 获取指定的前或者后几天的日期
	 * 
	 * @param formart
	 *            格式化样式
	 * @param d
	 *            原始时间
	 * @param addToday
	 *            前后天数
	 * @return 格式化后的日期
	 */
	public static String getDate(String formart, Date d, int addToday) {
		// A new SimpleDateFormat is built per call with the default locale and time zone. An
		// offset of 0 formats the given instant itself.
		Date nextDay1 = getNextDay1(d, addToday);
		SimpleDateFormat formatter = new SimpleDateFormat(formart);
		String s = formatter.format(nextDay1);
		return s;
	}
	public static Date getNextDay1(Date date, int addToday) {

		// Calendar.getInstance uses the default time zone. Adding to DATE rolls month and year as
		// needed, and negative offsets step backwards.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(Calendar.DATE, addToday);
		return calendar.getTime();
	}
}
