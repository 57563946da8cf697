// Stand-in for the eva framework's ESerializable, written from its callers.
package com.eva.epc.common.util;

/** 可序列化的数据对象标记接口. */
public interface ESerializable extends java.io.Serializable
{
}
