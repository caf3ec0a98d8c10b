/*
 * Maps one row of the "exhibition" table through ORMLite: an id, a required foreign reference to
 * its ExhibitionTypeTable, a disabled flag, and the ExhibitionAttributeTable rows that point back
 * to it. The type reference is stored as a foreign key and, without auto-refresh, carries only its
 * id after a read.
 */
package com.zalronix.remotemanager.common.offlinedb;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;
import com.zalronix.remotemanager.common.AnnotationFieldCommunicationKey;

@DatabaseTable(tableName = "exhibition")
public class ExhibitionTable implements BaseNonMetaTable
{
    public static final String FIELD_NAME_EXHIBITION_TYPE = "type";
    public static final String FIELD_NAME_DISABLED = "disabled";
    public static final String FIELD_NAME_ID = "id";

    /**
     * Filled by ORMLite when the row is read through a DAO, from ExhibitionAttributeTable rows
     * whose exhibition field refers to this row; it is lazy by default, so iterating it queries
     * the database.
     */
    @ForeignCollectionField(foreignFieldName = "exhibition")
    private ForeignCollection<ExhibitionAttributeTable> attributes;
    @AnnotationFieldCommunicationKey("id") @DatabaseField(columnName = ExhibitionTable.FIELD_NAME_ID, id = true) private long id;
    @AnnotationFieldCommunicationKey("exhbnTyp") @DatabaseField(canBeNull = false, columnName = ExhibitionTable.FIELD_NAME_EXHIBITION_TYPE, foreign = true, foreignAutoRefresh = false) private ExhibitionTypeTable type;
    @AnnotationFieldCommunicationKey("disabled") @DatabaseField(columnName = ExhibitionTable.FIELD_NAME_DISABLED) private boolean disabled;


    public ExhibitionTable()
    {
    }

    /**
     * Copies only the column fields: attributes is not carried over, so getAttributes on the copy
     * returns null, and the type instance is shared with the source.
     */
    public ExhibitionTable(ExhibitionTable other)
    {
        this.id = other.id;
        this.type = other.type;
        this.disabled = other.disabled;
    }

    public ForeignCollection<ExhibitionAttributeTable> getAttributes()
    {
        return this.attributes;
    }

    public boolean getDisabled()
    {
        return this.disabled;
    }

    public long getId()
    {
        return this.id;
    }

    public ExhibitionTypeTable getType()
    {
        return this.type;
    }

    public void setDisabled(boolean value)
    {
        this.disabled = value;
    }

    public void setId(long value)
    {
        this.id = value;
    }

    public void setType(ExhibitionTypeTable value)
    {
        this.type = value;
    }

    @Override public String toString()
    {
        String result;

        result = this.getClass().getSimpleName() + " {";
        result += " id=" + this.id;
        // Prints the type's full toString, not just its id as ExhibitionBelongTable does for its
        // exhibition.
        result += ", type=" + (this.type == null ? "null" : this.type.toString());
        result += ", disabled=" + this.disabled;
        result += " }";

        return result;
    }
}
