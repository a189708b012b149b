/*
 * Lets the user pick a meeting date with a DatePicker and a time with a 24-hour TimePicker. The
 * title bar's confirm button combines them into local epoch milliseconds and returns the value as
 * a string under result_from_edit with RESULT_OK. Back returns no result.
 */
package com.neusoft.snap.activities.group.team;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.zalteto.fjwl.R;

import java.util.Calendar;

/**
 * 选择会议时间：确定后以 result_from_edit 返回毫秒值（字符串）
 */
public class TeamMeetingTimeActivity extends NmafFragmentActivity {

    private DatePicker datePicker;
    private TimePicker timePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_meeting_time);
        SnapTitleBar titleBar = initTitleBar(R.id.meeting_time_titlebar, getString(R.string.meeting_time_title));
        datePicker = (DatePicker) findViewById(R.id.meeting_time_date);
        timePicker = (TimePicker) findViewById(R.id.meeting_time_time);
        timePicker.setIs24HourView(true);
        titleBar.setRightLayoutText(getString(R.string.select_members_ok));
        titleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                // DatePicker months are zero-based like Calendar.MONTH, so they pass through
                // unchanged; seconds are fixed at 0.
                calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                        timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
                // set() leaves the milliseconds of getInstance's current moment, so they are
                // cleared to make the value a whole minute.
                calendar.set(Calendar.MILLISECOND, 0);
                Intent data = new Intent();
                data.putExtra("result_from_edit", String.valueOf(calendar.getTimeInMillis()));
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
