/*
 * Orders module ids for the TreeMap built by FeedDatabase.rankModulesByKeywords: a higher count
 * comes first, and equal counts fall back to ascending id. Counts are read from the shared
 * moduleCounts map.
 */
package com.quarerex.majordomo.state;

import java.util.Comparator;
import java.util.Map;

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
			// Ties are ordered by ascending id; an id missing from the map throws.
			int lCount = ((Integer)moduleCounts.get(l)).intValue(), rCount = ((Integer)moduleCounts.get(r)).intValue();
			// With counts {5:2, 7:1}, compare(5,7) is -1, so 5 comes first; with {5:1, 7:1},
			// 5.compareTo(7) is negative, so 5 again comes first.
			return lCount != rCount ? (lCount > rCount ? -1 : 1) : l.compareTo(r);
		}
}
