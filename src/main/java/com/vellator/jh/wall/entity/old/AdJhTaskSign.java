/*
 * Serializable record of one task sign entry. The class never assigns its private fields, so their
 * values can only come from deserialization or reflection, and only the package name, state and
 * cue have getters.
 */
package com.vellator.jh.wall.entity.old;

import java.io.Serializable;

public class AdJhTaskSign implements Serializable {
	private static final long serialVersionUID = 1L;

	@SuppressWarnings("unused")
	private int index;

	@SuppressWarnings("unused")
	private float point;

	@SuppressWarnings("unused")
	private int day;

	/**
	 * One of the values of AdJhTaskState.
	 */
	private int state;

	@SuppressWarnings("unused")
	private int taste;

	private String extAppPackageName;

	@SuppressWarnings("unused")
	private String howDo;

	private String cue;

	public String getExtAppPackageName() {
		return extAppPackageName;
	}

	public int getState() {
		return state;
	}

	public String getCue() {
		return cue;
	}
}
