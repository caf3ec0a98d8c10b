package com.zalronix.remotemanager.common.offlinedb;

import com.zalronix.remotemanager.common.PhoneRadioTechnologyEnum;
import com.zalronix.remotemanager.common.PhoneRadioTypeEnum;

/**
 * Declares the columns that a location fix and the cell towers in sight fill, shared by the
 * position tables.
 */
public interface BasePositionTable {

	public void setCreateTime(long createTime);
	public void setLatitude(double latitude);
	public void setLongitude(double longitude);
	public void setAccuracy(float accuracy);
	public void setProvider(String provider);
	public void setCellId(int cellId);
	public void setMcc(int mcc);
	public void setMncORnid(int mncORnid);
	public void setLacORsid(int lacORsid);
	public void setRadioType(PhoneRadioTypeEnum radioType);
	public void setRadioTechnology(PhoneRadioTechnologyEnum radioTechnology);
	public void setNeighborCells(String neighborCells);
}
