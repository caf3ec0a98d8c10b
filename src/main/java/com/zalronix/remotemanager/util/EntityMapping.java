package com.zalronix.remotemanager.util;

/**
 * Holds a source class, a flag and a target class.
 */
public class EntityMapping {
	public Class sourceClass;
	public boolean flag;
	public Class targetClass;
public	EntityMapping(Class sourceClass,boolean flag,Class targetClass){
	this.sourceClass=sourceClass;
	this.flag=flag;
	this.targetClass=targetClass;
	}
}
