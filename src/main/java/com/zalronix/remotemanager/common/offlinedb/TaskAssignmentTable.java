/*
 * Maps one task assignment row to the ORMLite table taskAssgn. A row records who created the task
 * and who it is assigned to, its priority and deadline, its title and content, when each side read
 * it, and how it was carried out. creator and assignee both point at UserTable rows through
 * foreign columns holding only the user id. They are not loaded on read, since foreignAutoRefresh
 * is off, and their display names are kept in separate columns. Four enum fields are stored as
 * constant names, each with a fallback constant for names it doesn't recognise, so rows holding an
 * unknown name still load.
 */
package com.zalronix.remotemanager.common.offlinedb;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.zalronix.remotemanager.common.AnnotationFieldCommunicationKey;
import com.zalronix.remotemanager.common.OperationTypeEnum;
import com.zalronix.remotemanager.common.TaskAssignmentPriorityEnum;
import com.zalronix.remotemanager.common.TaskAssignmentResultEnum;
import com.zalronix.remotemanager.common.TaskAssignmentStateEnum;

@DatabaseTable(tableName = "taskAssgn")
public class TaskAssignmentTable implements BaseNonMetaTable {

	/**
	 * Column names for use in query builders; operationType has no constant here, so it must be
	 * referenced by its literal name.
	 */
	public static final String FIELD_NAME_ID = "id";
	public static final String FIELD_NAME_CREATOR = "creator";
	public static final String FIELD_NAME_CREATOR_NAME = "creatorName";
	public static final String FIELD_NAME_PRIORITY = "priority";
	public static final String FIELD_NAME_DEADLINE = "deadline";
	public static final String FIELD_NAME_ASSIGNEE = "assignee";
	public static final String FIELD_NAME_ASSIGNEE_NAME = "assigneeName";
	public static final String FIELD_NAME_TITLE = "title";
	public static final String FIELD_NAME_CONTENT = "content";
	public static final String FIELD_NAME_ASSIGNOR_READ_TIME = "assignorReadTime";
	public static final String FIELD_NAME_ASSIGNEE_READ_TIME = "assigneeReadTime";
	public static final String FIELD_NAME_EXECUTION_RESULT = "executionResult";
	public static final String FIELD_NAME_EXECUTION_SUMMARY = "executionSummary";
	public static final String FIELD_NAME_STATE = "state";
	public static final String FIELD_NAME_DISABLED = "disabled";
	public static final String FIELD_NAME_RECEIVERS = "receivers";
	
	
	@DatabaseField(columnName = FIELD_NAME_ID, id = true)
	@AnnotationFieldCommunicationKey(value = "id")
	private long id;
	/**
	 * Stored by constant name; unknown stored names read back as NONE. It carries no communication
	 * key annotation.
	 */
	@DatabaseField(columnName = "operationType", dataType = DataType.ENUM_STRING, unknownEnumName = "NONE")
	private OperationTypeEnum operationType;
	/**
	 * Required: an insert with no creator violates the NOT NULL constraint. Only the user id is
	 * stored.
	 */
	@DatabaseField(columnName = FIELD_NAME_CREATOR, canBeNull = false, foreign = true, foreignAutoRefresh = false)
	@AnnotationFieldCommunicationKey(value = "creator")
	private UserTable creator;
	@DatabaseField(columnName = FIELD_NAME_CREATOR_NAME, canBeNull = false)
	@AnnotationFieldCommunicationKey(value = "creatorNm")
	private String creatorName;
	/**
	 * A stored name matching no TaskAssignmentPriorityEnum constant reads back as MEDIUM rather
	 * than raising an error.
	 */
	@DatabaseField(columnName = FIELD_NAME_PRIORITY, dataType = DataType.ENUM_STRING, unknownEnumName = "MEDIUM")	
	@AnnotationFieldCommunicationKey(value = "priority")
	private TaskAssignmentPriorityEnum priority;
	/**
	 * Primitive long, so an unset deadline is stored as 0 and never as null.
	 */
	@DatabaseField(columnName = FIELD_NAME_DEADLINE, canBeNull = false)	
	@AnnotationFieldCommunicationKey(value = "deadline")
	private long deadline;
	/**
	 * Nullable, unlike creator, so a task can be saved before anyone is assigned; assigneeName is
	 * likewise nullable.
	 */
	@DatabaseField(columnName = FIELD_NAME_ASSIGNEE, foreign = true, foreignAutoRefresh = false)
	@AnnotationFieldCommunicationKey(value = "assignee")
	private UserTable assignee;
	@DatabaseField(columnName = FIELD_NAME_ASSIGNEE_NAME)
	@AnnotationFieldCommunicationKey(value = "assigneeNm")
	private String assigneeName;
	/**
	 * Its communication key, sbj, does not match the column name title, so the two names can't be
	 * used interchangeably.
	 */
	@DatabaseField(columnName = FIELD_NAME_TITLE)
	@AnnotationFieldCommunicationKey(value = "sbj")
	private String title;
	@DatabaseField(columnName = FIELD_NAME_CONTENT)
	@AnnotationFieldCommunicationKey(value = "cnt")
	private String content;
	/**
	 * Read times for the assignor and assignee sides; both are primitive longs, so each is 0 until
	 * set.
	 */
	@DatabaseField(columnName = FIELD_NAME_ASSIGNOR_READ_TIME)
	@AnnotationFieldCommunicationKey(value = "assgnrRdTm")
	private long assignorReadTime;
	@DatabaseField(columnName = FIELD_NAME_ASSIGNEE_READ_TIME)
	@AnnotationFieldCommunicationKey(value = "assgneRdTm")
	private long assigneeReadTime;
	/**
	 * Unknown stored result names fall back to UNFINISHED.
	 */
	@DatabaseField(columnName = FIELD_NAME_EXECUTION_RESULT, dataType = DataType.ENUM_STRING, unknownEnumName = "UNFINISHED")
	@AnnotationFieldCommunicationKey(value = "result")
	private TaskAssignmentResultEnum executionResult;
	@DatabaseField(columnName = FIELD_NAME_EXECUTION_SUMMARY)
	@AnnotationFieldCommunicationKey(value = "summary")
	private String executionSummary;
	/**
	 * Unknown stored state names fall back to TO_EXECUTE.
	 */
	@DatabaseField(columnName = FIELD_NAME_STATE, dataType = DataType.ENUM_STRING, unknownEnumName = "TO_EXECUTE")
	@AnnotationFieldCommunicationKey(value = "state")
	private TaskAssignmentStateEnum state;
	@DatabaseField(columnName = FIELD_NAME_DISABLED)
	@AnnotationFieldCommunicationKey(value = "disabled")
	private boolean disabled;
	/**
	 * Plain string column with no communication key annotation, the only such field besides
	 * operationType; nothing in this class parses its contents.
	 */
	@DatabaseField(columnName = FIELD_NAME_RECEIVERS)
	private String receivers;
	
	public UserTable getAssignee() {
		return assignee;
	}
	public String getAssigneeName() {
		return assigneeName;
	}
	public long getAssigneeReadTime() {
		return assigneeReadTime;
	}
	public long getAssignorReadTime() {
		return assignorReadTime;
	}
	public String getContent() {
		return content;
	}
	public UserTable getCreator() {
		return creator;
	}
	public String getCreatorName() {
		return creatorName;
	}
	public long getDeadline() {
		return deadline;
	}
	public boolean getDisabled() {
		return disabled;
	}
	public TaskAssignmentResultEnum getExecutionResult() {
		return executionResult;
	}
	public String getExecutionSummary() {
		return executionSummary;
	}
	public long getId() {
		return id;
	}
	public OperationTypeEnum getOperationType() {
		return operationType;
	}
	public TaskAssignmentPriorityEnum getPriority() {
		return priority;
	}
	public String getReceivers() {
		return receivers;
	}
	public TaskAssignmentStateEnum getState() {
		return state;
	}
	public String getTitle() {
		return title;
	}
	public void setAssignee(UserTable assignee) {
		this.assignee = assignee;
	}
	public void setAssigneeName(String assigneeName) {
		this.assigneeName = assigneeName;
	}
	public void setAssigneeReadTime(long assigneeReadTime) {
		this.assigneeReadTime = assigneeReadTime;
	}
	public void setAssignorReadTime(long assignorReadTime) {
		this.assignorReadTime = assignorReadTime;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setCreator(UserTable creator) {
		this.creator = creator;
	}
	public void setCreatorName(String creatorName) {
		this.creatorName = creatorName;
	}
	public void setDeadline(long deadline) {
		this.deadline = deadline;
	}
	public void setDisabled(boolean disabled){
		this.disabled = disabled;
	}
	public void setExecutionResult(TaskAssignmentResultEnum executionResult) {
		this.executionResult = executionResult;
	}
	public void setExecutionSummary(String executionSummary) {
		this.executionSummary = executionSummary;
	}
	public void setId(long id) {
		this.id = id;
	}
	public void setOperationType(OperationTypeEnum operationType) {
		this.operationType = operationType;
	}
	public void setPriority(TaskAssignmentPriorityEnum priority) {
		this.priority = priority;
	}
	public void setReceivers(String receivers) {
		this.receivers = receivers;
	}
	public void setState(TaskAssignmentStateEnum state) {
		this.state = state;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	@Override
	public String toString() {
		// Foreign users are printed by id, so the output doesn't depend on whether they have been
		// refreshed; content and executionSummary are printed in full.
		return this.getClass().getSimpleName() + " { " + 
				"id=" + id +
				", operationType=" + operationType + 
				", creator=" + (creator != null ? creator.getId() : "null") +
				", creatorName=" + creatorName + 
				", priority=" + priority +
				", deadline=" + deadline +
				", assignee=" + (assignee != null ? assignee.getId() : "null") + 
				", assigneeName=" + assigneeName + 
				", title=" + title + 
				", content=" + content +
				", assignorReadTime=" + assignorReadTime +
				", assigneeReadTime=" + assigneeReadTime +
				", executionResult=" + executionResult +
				", executionSummary=" + executionSummary +
				", state=" + state +
				", disabled=" + disabled +
				", receivers=" + receivers +
				" }";
	}
}
