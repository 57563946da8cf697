// Stand-in for the eva framework's MapNoHash, written from its callers.
package com.eva.epc.common.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/** 按放入顺序保存键的Map. */
public class MapNoHash<K, V>
{
	private final LinkedHashMap<K, V> map = new LinkedHashMap<K, V>();

	public V put(K key, V value)
	{
		return map.put(key, value);
	}

	public V get(K key)
	{
		return map.get(key);
	}

	/** 按放入顺序返回所有键. */
	public ArrayList<K> keys()
	{
		return new ArrayList<K>(map.keySet());
	}

	public void clear()
	{
		map.clear();
	}
}
