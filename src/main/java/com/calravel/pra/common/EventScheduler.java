package com.calravel.pra.common;

import com.annimon.stream.OptionalLong;
import com.calravel.commons.collect.Maps;
import com.calravel.commons.func.Function;
import com.calravel.pma.feature.nowplaying.data.events.Event;

import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.subjects.BehaviorSubject;

import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.threeten.bp.Duration;
import org.threeten.bp.LocalDateTime;

/**
 * This will support for scheduling some event at some date.
 */
public class EventScheduler {

  private final CompositeDisposable requestsToSchedule;
  private final Scheduler scheduler;
  /**
   * BehaviorSubject replays the latest event, so a listener added after an emission still receives
   * that last event.
   */
  private final BehaviorSubject< Event > events;
  private final CompositeDisposable requestsToListen;
  private final CompositeDisposable listenerCallbacks;
  /**
   * Per event class, the count of scheduled emissions whose timer has not fired yet. Each class
   * gets a counter starting at zero.
   */
  private final Map< Class< ? extends Event >, AtomicInteger > eventCount;

  public EventScheduler() {
    this( Schedulers.computation() );
  }
  public EventScheduler( final Scheduler scheduler ) {
    this.scheduler = scheduler;
    this.events = BehaviorSubject.create();
    this.requestsToListen = new CompositeDisposable();
    this.requestsToSchedule = new CompositeDisposable();
    this.listenerCallbacks = new CompositeDisposable();
    this.eventCount = Maps.hashMapGen( eventClass -> new AtomicInteger( 0 ) );
  }


  /**
   * Method support for listening some event.
   * @param eventClass - type of the event we want to listen
   * @param scheduler - will calls onNext callback on the specific scheduler
   * @param onNext - callback when event dispatched from scheduled period of time.
   *               Produce of the function is a disposable that is bound with listen lifecycle.
   * @return current instance
   * @param <T> event type
   */
  public < T extends Event > EventScheduler listenFor( final Class< T > eventClass,
                                                       final Scheduler scheduler,
                                                       final Function< T, Disposable > onNext      ) {

    // The Disposable returned by each callback is kept, so disposeAll can also stop work started
    // by callbacks.
    final Disposable requestToListen =
      events.ofType    ( eventClass )
            .observeOn ( scheduler  )
            .subscribe ( event -> listenerCallbacks.add( onNext.apply( event ) ) );

    requestsToListen.add( requestToListen );
    return this;
  }

  /**
   * Will schedule event dispatching.
   * Can be used several time and dispatches several time, according to scheduler's delay.
   * @param event - event to schedule
   */
  public void schedule(  final Event event ) {
    // Events whose interval has already ended are dropped. An event already inside its interval
    // fires at once, with delay 0.
    scheduleDelayOf( event ).ifPresent( delay -> {

      // The counter rises before the timer starts and falls when it fires, so contains() reports
      // pending events of that class.
      final AtomicInteger eventEmissionInProgress = eventCount.get( event.getClass() );
      eventEmissionInProgress.incrementAndGet();

      final Disposable scheduledEvent = Single.timer( delay, TimeUnit.MILLISECONDS, scheduler )
                                              .doOnSuccess( timestamp -> eventEmissionInProgress.decrementAndGet() )
                                              .map( timestamp -> event ) // emit the event itself instead of the timer tick
                                              .subscribe( events::onNext );

      requestsToSchedule.add( scheduledEvent );
    });
  }

  public boolean contains( final Class< ? extends Event > eventClass ) {
    // True while an event of exactly this class is still waiting. Subclasses are counted
    // separately, since the key is getClass().
    return eventCount.get( eventClass ).get() > 0;
  }

  /**
   * Cancel all the listeners and schedules of the event dispatcher.
   */
  public void disposeAll() {
    // Counters are dropped, so later lookups start again from zero.
    eventCount.clear();
    // Dispose the event to listen subscription
    // So we would stop any callbacks to be executed.
    requestsToListen.dispose();
    // Then dispose the scheduler's event generator.
    requestsToSchedule.dispose();
    // Dispose the execution itself.
    listenerCallbacks.dispose();
  }

  public void clearEvents() {
    eventCount.clear();
    // clear() cancels pending timers but, unlike dispose(), leaves the scheduler usable; listeners
    // stay attached.
    requestsToSchedule.clear();
  }

  /**
   * Example: now 10:00 with interval 10:05–11:00 gives 300000 ms; 09:00–11:00 gives 0; an interval
   * ending at 10:00 or earlier gives empty.
   */
  private static OptionalLong scheduleDelayOf( final Event event ) {
    final LocalDateTime now = LocalDateTime.now();
    DateTimeInterval interval = event.getInterval();
    if ( now.isBefore( interval.getEnd() ) ) {
      final LocalDateTime start = interval.getStart();
      return OptionalLong.of( now.isBefore( start )
                              ? Duration.between( now, start ).toMillis()
                              : 0 );
    } else {
      return OptionalLong.empty();
    }
  }



}
