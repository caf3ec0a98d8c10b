package com.zalronix.remotemanager.common;

import java.util.TimeZone;

/**
 * Settings shared by the whole client. Dates and calendar days are reckoned in
 * DEFAULT_TIME_ZONE, the zone of the server and of the field staff, not in the device's zone.
 */
public class ConfigurationConstants {

	public static final TimeZone DEFAULT_TIME_ZONE = TimeZone.getTimeZone("Asia/Shanghai");
}
