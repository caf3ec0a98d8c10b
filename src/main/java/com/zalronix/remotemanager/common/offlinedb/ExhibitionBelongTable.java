/*
 * Maps one row of the "exhiBelng" table through ORMLite, tying an exhibition to an owner
 * identified by the pair ownerId and ownerType. Each column name comes from a FIELD_NAME_
 * constant. Each field also carries an AnnotationFieldCommunicationKey value that can differ from
 * its column name, as "exhbn" does for exhibition. ORMLite builds rows it reads through the empty
 * constructor, and the copy constructor duplicates a row field by field.
 */
package com.zalronix.remotemanager.common.offlinedb;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.zalronix.remotemanager.common.AnnotationFieldCommunicationKey;
import com.zalronix.remotemanager.common.ExhibitionOwnerTypeEnum;

@DatabaseTable(tableName = "exhiBelng")
public class ExhibitionBelongTable implements BaseNonMetaTable
{
    public static final String FIELD_NAME_DISABLED = "disabled";
    public static final String FIELD_NAME_EXHIBITION = "exhibition";
    public static final String FIELD_NAME_ID = "id";
    public static final String FIELD_NAME_OWNER_ID = "ownerId";
    public static final String FIELD_NAME_OWNER_TYPE = "ownerType";

    @AnnotationFieldCommunicationKey("id") @DatabaseField(columnName = ExhibitionBelongTable.FIELD_NAME_ID, id = true) private long id;
    /**
     * Foreign reference without auto-refresh: a row read from the database gets an ExhibitionTable
     * whose id alone is filled, so its other fields stay unset until that object is refreshed.
     */
    @AnnotationFieldCommunicationKey("exhbn") @DatabaseField(canBeNull = false, columnName = ExhibitionBelongTable.FIELD_NAME_EXHIBITION, foreign = true, foreignAutoRefresh = false) private ExhibitionTable exhibition;
    @AnnotationFieldCommunicationKey("ownerId") @DatabaseField(canBeNull = false, columnName = ExhibitionBelongTable.FIELD_NAME_OWNER_ID) private long ownerId;
    /**
     * Stored as the enum constant's name; a stored name that matches no constant is read back as
     * NONE instead of failing the read.
     */
    @AnnotationFieldCommunicationKey("ownerType") @DatabaseField(columnName = ExhibitionBelongTable.FIELD_NAME_OWNER_TYPE, dataType = DataType.ENUM_STRING, unknownEnumName = "NONE") private ExhibitionOwnerTypeEnum ownerType;
    @AnnotationFieldCommunicationKey("disabled") @DatabaseField(columnName = ExhibitionBelongTable.FIELD_NAME_DISABLED) private boolean disabled;


    public ExhibitionBelongTable()
    {
    }

    public ExhibitionBelongTable(ExhibitionBelongTable other)
    {
        this.id = other.id;
        // The copy shares the same ExhibitionTable instance with the source rather than getting
        // its own.
        this.exhibition = other.exhibition;
        this.ownerId = other.ownerId;
        this.ownerType = other.ownerType;
        this.disabled = other.disabled;
    }

    public boolean getDisabled()
    {
        return this.disabled;
    }

    public ExhibitionTable getExhibition()
    {
        return this.exhibition;
    }

    public long getId()
    {
        return this.id;
    }

    public long getOwnerId()
    {
        return this.ownerId;
    }

    public ExhibitionOwnerTypeEnum getOwnerType()
    {
        return this.ownerType;
    }

    public void setDisabled(boolean value)
    {
        this.disabled = value;
    }

    public void setExhibition(ExhibitionTable value)
    {
        this.exhibition = value;
    }

    public void setId(long value)
    {
        this.id = value;
    }

    public void setOwnerId(long value)
    {
        this.ownerId = value;
    }

    public void setOwnerType(ExhibitionOwnerTypeEnum value)
    {
        this.ownerType = value;
    }

    @Override public String toString()
    {
        // Prints only the exhibition's id, which is filled even when the foreign object was not
        // refreshed.
        return this.getClass().getSimpleName() + " { id=" + this.id + ", exhibition=" + (this.exhibition == null ? "null" : this.exhibition.getId()) + ", ownerId=" + this.ownerId + ", ownerType=" + this.ownerType + ", disabled=" + this.disabled + " }";
    }
}
