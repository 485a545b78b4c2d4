/*
 * Retrofit interface for a media REST service. Each method maps to a relative path and returns an
 * RxJava Single of a response DTO, with fixed query flags written into the path string and other
 * parameters passed as arguments. Nested enums supply query values and id parameter names, and Aux
 * lists helper operations built on these calls.
 */
package com.calravel.pma.feature.pbs.mm.data.net;

import com.calravel.pma.feature.pbs.mm.data.net.dto.Availability;
import com.calravel.pma.feature.pbs.mm.data.net.dto.Response;
import com.calravel.pma.feature.pbs.mm.data.net.dto.Responses;
import com.calravel.pra.common.retrofit.ParamSet;

import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.core.Single;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface Api {

	@GET("shows/{id}/")
	Single<Responses.Show> getShow(@Path("id") String showId);

	@GET("shows/{id}/seasons/?sort=-ordinal")
	Single<Responses.Seasons> getSeasons(@Path("id") String showId);

	/**
	 * Retrofit repeats the type parameter once per array element, so clip and preview send
	 * type=clip&type=preview next to the fixed flags.
	 */
	@GET("shows/{id}/assets/?fetch-related&membership")
	Single<Responses.Assets> getShowAssets(@Path("id") String showId, @Query("type") AssetType... types);

	@GET("seasons/{id}/assets/?sort=-premiered_on&membership")
	Single<Responses.Assets> getSeasonAssets(@Path("id") String seasonId, @Query("type") AssetType... types);

	@GET("seasons/{id}/episodes/?fetch-related&membership")
	Single<Responses.Episodes> getEpisodes(@Path("id") String seasonId);

	@GET("shows/{id}/specials/?fetch-related&membership")
	Single<Responses.Episodes> getSpecials(@Path("id") String showId);

	@GET("assets/{id}/?membership")
	Single<Responses.Asset> getAsset(@Path("id") String id);

	/**
	 * Retrofit drops null query arguments, so a null showId, availability or pageSize just omits
	 * that parameter; idSet is sent as a query map.
	 */
	@GET("assets/?membership")
	Single<Responses.Assets> getAssets(@Query("show-id") String showId,
									   @QueryMap ParamSet<String> idSet, @Query("available") Availability availability,
									   @Query("sort") String sort, @Query("page-size") Integer pageSize,
									   @Query("type") AssetType[] types
	);

	enum AssetIdName {
		EPISODE_ID("episode-id"),
		SPECIAL_ID("special-id");

		private final String mIdName;

		AssetIdName(String idName) {
			mIdName = idName;
		}

		/**
		 * Pairs this constant's query name, such as episode-id, with the id list for use as
		 * getAssets' idSet.
		 */
		public ParamSet<String> buildSet(List<String> ids) {
			return new ParamSet<>(mIdName, ids);
		}
	}

	enum AssetType {
		clip,
		preview,
		full_length
	}

	enum AssetSort {
		encored_on,
		premiered_on;

		public String asc() {
			return this.name();
		}

		/**
		 * The leading minus requests descending order, as in sort=-ordinal above;
		 * premiered_on.desc() gives -premiered_on.
		 */
		public String desc() {
			return "-" + this.name();
		}
	}

	enum DataType {
		episode,
		season,
		show,
		special,
		station
	}

	interface Aux {
		<T> Single<T> doRawRequest(String path, Class<T> klass);
		Maybe<Responses.Assets> getAssetsFor(Response<? extends Response.Array<?>> data);
		Single<Responses.Seasons> getAllSeasons(String showId);
	}
}
