package com.raltatec.intalk;

/**
 * 全局常量的容器（由MyApplication._const持有）。
 */
public class Const
{
}
