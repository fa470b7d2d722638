package com.norriria.cto.repUtils;

import com.norriria.cto.model.dbObjects.KeyVal;
import com.norriria.cto.model.statsData;
import com.norriria.cto.model.statsDataObjectForUI;

import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;

/**
 * Helpers for the counter maps: sorting by count and writing top lists.
 */
public class mapUtils {
	
	/**
	 * Orders the entries by value, highest first; keys with equal values all stay, in key order.
	 */
	public static TreeMap<String,Integer> sortMeByValue(Map<String,Integer> map) {
		// The copy is what the comparator reads, so later changes to the caller's map cannot
		// reorder the result.
		Map<String,Integer> values = new HashMap<String,Integer>(map);
		// A null count makes this comparator throw when the entry is added.
		Comparator<String> byValue = Comparator.comparing((String key) -> values.get(key)).reversed();
		// Ties are broken by key, so equal counts never compare as equal and drop a key. E.g.
		// {a=2, b=3, c=2} gives b, a, c.
		TreeMap<String,Integer> sorted = new TreeMap<String,Integer>(byValue.thenComparing(Comparator.nullsFirst(Comparator.<String>naturalOrder())));
		// Lookups on the result with a key not in it throw, since the comparator reads that key's
		// count.
		sorted.putAll(values);
		return sorted;
	}
	
	public static LinkedList<KeyVal> getSortedAndComparable(TreeMap<String,Integer> sortedMap) {
		LinkedList<KeyVal> list = new LinkedList<KeyVal>();
		for (Map.Entry<String,Integer> entry : sortedMap.entrySet()) {
			list.add(new KeyVal(entry.getKey(), entry.getValue()));
		}
		return list;
	}
	
	/**
	 * Appends a "start:" row, the first number entries and a "stop:" row under the title.
	 */
	public static void addTopXToLine(int number, TreeMap<String,Integer> sortedMap, String title, statsDataObjectForUI u) {
		u.addStatsData(new statsData("start:"+title,0));
		int count = 0;
		for (Map.Entry<String,Integer> entry : sortedMap.entrySet()) {
			// The counter is checked before each add, so number 5 adds at most five rows and
			// number 0 adds none.
			if (count++ == number)
				break;
			u.addStatsData(new statsData(entry.getKey(),entry.getValue()));
		}
		u.addStatsData(new statsData("stop:"+title,0));
	}
}
