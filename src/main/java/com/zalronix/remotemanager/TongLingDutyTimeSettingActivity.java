package com.zalronix.remotemanager;

import android.os.Bundle;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalronix.remotemanager.common.ConfigurationConstants;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.view.WaitingDialog;
import com.zalronix.remotemanager.view.SpinnerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Description:上下班新增修改界面<br>
 */
public class TongLingDutyTimeSettingActivity extends BaseActivity {
  TextView onDutyTimeView, offDutyTimeView, repeatDaysView;
  SpinnerDialog repeatSpinner;
  LinearLayout repeatDaysContainer;
  Button dropButton;
  long date, cfgId;
  int repeatType, repeatIndex;
  List<String> weekDayNames;
  boolean submitting;
  boolean[] selectedDays;
  WaitingDialog loadingDialog;
  Thread loadThread;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    requestWindowFeature(Window.FEATURE_NO_TITLE);

    setContentView(R.layout.activity_tongling_duty_time_set);

    if (savedInstanceState != null) {
      date = savedInstanceState.getLong("date", 0L);
      cfgId = savedInstanceState.getLong("cfgId");
    } else if (getIntent() != null) {
      if (getIntent().getExtras() != null) {
        Bundle extras = getIntent().getExtras();
        date = extras.getLong("date", 0L);
        cfgId = extras.getLong("cfgId");
      }
    }

    initViews();
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    outState.putLong("date", date);
    outState.putLong("cfgId", cfgId);

    super.onSaveInstanceState(outState);
  }

  protected void initViews() {
    Calendar c = Calendar.getInstance(ConfigurationConstants.DEFAULT_TIME_ZONE);
    c.setTimeInMillis(date);
    String[] weekDays = new String[]{"", "星期天", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    // 初始化界面上的布局和控件，添加事件处理逻辑
    TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
    SimpleDateFormat titleFormat = new SimpleDateFormat("yyyy年MM月dd日");
    titleFormat.setTimeZone(ConfigurationConstants.DEFAULT_TIME_ZONE);
    tvTitle.setText(titleFormat.format(c.getTime()) + " " + weekDays[c.get(Calendar.DAY_OF_WEEK)]);
    onDutyTimeView = (TextView) findViewById(R.id.tvOnDutyTime);
    offDutyTimeView = (TextView) findViewById(R.id.tvOffDutyTime);
    repeatSpinner = (SpinnerDialog) findViewById(R.id.spSelRepeat);
    repeatDaysContainer = (LinearLayout) findViewById(R.id.llSelRepeatDays);
    repeatDaysView = (TextView) findViewById(R.id.tvSelRepeatDays);
    Button btnSubmit = (Button) findViewById(R.id.btnSubmit);
    dropButton = (Button) findViewById(R.id.btnDrop);

    onDutyTimeView.setOnClickListener(new OnDutyTimeClickListener(this));
    offDutyTimeView.setOnClickListener(new OffDutyTimeClickListener(this));
    weekDayNames = new ArrayList<String>();
    weekDayNames.add("星期一");
    weekDayNames.add("星期二");
    weekDayNames.add("星期三");
    weekDayNames.add("星期四");
    weekDayNames.add("星期五");
    weekDayNames.add("星期六");
    weekDayNames.add("星期天");
    List<String> repeats = new ArrayList<String>();
    repeats.add("不重复");
    repeats.add("按天重复");
    ArrayAdapter<String> repeatsAdapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_text_view, repeats);
    repeatSpinner.setAdapterWithTitle(repeatsAdapter, getString(R.string.tongling_select_duty_time_repeat));
    repeatSpinner.setOnItemSelectedListener(new RepeatItemSelectedListener(this));
    repeatDaysView.setOnClickListener(new RepeatDaysClickListener(this));
    dropButton.setOnClickListener(new DropClickListener(this));
    btnSubmit.setOnClickListener(new SubmitClickListener(this));
  }

  @Override
  public void onResume() {
    super.onResume();
    loadData();
  }

  @Override
  public void onPause() {
    if (loadingDialog != null && loadingDialog.isShowing()) {
      loadingDialog.dismiss();
      loadingDialog = null;
    }
    if (loadThread != null) {
      try {
        loadThread.interrupt();
      } catch (Exception e) {
      }
      loadThread = null;
    }

    super.onPause();
  }

  private void loadData() {
    loadingDialog = new WaitingDialog(getContext(), "正在加载，请稍候");
    loadingDialog.setCancelable(false);
    loadingDialog.show();

    // 启动一个异步线程来加载数据
    loadThread = new Thread(new LoadSettingTask(this));
    loadThread.start();
  }

  void submit(boolean drop) {
    loadingDialog = new WaitingDialog(getContext(), R.string.wait_submitting_hint);
    loadingDialog.setCancelable(false);
    loadingDialog.show();

    // 启动一个异步线程来提交上下班时间设置
    new Thread(new SubmitDutyTimeTask(this, drop)).start();
  }
}
