package com.vellator.jh.wall.entity.sort;

import com.vellator.jh.wall.entity.AdJhTaskApp;
import com.vellator.jh.wall.util.DateUtil;

import java.util.Comparator;
import java.util.Date;

/**
 * Orders {@link AdJhTaskApp} items by their date, ascending.
 * 
 */
public class TaskDateComparator implements Comparator {
	
	/**
	 * The casts throw ClassCastException if anything other than AdJhTaskApp is sorted, because
	 * this raw Comparator accepts any Object.
	 */
	@Override
	public int compare(Object lhs, Object rhs) {
		return compareByDate((AdJhTaskApp) lhs, (AdJhTaskApp) rhs);
	}

	/**
	 * Compares two tasks by their parsed dates.
	 * 
	 * @param o1
	 *            the first object as an {@link AdJhTaskApp}
	 * @param o2
	 *            the second object as an {@link AdJhTaskApp}
	 * @return <0, 0 or >0 if o1 is less, equal or greater than o2.
	 */
	public int compareByDate(AdJhTaskApp o1, AdJhTaskApp o2) {
		Date d1 = DateUtil.parse(o1.getDueDate());
		Date d2 = DateUtil.parse(o2.getDueDate());

		// A missing date counts as 0, so it sorts first.
		long t1 = (d1 == null ? 0 : d1.getTime());
		long t2 = (d2 == null ? 0 : d2.getTime());

		// Compares instead of subtracting, so a gap too large for an int cannot flip the sign.
		return (t1 < t2 ? -1 : (t1 > t2 ? 1 : 0));
	}

}
