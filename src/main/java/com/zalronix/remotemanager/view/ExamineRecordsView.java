/*
 * Shows an ordered list of examine records as one inflated row per record and lets the user type a
 * comment and pick the next examinant. bindExamineRecords builds the rows and decides from the
 * mode which row is editable. It keeps that row's comment box, its examinant text view and the
 * current next examinant in fields. handleCandidateResult takes an activity result, replaces the
 * next examinant and updates that text view. Callers read the outcome through getExamineComment
 * and getNextExaminant.
 */
package com.zalronix.remotemanager.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalronix.remotemanager.BaseActivity;
import com.zalronix.remotemanager.common.ConfigurationConstants;
import com.zalronix.remotemanager.common.PermissionActionEnum;
import com.zalronix.remotemanager.common.PermissionResourceEnum;
import com.zalronix.remotemanager.common.offlinedb.ExamineRecordTable;
import com.zalronix.remotemanager.common.offlinedb.UserTable;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.util.LoggerManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class ExamineRecordsView
	extends LinearLayout
{
	/**
	 * Parent of the per-record rows, assigned in onFinishInflate; bindExamineRecords appends to it
	 * and does not remove rows added earlier.
	 */
	private LinearLayout recordsContainer;
	/**
	 * Selected next examinant: set from a record or cleared while binding in modes 2 and 3, then
	 * replaced by handleCandidateResult; null means none chosen.
	 */
	private UserTable nextExaminant;
	/**
	 * Comment box of the second-to-last row in mode 3; it stays null in other modes, so
	 * getExamineComment returns null there.
	 */
	private EditText commentEdit;
	/**
	 * Text view of the selectable examinant row in modes 2 and 3, kept so that
	 * handleCandidateResult can show the picked name.
	 */
	private TextView examinantView;

	BaseActivity owner;
	/**
	 * Log prefix, rebuilt from the owner's class name at the start of each binding.
	 */
	private String tag = "ExamineRecordsView";	// 要考虑到业务类的名字
	PermissionResourceEnum resourceType;
	PermissionActionEnum actionType;
	FlingListenerRegistry beforeLaunchListener;

	/**
	 * handleCandidateResult accepts a result only when its request code equals this one.
	 */
	private final int requestCode = 1001;	// TODO:严格上说应该使用class name和layout id的组合

	public ExamineRecordsView (Context context)
	{
		this(context, null);
	}

	public ExamineRecordsView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		// attachToRoot is true, so the list layout is inflated into this view itself.
		LayoutInflater.from(context).inflate(R.layout.examine_record_list, this, true);
	}

	/**
	 * 处理选择审批人后返回的结果。
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public void handleCandidateResult (int requestCode, int resultCode, Intent data)
	{
		// Acts only on results with this view's request code, result code 3002 and non-null data;
		// any other result leaves the state as it is.
		if(this.requestCode == requestCode && 3002 == resultCode && null != data) {
			long[] candidateIds = data.getLongArrayExtra("candidateId");
			String[] candidateNames = data.getStringArrayExtra("candidateName");

			// Arrays of different lengths leave the current selection and text untouched.
			if (null != candidateIds && null != candidateNames && candidateIds.length != candidateNames.length) {
				return;	// TODO：user friendly
			}

			// Only the first candidate is kept, so ids {7, 9} with names {A, B} select id 7 named
			// A. A missing or empty array clears the selection and shows the hint again.
			if (null != candidateIds && null != candidateNames && candidateIds.length > 0) {
				nextExaminant = new UserTable();
				nextExaminant.setId(candidateIds[0]);
				nextExaminant.setName(candidateNames[0]);
				if (null != examinantView) {
					examinantView.setText(nextExaminant.getName());
				}
			} else {
				nextExaminant = null;
				if (null != examinantView)
					examinantView.setText(R.string.select_examinant_hint);
			}
		}
	}

    /**
     * 按照指定的显示模式将审批记录绑定到此view中。
     * TODO：此方法并没有检测ExamineRecordTable的类型跟显示模式是否协调，如null的Id，Name同examinant可能会出现不一致的现象。
     *
     * @param owner 其所在Activity
     * @param examineRecords 审批记录列表，按顺序升序排列。为null或空列表时不做任何显示。
     * @param mode 展现模式：
     *                     2: 只有一条记录，下一审批人可选，无审批意见。
     *                     3: 倒数第二条的审批意见由用户填写，最后一条的下一审批人可选。
     *                     其他模式下所有记录都只读展示。
     * @param resourceType 此activity所对应的权限资源。
     * @param action 此activity所对应的权限。
     * @param orgId 此activity所属的部门，用于选择审批人。
     * @param asManager 是否要求所选择的审批者须为管理者。
     * @param nextTitle 模式2下审批人标签的文字。
     *
     */
    public void bindExamineRecords(BaseActivity owner,
    		List<ExamineRecordTable> examineRecords,
    		int mode,
    		PermissionResourceEnum resourceType,
    		PermissionActionEnum action,
    		long orgId,
    		boolean asManager,
    		String nextTitle
    		)
    {
    	this.tag = owner.getClass().getSimpleName() + " ExamineRecordsView";

    	// Owner, resource and action are stored before the record checks, so they change even when
    	// no rows are added.
    	this.owner = owner;
    	this.resourceType = resourceType;
    	this.actionType = action;

		// A null or empty list adds no rows.
		if (null == examineRecords || examineRecords.isEmpty()) {
			return;
		}

		// Mode 2 needs exactly one record and mode 3 needs at least two; otherwise an error is
		// logged and no rows are added.
		if (2 == mode && 1 != examineRecords.size()) {
			LoggerManager.getInstance().getErrorLogger().log(tag + " invalid examineRecords size " + examineRecords.size()+ " for mode " + mode);
			return;
		}

		if (3 == mode && examineRecords.size() < 2) {
			LoggerManager.getInstance().getErrorLogger().log(tag + " invalid examineRecords size " + examineRecords.size()+ " for mode " + mode);
			return;
		}

		Calendar calendar = Calendar.getInstance(ConfigurationConstants.DEFAULT_TIME_ZONE);
		// One calendar and one formatter are shared by all rows to render the creation time of
		// examined records.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");	// TODO:i18n

    	for (int i = 0; i < examineRecords.size(); i++) {
    		ExamineRecordTable record = examineRecords.get(i);
    		// Each record gets its own inflated row, and the views looked up below belong to that
    		// row only.
    		LinearLayout layout = (LinearLayout)LayoutInflater.from(getContext()).inflate(R.layout.examine_record, null);

    		View spLineView = layout.findViewById(R.id.vSpLine);
    		TextView examinantView = (TextView) layout.findViewById(R.id.tvExaminant);
    		TextView examinantLabel = (TextView) layout.findViewById(R.id.tvExaminantLabel);
    		LinearLayout commentLayout = (LinearLayout) layout.findViewById(R.id.llComment);
    		EditText commentEdit = (EditText) layout.findViewById(R.id.etComment);

    		if (1 == examineRecords.size()) {               // 就一个审批条目，没有线一说
    			spLineView.setVisibility(GONE);
    		}

    		// The mode branches are tested before the examined check, so in mode 3 the last two
    		// rows are editable even if their records are marked examined. With four records in
    		// mode 3, indexes 0 and 1 fall through to read-only display, index 2 takes the comment
    		// and index 3 the next examinant.
    		if (2 == mode) {
    			commentLayout.setVisibility(GONE);			// todo:可以修改成修改评论
    			examinantLabel.setText(nextTitle);

        		// The record's examinant and name must both be present for it to be preselected;
        		// otherwise the selection is cleared and a hint is shown.
        		if (null != record.getExaminant() && null != record.getExaminantName()) {
        			this.nextExaminant = record.getExaminant();
        			examinantView.setText(record.getExaminantName());	// todo：表达上有待提高
        		} else {
        			this.nextExaminant = null;
        			examinantView.setText(R.string.select_examinant_hint);
        		}

        		// Kept so that a later candidate result updates this row.
        		this.examinantView = examinantView;
    			examinantView.setEnabled(true);
        		// The listener receives this view together with asManager and orgId.
        		examinantView.setOnClickListener(new SelectUserClickListener(this, asManager, orgId));	// 点击以后选择下一审批者
        	} else if (3 == mode && i == (examineRecords.size() - 2)) {	// 倒数第二项，审批意见由用户填写
    			examinantLabel.setText(R.string.examinant);

        		examinantView.setText(record.getExaminantName());
        		examinantView.setEnabled(false);		// 此审批人的名字不能改

        		commentLayout.setVisibility(VISIBLE);
        		commentEdit.setEnabled(true);
        		commentEdit.setText(record.getExamineComment());

        		// This row's box is the one whose text getExamineComment returns.
        		this.commentEdit = commentEdit;
    		} else if (3 == mode && i == (examineRecords.size() - 1)) { // 最后一项，下一审批人可选，无审批意见
    			commentLayout.setVisibility(GONE);	// 无意见
    			examinantLabel.setText(R.string.next_exmainant);

        		if (null != record.getExaminant() && null != record.getExaminantName()) {
        			this.nextExaminant = record.getExaminant();
        			examinantView.setText(record.getExaminantName());	// todo：表达上有待提高
        		} else {
        			this.nextExaminant = null;
        			examinantView.setText(R.string.next_exmainant_hint);
        		}

        		this.examinantView = examinantView;
        		examinantView.setEnabled(true);
        		// Unlike in mode 2, this listener is given only this view.
        		examinantView.setOnClickListener(new ExamineSelectClickListener(this));	// 点击以后选择下一审批人
    		} else if (true == record.getExamined()) {											// 已审批过的记录
    			examinantLabel.setText(R.string.examinant);

    			// The row text is the examinant name, a space, and the creation time in the
    			// yyyy年MM月dd日 HH:mm pattern.
    			calendar.setTimeInMillis(record.getCreateTime());
        		String str = record.getExaminantName() + " " + sdf.format(calendar.getTime());

        		examinantView.setText(str);
        		examinantView.setEnabled(false);

        		commentLayout.setVisibility(VISIBLE);
        		commentEdit.setEnabled(false);

        		// The comment shows the approve or reject word and a full stop, then the stored
        		// comment, or nothing when it is null; an approved record with comment ok shows
        		// 批准。ok.
        		str = (record.getApproved() ? "批准" + "。" : "否决" + "。") +
        				(null == record.getExamineComment() ? "" : record.getExamineComment());
        		commentEdit.setText(str);
    		} else {                                                    // 未审批过，将来要审的记录(可能为最后一项，只不过是同最后一项的样式不同)
    			// Records that are not yet examined show only the name under a fixed label and no
    			// comment.
    			examinantLabel.setText("待审批人");       // TODO:需i8n
        		examinantView.setText(record.getExaminantName());
        		examinantView.setEnabled(false);
    			commentLayout.setVisibility(GONE);
    		}

    		// Rows are appended in list order.
    		recordsContainer.addView(layout);
    	}
    }

    /**
     * Returns the typed text of the mode 3 comment box, or null when no such box has been bound.
     */
    public String getExamineComment()
    {
    	if (null != commentEdit && null != commentEdit.getText() ) {
    		return commentEdit.getText().toString();
    	} else {
    		return null;
    	}
    }

    /**
     * Returns the examinant taken from a record or the candidate picked later; null when none is
     * set.
     */
    public UserTable getNextExaminant()
    {
    	return this.nextExaminant;
    }

	@Override
	protected void onFinishInflate ()
	{
		super.onFinishInflate();

        // Looks up the container once inflation has completed; bindExamineRecords adds its rows to
        // it.
        recordsContainer = (LinearLayout)findViewById(R.id.llExamineRecords);
	}

	public void setBeforeLaunchOtherActivityListener(FlingListenerRegistry registry)
	{
		this.beforeLaunchListener = registry;
	}
}
