package com.zalronix.remotemanager.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a persisted table field with the JSON key it travels under on the wire. The key can
 * differ from the column name. Kept at run time so the key can be read through reflection.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface AnnotationFieldCommunicationKey {

	/**
	 * The JSON key of the field.
	 */
	String value();
}
