package com.renvara.main.model;

/**
 * @content  事件
 */
public class AnyEventType {
}
