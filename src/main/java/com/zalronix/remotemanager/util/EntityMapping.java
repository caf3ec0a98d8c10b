package com.zalronix.remotemanager.util;

/**
 * Holds a source class, whether its rows carry client edits to upload, and a target class.
 */
public class EntityMapping {
	public Class sourceClass;
	public boolean uploadable;
	public Class targetClass;
public	EntityMapping(Class sourceClass,boolean uploadable,Class targetClass){
	this.sourceClass=sourceClass;
	this.uploadable=uploadable;
	this.targetClass=targetClass;
	}
}
