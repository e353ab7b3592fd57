/*
 * An empty type with no fields or methods.
 */
package com.cyvilin.xiuxiu.bean.netResponse;

public class WxGuanzhuBean {
}
