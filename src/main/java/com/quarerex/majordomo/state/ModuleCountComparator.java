package com.quarerex.majordomo.state;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders content ids by descending count, looked up in the shared count map.
 */
class ModuleCountComparator implements Comparator {
		final FeedDatabase owner;
		Map moduleCounts;
		
		public ModuleCountComparator(FeedDatabase theOwner, Map theModuleCounts) {
			moduleCounts = theModuleCounts;
			owner = theOwner;
		}
		
		@Override
		public int compare(Object l, Object r) {
			return compareCounts((Integer)l, (Integer)r);
		}
		
		public int compareCounts(Integer l, Integer r) {
			// Ties return -1, so the order is never consistent and compare never gives 0; an id
			// missing from the map throws.
			return ((Integer)moduleCounts.get(l)).intValue() >= ((Integer)moduleCounts.get(r)).intValue() ? -1 : 1;
		}
}
