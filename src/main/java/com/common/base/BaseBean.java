/*
 * Empty subclass of BaseEntity that adds no fields or behavior.
 */
package com.common.base;

public class BaseBean extends BaseEntity {
}
