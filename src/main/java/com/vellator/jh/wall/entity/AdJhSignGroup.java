package com.vellator.jh.wall.entity;

import com.vellator.jh.wall.entity.sort.TaskDateComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The sign tasks due on one date, with the points they give together. The earliest date is the
 * first group.
 */
public class AdJhSignGroup {
    private final String date;
    private final List<AdJhTaskApp> list = new ArrayList<AdJhTaskApp>();
    private boolean first;
    private double sumPoint;

    private AdJhSignGroup(String date) {
        this.date = date;
    }

    /** Groups the tasks by due date, dates ascending. */
    @SuppressWarnings("unchecked")
    public static List<AdJhSignGroup> group(List<AdJhTaskApp> tasks) {
        List<AdJhTaskApp> sorted = new ArrayList<AdJhTaskApp>(tasks);
        Collections.sort(sorted, new TaskDateComparator());
        List<AdJhSignGroup> groups = new ArrayList<AdJhSignGroup>();
        AdJhSignGroup group = null;
        for (AdJhTaskApp task : sorted) {
            if (group == null || !String.valueOf(group.date).equals(String.valueOf(task.getDueDate()))) {
                group = new AdJhSignGroup(task.getDueDate());
                group.first = groups.isEmpty();
                groups.add(group);
            }
            group.list.add(task);
            group.sumPoint += task.getPoint();
        }
        return groups;
    }

    public String getDate() {
        return date;
    }

    public List<AdJhTaskApp> getList() {
        return list;
    }

    public boolean isFirst() {
        return first;
    }

    public double getSumPoint() {
        return sumPoint;
    }
}
