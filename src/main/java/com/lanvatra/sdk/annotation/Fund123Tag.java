/*
 * Runtime-retained annotation that attaches one string tag to a field, so code can read it by
 * reflection.
 */
package com.lanvatra.sdk.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 描述：
 * 用于标识字段的标签，运行时可读取。
 * 
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface Fund123Tag {
	String value();
}
