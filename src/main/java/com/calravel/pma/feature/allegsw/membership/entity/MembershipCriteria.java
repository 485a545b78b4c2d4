/*
 * Defines named eligibility rules, each wrapping a predicate over MembershipInfo. isEligible runs
 * the chosen rule's predicate.
 */
package com.calravel.pma.feature.allegsw.membership.entity;

import com.calravel.commons.func.Predicate;

public enum MembershipCriteria {
	IS_ACTIVE(
		info -> info.isActive
	),
	/**
	 * For example, an active non-sustainer giving 1000 passes, while one giving 999 fails.
	 */
	IS_ACTIVE_AND_SUSTAINER_OR_GIVING_1K(
		info -> info.isActive && (info.isSustainer || info.currentGivingLevelAmount >= 1000)
	);

	private final Predicate<? super MembershipInfo> eligibilityFunc;

	MembershipCriteria(Predicate<? super MembershipInfo> eligibilityFunc) {
		this.eligibilityFunc = eligibilityFunc;
	}

	public boolean isEligible(MembershipInfo v) {
		return eligibilityFunc.test(v);
	}
}
