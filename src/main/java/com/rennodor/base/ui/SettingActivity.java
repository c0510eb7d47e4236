/*
 * Shows notification settings as checkboxes plus a quiet-time range, each backed by a value read
 * and written through AppUtil. A checkbox click flips its stored boolean, then calls
 * refreshSettings or refreshSleepMode, which set the checks again from storage, so the stored
 * value decides what is shown. The start and end rows open a TimePickerDialog seeded with the
 * stored hour and minute, save the picked time, and show it through formatTime. finish sets
 * RESULT_OK before closing.
 */
package com.rennodor.base.ui;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.food.hottv16.R;
import com.rennodor.base.AppUtil;
import com.rennodor.base.BaseActivity;

public class SettingActivity extends BaseActivity {
	private TextView startText;
	private CheckBox sleepCheck,soundCheck,vibrationCheck,iconCheck,popupCheck,headCheck,pushCheck;
	private LinearLayout timeLayout,startLayout,endLayout;
	private ScrollView pushScroll;
	private TextView endText;
	private Toolbar toolbar;
	/**
	 * Turns a 24-hour time into a 12-hour label with zero-padded hour and minute, e.g. (13, 5)
	 * gives "PM 01:05", (12, 30) gives "PM 12:30" and (0, 0) gives "AM 00:00".
	 */
	private String formatTime(int hh, int mm)
	{
		String time;
		String min = "";
		if(mm < 10) {
			min = "0" + mm;
		}else{
			min = mm+"";
		}
		// Hours 13 to 23 drop by 12 and take PM, 12 alone is "PM 12", and 0 to 11 stay as they are
		// with AM.
		if (hh - 12 > 0) {
			time = hh - 12 < 10 ? "PM 0" + (hh - 12) : "PM " + (hh - 12);
		} else if(hh - 12 == 0) {
			time = "PM 12";
		} else {
			time = hh < 10 ? "AM 0" + hh : "AM " + hh;
		}
		return time + ":" + min;
	}
	/**
	 * Shows the start and end rows only while "방해시간" is on; it defaults to off.
	 */
	private void refreshSleepMode()
	{
		if(AppUtil.getBooleanSetting(getApplicationContext(), "방해시간", false))
		{
			sleepCheck.setChecked(true);
			timeLayout.setVisibility(View.VISIBLE);
		} else {
			sleepCheck.setChecked(false);
			timeLayout.setVisibility(View.GONE);
		}
	}
	private void refreshSettings()
	{
		// Each default here must match the one its click handler reads, or the first tap would
		// flip a value other than the one shown.
		pushCheck.setChecked(AppUtil.getBooleanSetting(getApplicationContext(), "푸시", true));
		soundCheck.setChecked(AppUtil.getBooleanSetting(getApplicationContext(), "소리", false));
		vibrationCheck.setChecked(AppUtil.getBooleanSetting(getApplicationContext(), "진동", false));
		iconCheck.setChecked(AppUtil.getBooleanSetting(getApplicationContext(), "알림", true));
		popupCheck.setChecked(AppUtil.getBooleanSetting(getApplicationContext(), "팝업", true));
		headCheck.setChecked(AppUtil.getBooleanSetting(getApplicationContext(), "헤드", true));

		// Hides every push option while "푸시" is off, which reads as on by default.
		if(AppUtil.getBooleanSetting(getApplicationContext(), "푸시", true)) {
			pushScroll.setVisibility(View.VISIBLE);
		} else {
			pushScroll.setVisibility(View.GONE);
		}

	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void finish() {
		// Every close, including the up arrow, reports RESULT_OK with an empty Intent to the
		// caller.
		setResult(Activity.RESULT_OK, new Intent());
		super.finish();
		overridePendingTransition(R.anim.end_enter, R.anim.end_exit);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.start_enter, R.anim.start_exit);

		setContentView(R.layout.activity_setting);

		sleepCheck = (CheckBox)findViewById(R.id.sleep_img);
		timeLayout = (LinearLayout)findViewById(R.id.time_linear);
		startLayout = (LinearLayout)findViewById(R.id.start_linear);
		endLayout = (LinearLayout)findViewById(R.id.end_linear);
		soundCheck = (CheckBox)findViewById(R.id.sound_btn);
		headCheck = (CheckBox)findViewById(R.id.head_btn);
		vibrationCheck = (CheckBox)findViewById(R.id.viv_btn);
		iconCheck = (CheckBox)findViewById(R.id.icon_btn);
		popupCheck = (CheckBox)findViewById(R.id.popup_btn);
		pushCheck = (CheckBox)findViewById(R.id.push_btn);
		startText = (TextView)findViewById(R.id.start_text);
		endText = (TextView)findViewById(R.id.end_text);
		pushScroll = (ScrollView)findViewById(R.id.push_scrollview);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(getResources().getString(R.string.setting_txt));


		pushCheck.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Each checkbox reads its key with the same default, negates it, writes it back,
				// then redraws all checks from storage.
				AppUtil.putBooleanSetting(getApplicationContext(), "푸시", !AppUtil.getBooleanSetting(getApplicationContext(), "푸시", true));
				refreshSettings();
			}
		});
		headCheck.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AppUtil.putBooleanSetting(getApplicationContext(), "헤드", !AppUtil.getBooleanSetting(getApplicationContext(), "헤드", true));
				refreshSettings();
			}
		});
		soundCheck.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AppUtil.putBooleanSetting(getApplicationContext(), "소리", !AppUtil.getBooleanSetting(getApplicationContext(), "소리", false));
				refreshSettings();
			}
		});
		vibrationCheck.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AppUtil.putBooleanSetting(getApplicationContext(), "진동", !AppUtil.getBooleanSetting(getApplicationContext(), "진동", false));
				refreshSettings();
			}
		});
		iconCheck.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AppUtil.putBooleanSetting(getApplicationContext(), "알림", !AppUtil.getBooleanSetting(getApplicationContext(), "알림", true));
				refreshSettings();
			}
		});
		popupCheck.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AppUtil.putBooleanSetting(getApplicationContext(), "팝업", !AppUtil.getBooleanSetting(getApplicationContext(), "팝업", true));
				refreshSettings();
			}
		});
		sleepCheck.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The box is set directly, then refreshSleepMode applies the same stored value and
				// shows or hides the time rows.
				boolean flag = !AppUtil.getBooleanSetting(getApplicationContext(), "방해시간", false);
				AppUtil.putBooleanSetting(getApplicationContext(), "방해시간", flag);
				sleepCheck.setChecked(flag);
				refreshSleepMode();
			}
		});
		startLayout.setOnClickListener(new View.OnClickListener()
													  {
														  public void onClick(View v)
														  {
															  // The picker opens on the stored start time, 22:00
															  // if none is saved, and the final false asks for a
															  // 12-hour view.
															  new TimePickerDialog(SettingActivity.this, new TimePickerDialog.OnTimeSetListener()
															  {
																  public void onTimeSet(TimePicker timePicker, int hour, int min)
																  {
																	  AppUtil.putTimerValue(SettingActivity.this, "시작시", hour);
																	  AppUtil.putTimerValue(SettingActivity.this, "시작분", min);

																	  // Reads the saved values back, which gives the same
																	  // hour and minute the picker just returned.
																	  startText.setText(formatTime(AppUtil.getTimerValue(getApplicationContext(), "시작시", 22), AppUtil.getTimerValue(getApplicationContext(), "시작분", 0)));
																  }
															  }, AppUtil.getTimerValue(getApplicationContext(), "시작시", 22), AppUtil.getTimerValue(getApplicationContext(), "시작분", 0), false).show();
														  }
													  }
		);
		endLayout.setOnClickListener(new View.OnClickListener()
												   {
													   public void onClick(View v)
													   {
														   // Same flow as the start row, with 08:00 when no end
														   // time is saved.
														   new TimePickerDialog(SettingActivity.this, new TimePickerDialog.OnTimeSetListener()
														   {
															   public void onTimeSet(TimePicker timePicker, int hour, int min)
															   {
																   AppUtil.putTimerValue(SettingActivity.this, "종료시", hour);
																   AppUtil.putTimerValue(SettingActivity.this, "종료분", min);

																   endText.setText(formatTime(AppUtil.getTimerValue(getApplicationContext(), "종료시", 8), AppUtil.getTimerValue(getApplicationContext(), "종료분", 0)));
															   }
														   }, AppUtil.getTimerValue(getApplicationContext(), "종료시", 8), AppUtil.getTimerValue(getApplicationContext(), "종료분", 0), false).show();
													   }
												   }
		);

		// With nothing saved the labels read "PM 10:00" and "AM 08:00".
		startText.setText(formatTime(AppUtil.getTimerValue(getApplicationContext(), "시작시", 22), AppUtil.getTimerValue(getApplicationContext(), "시작분", 0)));
		endText.setText(formatTime(AppUtil.getTimerValue(getApplicationContext(), "종료시", 8), AppUtil.getTimerValue(getApplicationContext(), "종료분", 0)));
		// Both refresh calls need every view found above, so they run last.
		refreshSleepMode();
		refreshSettings();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
			case android.R.id.home:
				// Goes through finish so the result and closing animation apply here too.
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

}
