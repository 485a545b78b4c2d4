/*
 * Plain holder of an account's membership status, which the eligibility predicates read.
 */
package com.calravel.pma.feature.allegsw.membership.entity;

public class MembershipInfo {
	public boolean isActive;
	public boolean isSustainer;
	public int currentGivingLevelAmount;
}
