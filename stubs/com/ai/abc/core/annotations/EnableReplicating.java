/*
 * Stand-in for the platform's core annotations (com.ai.abc.core.annotations).
 * It marks reads that the platform may serve from a replica; with one database nothing acts on it.
 */
package com.ai.abc.core.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface EnableReplicating {
}
