/*
 * Builds the membership-check request from string resources and decides eligibility using a
 * criterion named in resources. requestUserInfo returns a Retrofit Call for the caller to execute
 * or enqueue.
 */
package com.calravel.pma.feature.allegsw.membership.entity;

import com.calravel.R;
import com.calravel.commons.android.app.Ctx;
import com.calravel.commons.extension.android.content.res.Res;

import okhttp3.Credentials;

import retrofit2.Call;

public class Model {
	public static Call<MembershipInfo> requestUserInfo(String accountNumber) {
		String baseUrl = Ctx.str(R.string.allegsw__api_base_url);
		String endpointUrl = Ctx.str(R.string.allegsw__api_endpoint_url_membership);
		String user = Ctx.str(R.string.allegsw__api_user_name);
		String pswd = Ctx.str(R.string.allegsw__api_user_pswd);
		String apiToken = Ctx.str(R.string.allegsw__web_gate_key);

		// Credentials.basic encodes the user name and password as an HTTP Basic authorization
		// value.
		return MembershipCheckApi.create(baseUrl).checkAccount(endpointUrl, Credentials.basic(user, pswd), apiToken, accountNumber);
	}

	public static boolean isEligible(MembershipInfo acc) {
		// valueOf needs the resource text to match a constant name exactly, such as IS_ACTIVE; any
		// other text throws IllegalArgumentException.
		return MembershipCriteria.valueOf(Res.str(R.string.allegsw__membership_criteria)).isEligible(acc);
	}
}
