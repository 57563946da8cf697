// Stand-in for the eva framework's SysProcessorConst, written from its callers.
package com.eva.framework.dto;

/** 系统级处理器常量的父接口（应用的处理器常量接口继承它）. */
public interface SysProcessorConst
{
}
