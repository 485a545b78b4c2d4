/*
 * Client for the media service: the constructor builds a basic-auth OkHttp client, a Gson with
 * EnumMap and ZonedDateTime support, and a Retrofit Api on that client and Gson. Callers use api()
 * for single endpoints and aux() for helpers that combine calls. getAllSeasons follows "next" page
 * links through doRawRequest with the same client and Gson, and getAssetsFor turns an episode or
 * special list into one getAssets query. Static helpers read passport and credential settings from
 * resources.
 */
package com.calravel.pma.feature.pbs.mm.data.net;

import com.annimon.stream.Stream;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.calravel.R;
import com.calravel.commons.android.app.Ctx;
import com.calravel.commons.connection.http.Httpx;
import com.calravel.commons.lang.LangUtils;
import com.calravel.pma.feature.pbs.mm.data.net.dto.Availability;
import com.calravel.pma.feature.pbs.mm.data.net.dto.Response;
import com.calravel.pma.feature.pbs.mm.data.net.dto.Responses;

import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.threeten.bp.ZonedDateTime;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class PbsMediaManager implements Api.Aux {
	private static final String TAG = "PbsMediaManager";
	private final Gson mGson;
	private final OkHttpClient mHttp;
	private final Api mApi;

	private static final String PBS_MEDIA_MANAGER_API_URL = "https://media.services.pbs.org/api/v1/";

	public PbsMediaManager() {
		String key = Ctx.resString(R.string.pbs__mm_key),
				secret = Ctx.resString(R.string.pbs__mm_secret);
		// Derives from the shared client so its settings are kept, adding basic auth with the
		// resource key and secret.
		mHttp = Httpx.getClient().newBuilder()
				.authenticator(new Httpx.BasicAuthenticator(key, secret))
				.build();
		mGson = new GsonBuilder()
				.registerTypeAdapter(EnumMap.class, (InstanceCreator<EnumMap>) type -> {
					Type[] actualTypeArguments = ((ParameterizedType)type).getActualTypeArguments();
					return new EnumMap((Class)actualTypeArguments[0]);
				})
				.registerTypeAdapter(ZonedDateTime.class, new ZonedDateTimeTypeAdapter())
				.create();
		mApi = new Retrofit.Builder()
				.baseUrl(PBS_MEDIA_MANAGER_API_URL)
				.client(mHttp)
				.addCallAdapterFactory(RxJava3CallAdapterFactory.createWithScheduler(Schedulers.io()))
				.addConverterFactory(GsonConverterFactory.create(mGson))
				.build()
				.create(Api.class);
	}

	public Api api() {
		return mApi;
	}

	public static boolean isPassportEnabled() {
		return Ctx.resBool(R.bool.pbs__passport);
	}

	public static Availability availabilityFilter() {
		// With passport enabled, queries ask for member-available assets, otherwise only public
		// ones.
		return isPassportEnabled() ? Availability.STATION_MEMBERS : Availability.PUBLIC;
	}

	@Override
	public <T> Single<T> doRawRequest(final String path, final Class<T> klass) {
		// path is a full URL, such as a page's next link, and is used without the Retrofit base
		// URL. The request runs synchronously inside the callable, through the Firebase
		// performance wrapper, and the body is parsed with the same Gson as the Api.
		return Single.<T>fromCallable(() -> {
			Request request = new Request.Builder().url(path).build();
			Call call = mHttp.newCall(request);
			okhttp3.Response response = FirebasePerfOkHttpClient.execute(call);
			String content = response.body().string();
			return mGson.fromJson(content, klass);
		}).subscribeOn(Schedulers.io());
	}

	@Override
	public Maybe<Responses.Assets> getAssetsFor(Response<? extends Response.Array<?>> list) {
		// Only the first element's type picks the id parameter name, and every element's id goes
		// into the set. An empty list gives an empty Maybe. A type other than episode or special
		// throws IllegalArgumentException while this method runs, not on subscription.
		return Stream.of(list.data).findFirst()
				.map(PbsMediaManager::assetIdNameForResource)
				.map(name -> name.buildSet(idsOf(list)))
				.map(set -> mApi.getAssets(null, set, availabilityFilter(),
						Api.AssetSort.premiered_on.desc(), null, new Api.AssetType[]{Api.AssetType.full_length}).toMaybe())
				.orElseGet(Maybe::<Responses.Assets>empty);
	}

	@Override
	public Single<Responses.Seasons> getAllSeasons(final String showId) {
		// Runs the blocking page loop on the io scheduler; a failure on any page fails the Single.
		return Single.fromCallable(() -> requestSeasons(showId)).subscribeOn(Schedulers.io());
	}

	// Follows the "next" links and collects every page's seasons into the first page.
	private Responses.Seasons requestSeasons(final String showId) {
		Responses.Seasons page = this.api().getSeasons(showId).blockingGet();
		Responses.Seasons nextPage;
		for (String pagePath = page.next();
			 pagePath != null;
			 pagePath = nextPage.next()) {
			nextPage = this.<Responses.Seasons>doRawRequest(pagePath, Responses.Seasons.class).blockingGet();
			// Appending mutates the first page's data list, so the returned object holds every
			// season while its own next link still points at page two.
			page.data.addAll(nextPage.data);
		}
		return page;
	}

	private static Api.AssetIdName assetIdNameForResource(Response.Value<?> value) {
		Api.DataType type = value.type;
		switch (type) {
			case episode: return Api.AssetIdName.EPISODE_ID;
			case special: return Api.AssetIdName.SPECIAL_ID;
			default: throw new IllegalArgumentException("Value's type is incompatible (found:" + type + ")");
		}
	}

	public static List<String> idsOf(Response<? extends Response.Array<?>> list) {
		List<String> ids = new ArrayList<>(list.data.size());
		// Keeps the list's order, so two episodes with ids a and b give [a, b].
		for (Response.Value e: list.data)
			ids.add(e.id);
		return ids;
	}

	public static boolean isConfigured() {
		String  key = Ctx.resString(R.string.pbs__mm_key),
				secret = Ctx.resString(R.string.pbs__mm_secret);
		return
			LangUtils.isNotEmpty(PBS_MEDIA_MANAGER_API_URL) &&
			LangUtils.isNotEmpty(key) && LangUtils.isNotEmpty(secret);
	}

	public Api.Aux aux() {
		// Returns this object, whose Aux methods share the authenticated client and Gson.
		return this;
	}

	/**
	 * serialize writes toString output, which ZonedDateTime.parse reads back, so a value survives
	 * a round trip.
	 */
	static class ZonedDateTimeTypeAdapter implements JsonSerializer<ZonedDateTime>, JsonDeserializer<ZonedDateTime> {
		@Override
		public ZonedDateTime deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
			return ZonedDateTime.parse(json.getAsString());
		}
		@Override
		public JsonElement serialize(ZonedDateTime src, Type typeOfSrc, JsonSerializationContext context) {
			return new JsonPrimitive(src.toString());
		}
	}

}
