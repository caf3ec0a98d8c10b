/*
 * Orders CustomerVisit entries for the customer list by last visit time, and falls back to
 * comparing names when both entries are unvisited.
 */
package com.zalronix.remotemanager;

import java.util.Comparator;

class VisitTimeComparator implements Comparator<CustomerVisit> {
	final SuoDingCustomerParseTask outer;

	VisitTimeComparator(SuoDingCustomerParseTask outer) {
		this.outer = outer;
	}

	// visited customers first, most recent visit first; unvisited ones by name
	@Override
	public int compare(CustomerVisit lhs, CustomerVisit rhs) {
		if ((lhs.lastVisitTime <= 0) && (rhs.lastVisitTime > 0)) {
			return 1;
		} else if ((lhs.lastVisitTime > 0) && (rhs.lastVisitTime <= 0)) {
			return -1;
		} else if ((lhs.lastVisitTime > 0) && (rhs.lastVisitTime > 0)) {
			// Compares explicitly instead of subtracting, because the difference of two longs cast
			// to an int could overflow and flip the sign. For example, 300 against 100 returns -1,
			// which puts 300 first.
			return lhs.lastVisitTime > rhs.lastVisitTime ? -1 : (lhs.lastVisitTime < rhs.lastVisitTime ? 1 : 0);
		} else {
			// Reached only when both entries are unvisited, so both names must be non-null, which
			// the parser's getString guarantees. Two visited entries with equal times return 0 and
			// keep their parse order, because Collections.sort is stable.
			return lhs.name.compareTo(rhs.name);
		}
	}

}
