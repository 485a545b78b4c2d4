/*
 * Drives app start-up as a state machine published through a BehaviorSubject of State values. An
 * activity-created callback calls ensureInitBefore, which redirects unrelated activities to
 * InitialActivity and, on the first call only, emits STARTED and hands three callbacks to the
 * launch hook. The last of these runs processStart off the main thread: it waits for connectivity,
 * then either asks for station selection or runs startBranded, which loads the station group with
 * retries and checks registration. Completing the subject marks start-up as done, and RETRY or
 * RESTART_BRANDED values pushed into it rerun parts of the flow.
 */
package com.calravel.pra.initialization;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.facebook.CustomTabMainActivity;
import com.facebook.FacebookActivity;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.calravel.App;
import com.calravel.R;
import com.calravel.activity.AddStationActivity;
import com.calravel.activity.InitialActivity;
import com.calravel.commons.android.app.DefaultActivityLifecycleCallbacks;
import com.calravel.commons.connection.http.Httpx;
import com.calravel.commons.extension.android.content.res.Res;
import com.calravel.commons.func.trycatch.Try;
import com.calravel.configuration.SettingsProvider;
import com.calravel.model.StationUtils;
import com.calravel.pma.StationService;
import com.calravel.pma.feature.alarm.data.AlarmService;
import com.calravel.pma.feature.allegsw.membership.view.AllegswLoginIntegration;
import com.calravel.pma.feature.main.interactor.OnApplicationLaunchHook;
import com.calravel.pma.feature.registration.entity.FormConfig;
import com.calravel.pma.feature.registration.interactor.InteractorImpl;
import com.calravel.pma.feature.registration.view.RegistrationActivity;
import com.calravel.rbm.data.Station;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.functions.Predicate;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.subjects.BehaviorSubject;
import io.reactivex.rxjava3.subjects.Subject;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.reactivestreams.Publisher;

/**
 * Responsible for the app initialization phase.
 * Holds the state of the initialization.
 */
@Singleton
public class Initialization {

  private static final int LOADING_STATIONS_RETRY_ATTEMPTS = 5;
  private static final long LOADING_STATIONS_RETRY_DELAY_SEC = 5;
  private static final int WAITING_FOR_WIFI_TIMEOUT = 10000;

  private static final String TAG = Initialization.class.getSimpleName();

  private final StationService stationService;
  private final OnApplicationLaunchHook onApplicationLaunchHook;


  /**
   * Replays the latest State to late subscribers; onComplete marks initialization as finished, and
   * after that any further onNext calls are ignored.
   */
  private final BehaviorSubject< State > state = BehaviorSubject.create();


  @Inject
  public Initialization(
    final StationService stationService,
    final OnApplicationLaunchHook onApplicationLaunchHook
  ) {
    this.stationService = stationService;
    this.onApplicationLaunchHook = onApplicationLaunchHook;
  }


  public void registerActivityOnCreateListener( final App app ) {
    app.registerActivityLifecycleCallbacks( new DefaultActivityLifecycleCallbacks() {

      public void onActivityCreated( final Activity activity, final Bundle savedInstanceState ) {
        Initialization.this.ensureInitBefore( activity );
      }
    } );
  }

  /**
   * This method takes care of continuing the init before the activity starts it's action,
   * if it requires during init to start or interact with the player.
   * Now - we should be able to close the activity ourselves to ensure the app is in the right state.
   *
   * @param a activity of the app that is being created
   */
  public void ensureInitBefore( final Activity a ) {

    if ( state.hasComplete() ) {
    // If the app has completed it's init process before
    // eg. we can proceed with any kind of an action
      return;
    }


    // Only the listed activities may run during init. Any other activity is finished and replaced
    // by InitialActivity each time it is created, until the subject completes.
    if (!( a instanceof InitialActivity
           || a instanceof RegistrationActivity
           || a instanceof AddStationActivity
           || a instanceof FacebookActivity
           || a instanceof CustomTabMainActivity
           || a instanceof SignInHubActivity )) {
      // Since we are not the first activity.
      // Init for sure has not been done. Try to re-init.
      a.finish();
      a.startActivity( new Intent( a, InitialActivity.class )
                         .setFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP ) );
    }



    if ( state.hasValue() ) {
      // If state is already set.
      // This method would not make initialization any further.
      return;
    }

    // Set the state for init start
    state.onNext( State.STARTED );


    // The first two callbacks report account deletion progress and the third starts the real work,
    // so processStart and the RESTART_BRANDED and RETRY listeners are set up only once the hook
    // calls it.
    onApplicationLaunchHook.invoke( () -> state.onNext( State.ACCOUNT_DELETION_IN_PROGRESS ),
                                    () ->  state.onNext( State.ACCOUNT_DELETION_DONE),
                                    () -> {

      Completable.fromAction( () -> processStart( state ) )
                 .subscribeOn( Schedulers.io() )
                 .subscribe()
      ;

      //
      // Restart the branded app flow on request.
      //
      state.filter( State.RESTART_BRANDED::equals ).observeOn( AndroidSchedulers.mainThread() )
           .subscribe( v -> startBranded( App.getSettings().getStationId(), state ) );

      //
      // Run the start process again on retry request.
      //
      state.filter( State.RETRY::equals ).observeOn( Schedulers.io() ).subscribe( v -> processStart( state ) );
    });
  }



  private void processStart( final Subject< State > state ) {

    // The stored credentials are installed before any of the network steps below run.
    if ( App.ctx().model().isRbmUserAuthorized() )
      Httpx.installBasicAuthenticator( App.getSettings().getUserLogin(), App.getSettings().getUserPassword() );

    final int brandStationId = getBrandStationId();
    final SettingsProvider settings = App.ctx().getSettings();

    // A non-zero brand id from resources overrides the saved station. With brand 12 and saved 7,
    // settings are rewritten to 12 and startBranded(12) runs; with brand 0 the saved id is kept
    // and the user is asked to pick a station.
    final boolean hasBrandStationId = brandStationId != 0,
                  needsToSetBrandedStation = hasBrandStationId && (settings.getStationId() != brandStationId);

    final int stationId = hasBrandStationId ? brandStationId : settings.getStationId();
    if ( needsToSetBrandedStation ) {
      // always keep station id to the branded one if there is any.
      settings.setStationId( stationId );
    }

    // Polls connectivity every second until the device is online. It emits WAITING_FOR_CONNECTION
    // when polling starts and CONNECTION_ESTABLISHED on success, and it is subscribed only when
    // the first check finds the device offline.
    final Single< Boolean > checkAndWait = Observable.interval( 0, 1, TimeUnit.SECONDS )
                                                     .map( __ -> App.isDeviceOnline() )
                                                     .filter( isOnline -> isOnline )
                                                     .firstOrError()
                                                     .doOnSubscribe( __ -> state.onNext( State.WAITING_FOR_CONNECTION ) )
                                                     .doOnSuccess( isOnline -> state.onNext( State.CONNECTION_ESTABLISHED ) );

    // The first reading decides the path: online passes straight through, while offline switches
    // to checkAndWait. The whole wait is capped at 10 seconds, and the timeout error then leads to
    // CONNECTION_ERROR.
    Observable.interval( 0, 1, TimeUnit.SECONDS )
               .map( __ -> App.isDeviceOnline() )
               .firstElement()
               .filter( isOnline -> isOnline )
               .switchIfEmpty( checkAndWait )
               .ignoreElement()
               .timeout( WAITING_FOR_WIFI_TIMEOUT, TimeUnit.MILLISECONDS )
               .subscribe(
                 () -> {
                   if ( hasBrandStationId ) {

                     // startBranded blocks on network calls and throws once station loading runs
                     // out of retries; that failure is reported as CONNECTION_ERROR instead of
                     // escaping the subscriber.
                     try {
                       startBranded( stationId, state );
                     } catch ( final Exception e ) {
                       logError( e );
                       state.onNext( State.CONNECTION_ERROR );
                     }

                   } else {
                     state.onNext( State.REQUESTING_STATION_SELECTION );
                   }
                 },
                 error -> {
                   logError( error );
                   state.onNext( State.CONNECTION_ERROR );
                 } );

  }

  /**
   * Runs the membership check, loads the station name, and then chooses between finishing init and
   * asking for registration; station loading blocks the calling thread.
   */
  private void startBranded( final int stationId, final Subject< State > state ) {

    final Try< Void > tryCheckMembership = Try.run( AllegswLoginIntegration::ensureUserStatusOnDaylyBasis );
    if ( tryCheckMembership.isFailure() ) {
      // Do not throw exception and only print the error.
      // A failed membership check should not stop the app from running.
      Log.e( TAG, "error checking AllegswLoginIntegration", tryCheckMembership.getException() );
    }

    loadStationGroup( stationId, state );

    final Try< FormConfig> tryFormConfig = checkRegistration();
    // Init completes when the check returns no form, when the check failed, or when the alarm flag
    // is set; only a returned form config leads to REQUESTING_REGISTRATION.
    if ( tryFormConfig.isFailure() || tryFormConfig.get() == null || AlarmService.shouldPlayAlarm ) {
      // Proceed when no registration form is required, the check failed or an alarm should play.
      state.onComplete();
    } else {
      StationUtils.isStreamsChanged = false;
      state.onNext( State.REQUESTING_REGISTRATION );
    }
  }

  private Try< FormConfig > checkRegistration() {
    return new InteractorImpl().checkLogin();
  }

  /**
   * Fetches the station group in up to five attempts spaced five seconds apart, then copies into
   * settings the name of the station whose id matches; if none matches, the saved name stays as it
   * was.
   */
  private void loadStationGroup( final int stationId, final Subject< State > state ) {
    final AtomicInteger retryCounter = new AtomicInteger();
    final List< Station > stations = Single.fromCallable( () -> {
      try {
        return stationService.getStationGroup().blockingGet().getStations();
      } catch ( final Exception e ) {
        Log.w( TAG, "loadStationGroup", e );
        throw new RuntimeException( e );
      }
    } ).doOnError( e -> {
      // Counts errors in step with the retry counter. Errors one to four emit SERVICE_ERROR_RETRY
      // before the next attempt, and the fifth does not, because retries stop there.
      if ( retryCounter.incrementAndGet() != LOADING_STATIONS_RETRY_ATTEMPTS)
        state.onNext( State.SERVICE_ERROR_RETRY );
    } )
      .retryWhen( countAndWait( LOADING_STATIONS_RETRY_ATTEMPTS,
                                LOADING_STATIONS_RETRY_DELAY_SEC,
                                TimeUnit.SECONDS,
                                Schedulers.newThread() ) )
      .blockingGet();

    for ( final Station station : stations ) {
      if ( station.getId() == stationId ) {
          App.getSettings().setStationName( station.getName() );
          break;
      }
    }
  }

  protected int getBrandStationId() {
    return Res.intg( R.integer.stationId );
  }

  /**
   * Builds the retryWhen handler: each upstream error passes the counter, is logged and becomes a
   * timer, and the timer's tick triggers the resubscription. Once the counter stops the flow,
   * retrying ends and blockingGet fails instead of returning stations.
   */
  private static Function< Flowable< Throwable >, Publisher<?> > countAndWait(
    final int attempts,
    final long duration,
    final TimeUnit timeUnit,
    final Scheduler scheduler
  ) {
    return flow -> flow.takeWhile( createCounter( attempts ) )
                        .doOnNext( Initialization::logError )
                        .flatMap( createTimer( duration, timeUnit, scheduler ) );
  }

  /**
   * Returns true until the count-th call: with count 5, calls one to four pass and the fifth
   * returns false. A fresh counter is made each time the handler is applied.
   */
  private static < T > Predicate < T > createCounter( final int count ) {
    final AtomicInteger counter = new AtomicInteger();
    return e -> {
      return counter.incrementAndGet() != count;
    };
  }

  private static < T > Function< T, Publisher<?> > createTimer( final long duration, final TimeUnit timeUnit, final Scheduler scheduler ) {
    return e -> {
      return Flowable.timer( duration, timeUnit, scheduler );
    };
  }

  private static void logError( final Throwable error ){
  }

  /**
   * Returns the subject itself, so callers can both observe progress and push values such as RETRY
   * into it.
   */
  public Subject< State > getState() {
    return state;
  }

  /**
   * Progress values carried by the state subject; the end of init is signalled by completion, not
   * by any value here.
   */
  public enum State {
    ACCOUNT_DELETION_IN_PROGRESS,
    ACCOUNT_DELETION_DONE,
    REQUESTING_STATION_SELECTION,
    REQUESTING_REGISTRATION,
    @Deprecated
    RESTART_BRANDED,
    RETRY,
    WAITING_FOR_CONNECTION,
    CONNECTION_ESTABLISHED,
    CONNECTION_ERROR,
    SERVICE_ERROR_RETRY,
    STARTED
  }

}
