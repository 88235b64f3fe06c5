/*
 * Stand-in for the xUtils view-injection annotation (com.lidroid.xutils), which no registry serves:
 * marks a field to be set to the view with the given id by ViewUtils.inject.
 */
package com.lidroid.xutils.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
    int value();
}
