/*
 * Lets the user pick a birth date and hands it to the Unity side. The chosen date lives in one
 * static Calendar. The picker listener updates it, setBirthday shows it in the TextView, and the
 * set button reads it to send day, month and year through SDKManager. The "type" extra picks the
 * message names and decides whether a "birthday" extra seeds the date. Because the Calendar is
 * static, a later opening of this screen in the same process starts from the last date chosen.
 */
package com.rentetor.bridge;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.rentetor.util.CommonUtils;
import com.rentetor.util.PreferencesUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class BirthdayActivity extends Activity {
	private static final int  FIRST_YEAR = 1901;
	/**
	 * Fixed once when the class loads, so it is the current year at that moment, not at each
	 * opening of the screen.
	 */
	private  static final int LAST_YEAR = Calendar.getInstance().get(Calendar.YEAR);
	private static final int DEFAULT_YEAR = 1990;
	/**
	 * Shared by every instance and kept after finish(). onCreate overwrites it only on first
	 * launch, when it lies past the end of LAST_YEAR, or from the "birthday" extra.
	 */
	private static final Calendar m_Calendar = Calendar.getInstance();
	TextView m_TextView;
	DatePicker m_DatePicker;
	Button m_BtnSet;
	Button m_BtnClose;
	/**
	 * Wraps the year at the range edges, copies the picked date into m_Calendar and refreshes the
	 * label. Example: stepping one year past LAST_YEAR jumps the picker to 1901 with the same
	 * month and day, and stepping below 1901 jumps to LAST_YEAR.
	 */
	private DatePicker.OnDateChangedListener m_Listener = new DatePicker.OnDateChangedListener()
	{
		@Override
		public void onDateChanged(DatePicker 	view, int 	year, int 	monthOfYear, int 	dayOfMonth)
		{
			// 年份超出范围时循环到另一端
			if(year > LAST_YEAR)
			{
				year = FIRST_YEAR;
				// Re-initializing passes this same listener, so it stays attached after the jump.
				view.init(year, monthOfYear, dayOfMonth,this);
			}
			if(year < FIRST_YEAR)
			{
				year = LAST_YEAR;
				view.init(year, monthOfYear, dayOfMonth,this);
			}
			m_Calendar.set(Calendar.YEAR,year);
			m_Calendar.set(Calendar.MONTH,monthOfYear);
			m_Calendar.set(Calendar.DAY_OF_MONTH,dayOfMonth);
			setBirthday();

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{


		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(this, "birthday"));
		final String type =getIntent().getStringExtra("type");
		final String text =getIntent().getStringExtra("birthday");

		String isFirstEnter = PreferencesUtil.get("isFirstEnter");
		// An empty stored flag resets the date to 1 January 1990. Saving "1"
		// keeps this reset from repeating on later launches.
		if (isFirstEnter.equals("")){
			m_Calendar.set(DEFAULT_YEAR,Calendar.JANUARY,1);
			PreferencesUtil.save("isFirstEnter","1");
		}
		// A stored date beyond 31 December of LAST_YEAR falls back to 1 January 1990.
		if (isDateAfter(m_Calendar))
		{
			m_Calendar.set(DEFAULT_YEAR,Calendar.JANUARY,1);
		}
		m_TextView = findViewById(ResourceUtil.getId(this, "tv0"));

		m_DatePicker = findViewById(ResourceUtil.getId(this, "dp0"));
		// Only in "change" mode does the incoming text replace the date. A parse failure is logged
		// and the date chosen above stays.
		if("change".equals(type)){
			if (CommonUtils.isNotEmpty(text)){
				Locale defaultLocale = new Locale("th","TH");
				// The text must be in year-month-day form, such as "1995-07-14".
				SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd",defaultLocale);
				try {
					m_Calendar.setTime(dfs.parse(text));
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}

		}


		// init does not call the listener, so the label is filled by the setBirthday call that
		// follows.
		m_DatePicker.init(m_Calendar.get(Calendar.YEAR),  m_Calendar.get(Calendar.MONTH),  m_Calendar.get(Calendar.DAY_OF_MONTH),m_Listener);

		setBirthday();
		// Enlarges the text of the number fields found inside the picker.
		SetTextSize(m_DatePicker);


		m_BtnSet = findViewById(ResourceUtil.getId(this, "bt0"));
		m_BtnSet.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Clearing focus commits any value typed into a picker field. The listener then
				// runs with the picker's current values, so m_Calendar matches what is shown even
				// when no change event fired.
				tryNotifyDateSet();
				if ("change".equals(type)){
					SDKManager.sendUnityMessage("GetAndroidMsgDay", String.valueOf(m_Calendar.get(Calendar.DAY_OF_MONTH)));
					// Calendar months count from 0, so March (2) is sent as "3". Day and year are
					// sent unchanged.
					SDKManager.sendUnityMessage("GetAndroidMsgMonth",  String.valueOf(m_Calendar.get(Calendar.MONTH) + 1));
					SDKManager.sendUnityMessage("GetAndroidMsgYear", String.valueOf(m_Calendar.get(Calendar.YEAR)));
				}else {
					SDKManager.sendUnityMessage("GetCreateAndroidMsgDay", String.valueOf(m_Calendar.get(Calendar.DAY_OF_MONTH)));
					SDKManager.sendUnityMessage("GetCreateAndroidMsgMonth",  String.valueOf(m_Calendar.get(Calendar.MONTH) + 1));
					SDKManager.sendUnityMessage("GetCreateAndroidMsgYear", String.valueOf(m_Calendar.get(Calendar.YEAR)));
				}
				finish();

			}
	});
		m_BtnClose = findViewById(ResourceUtil.getId(this, "bt1"));
		m_BtnClose.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v)
			{
				// Closing sends nothing and leaves m_Calendar as last changed, so the next opening
				// starts from there.
				finish();
			}
		});
	}

	private void setBirthday(){
		Locale defaultLocale = new Locale("th","TH");

		// Two-digit year and short weekday name, in the Thai locale.
		SimpleDateFormat dfs = new SimpleDateFormat("yy-MM-dd EE", defaultLocale);
		m_TextView.setText(dfs.format(m_Calendar.getTime()));
	}
	private boolean isDateAfter(Calendar calendar)
	{
		// Built from the current time and then moved to 31 December of LAST_YEAR, so it keeps the
		// current time of day. A date on that 31 December with a later time of day still counts as
		// after.
		Calendar lastDay = Calendar.getInstance();
		lastDay.set(LAST_YEAR,Calendar.DECEMBER , 31 );
		if (calendar.after(lastDay))
		{
			return true;
		}
		return false;
	}
	private void tryNotifyDateSet()
	{
		if ( m_Listener != null)
		{
			m_DatePicker.clearFocus();
			m_Listener .onDateChanged(m_DatePicker, m_DatePicker.getYear(), m_DatePicker.getMonth(), m_DatePicker.getDayOfMonth());
		}
	}

	/**
	 * 递归获取DatePicker中的NumberPicker控件
	 * */
	private static List<NumberPicker> findNumberPicker(ViewGroup viewGroup) {
		// Depth-first search that descends only into LinearLayout children. As soon as a nested
		// LinearLayout yields any NumberPicker, that list is returned, and pickers collected at
		// the current level are dropped.
		List<NumberPicker> npList = new ArrayList<NumberPicker>();
		if (null != viewGroup) {
			for (int i = 0; i < viewGroup.getChildCount(); i++) {
				View child = viewGroup.getChildAt(i);
				if (child instanceof NumberPicker) {
					npList.add((NumberPicker) child);
				} else if (child instanceof LinearLayout) {
					List<NumberPicker> result = findNumberPicker((ViewGroup) child);
					if (result.size() > 0) {
						return result;
					}
				}
			}
		}
		return npList;
	}

	/**
	 * Returns the first direct EditText child of the picker, or null when there is none or np is
	 * null.
	 */
	private static EditText findEditText(NumberPicker np) {

		if (null != np) {
			for (int i = 0; i < np.getChildCount(); i++) {
				View child = np.getChildAt(i);
				if (child instanceof EditText){
					return (EditText) child;
				}

			}
		}
		return null;
	}
	/**
	 * Sets each found picker's input field to size 22, which this TextView method reads as scaled
	 * pixels.
	 */
	private static void SetTextSize(ViewGroup datePicker){
		List<NumberPicker> npList = findNumberPicker(datePicker);
		if (npList != null)
		{
			for (int i =0; i < npList.size(); i++)
			{
				EditText textP = findEditText(npList.get(i));
				if (textP != null)
				{
					textP.setTextSize(22.0f);
				}
			}
		}
	}
}
