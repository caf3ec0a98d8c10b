/*
 * Maps one route plan row of the routePlan table: a name, a start day, a repeat count in weeks and
 * a last-modify time, plus a disabled flag. It follows the same ORMLite and communication-key
 * pattern as the other tables. It differs in reading the flag through isDisabled rather than
 * getDisabled, and it defines no toString.
 */
package com.zalronix.remotemanager.common.offlinedb;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.zalronix.remotemanager.common.AnnotationFieldCommunicationKey;

/**
 * Keyed by id, which callers set because it is not generated.
 */
@DatabaseTable(tableName = "routePlan")
public class RoutePlanTable implements BaseNonMetaTable {

    public static final String FIELD_NAME_DISABLED = "disabled";

    public static final String FIELD_NAME_ID = "id";

    public static final String FIELD_NAME_LAST_MODIFY_TIME = "lastModifyTime";

    public static final String FIELD_NAME_NAME = "name";

    /**
     * The column is named "repeatWeek" while the field is repeatWeeks, so queries must use this
     * constant rather than the field name.
     */
    public static final String FIELD_NAME_REPEAT_WEEKS = "repeatWeek";

    public static final String FIELD_NAME_START_DAY = "startDay";

    /**
     * 路线计划表的禁用标记。
     */
    @DatabaseField(columnName = RoutePlanTable.FIELD_NAME_DISABLED)
    @AnnotationFieldCommunicationKey(value = "disabled")
    private boolean disabled;

    /**
     * 路线计划表的标识。
     */
    @DatabaseField(columnName = RoutePlanTable.FIELD_NAME_ID, id = true)
    @AnnotationFieldCommunicationKey(value = "id")
    private long id;

    /**
     * 路线计划表的最后修改时间。
     */
    @DatabaseField(canBeNull = false, columnName = RoutePlanTable.FIELD_NAME_LAST_MODIFY_TIME)
    @AnnotationFieldCommunicationKey(value = "lastMT")
    private long lastModifyTime;

    /**
     * 路线计划表的名称。
     */
    @DatabaseField(columnName = RoutePlanTable.FIELD_NAME_NAME)
    @AnnotationFieldCommunicationKey(value = "name")
    private String name;

    /**
     * 路线计划表的重复周数。
     */
    @DatabaseField(columnName = RoutePlanTable.FIELD_NAME_REPEAT_WEEKS)
    @AnnotationFieldCommunicationKey(value = "repwks")
    private int repeatWeeks;

    /**
     * 路线计划表的起始天。
     */
    @DatabaseField(columnName = RoutePlanTable.FIELD_NAME_START_DAY)
    @AnnotationFieldCommunicationKey(value = "stdy")
    private long startDay;

    public long getId() {

        return this.id;
    }

    /**
     * 路线计划表的最后修改时间。
     */
    public long getLastModifyTime() {

        return this.lastModifyTime;
    }

    public String getName() {

        return this.name;
    }

    public int getRepeatWeeks() {

        return this.repeatWeeks;
    }

    public long getStartDay() {

        return this.startDay;
    }

    public boolean isDisabled() {

        return this.disabled;
    }

    public void setDisabled(final boolean disabled) {

        this.disabled = disabled;
    }

    public void setId(final long id) {

        this.id = id;
    }

    /**
     * lastModifyTime is NOT NULL in the schema. As a primitive it holds 0 until set, and that 0 is
     * what gets stored.
     */
    public void setLastModifyTime(final long lastModifyTime) {

        this.lastModifyTime = lastModifyTime;
    }

    public void setName(final String name) {

        this.name = name;
    }

    public void setRepeatWeeks(final int repeatWeeks) {

        this.repeatWeeks = repeatWeeks;
    }

    public void setStartDay(final long startDay) {

        this.startDay = startDay;
    }

}
