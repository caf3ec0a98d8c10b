package com.zalronix.remotemanager;

import java.io.Serializable;

/**
 * Serializable so that a list of points can travel in an Intent Bundle.
 */
public class UserTrackPoint implements Serializable { //represent a point of user track.
	String timeText;
	String address;
	double latitude;
	double longitude;
	
}
