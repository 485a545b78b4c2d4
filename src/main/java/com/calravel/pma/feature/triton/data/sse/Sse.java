/*
 * Reads a server-sent event stream. RxSse sends a request with an Accept header of
 * text/event-stream and reads the body line by line. Each line is parsed into a Line, and the
 * lines are folded through one Buffer with scan; a MessageEvent is emitted whenever the buffer
 * reports a complete event. Id and retry carry over between events, while data and event type
 * start fresh for each new event.
 */
package com.calravel.pma.feature.triton.data.sse;

import android.util.Log;

import com.annimon.stream.Exceptional;
import com.annimon.stream.Objects;
import com.google.common.base.MoreObjects;
import com.calravel.commons.lang.LangUtils;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Single;

import java.util.Locale;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSource;
import okio.Source;

public class Sse {

  private static final String TAG = "ServerSentEvents";

  /**
   * A single "field: value" line of an event stream.
   */
  public static class Line {
    static final String FIELD_DATA = "data";
    static final String FIELD_EVENT = "event";
    /**
     * Empty input returns this exact instance, and Buffer.put detects blank lines by identity, so
     * a separate Line with empty parts would not end an event.
     */
    public static final Line BLANK = new Line("", "");
    static final String FIELD_ID = "id";
    static final String FIELD_RETRY = "retry";

    private static final char COLON = ':';
    private static final char SPACE = ' ';

    private final String field;
    private final String value;

    private Line(String field, String value) {
      this.field = field;
      this.value = value;
    }

    public String field() {
      return field;
    }

    public String value() {
      return value;
    }

    /**
     * For example "data: hi" gives field "data" and value "hi", "event" with no colon gives value
     * "", and ": note" gives field "", which no Buffer case handles, so the line is ignored.
     */
    public static Line parse(String line) {
      Log.d(TAG, "parse() called with: line = [" + line + "]");
      if (line.isEmpty()) return BLANK;
      int colonIndex = line.indexOf(COLON);
      boolean hasColon = colonIndex != -1;
      return new Line(
          hasColon ? line.substring(0, colonIndex) : line,
          hasColon ? removeSpaceAtBeginning(line.substring(colonIndex + 1)) : ""
      );
    }

    /**
     * Strips every leading space, not just one, so "data:   x" yields "x".
     */
    private static String removeSpaceAtBeginning(String text) {
      int i = 0;
      while (i < text.length() && text.charAt(i) == SPACE) i++;
      return text.substring(i);
    }
  }

  /**
   * An event assembled from the lines of an event stream.
   */
  public static class MessageEvent {
    public final String lastId;
    /**
     * Reconnection time in milliseconds.
     */
    public final Long retry;
    public final String event;
    public final String data;

    MessageEvent(String lastId, Long retry, String event, String data) {
      this.lastId = lastId;
      this.retry = retry;
      this.event = event;
      this.data = data;
    }

    @Override
    public String toString() {
      return MoreObjects.toStringHelper(this)
          .add("lastId", lastId)
          .add("retry", retry)
          .add("event", event)
          .add("data", data)
          .toString();
    }
  }

  /**
   * Holds the event being assembled across lines; scan passes the same instance to every put.
   */
  static class Buffer {
    private static final String DEFAULT_ID = "";
    private static final long DEFAULT_RETRY = 3_000L;
    private static final String DEFAULT_EVENT = "";

    private String lastEventId = DEFAULT_ID;
    private String eventType = DEFAULT_EVENT;

    private StringBuffer data = new StringBuffer();
    private long retry = DEFAULT_RETRY;

    private boolean messageComplete = false;

    boolean isMessageComplete() {
      return messageComplete;
    }

    Buffer put(Line line) {
      if (line == Line.BLANK) {
        // A blank line completes an event only when data was collected. The final newline is
        // dropped, so "data: a", "data: b" and a blank line give "a\nb".
        if (!messageComplete && data.length() > 0) {
          int lastIndex = data.length() - 1;
          if (data.charAt(lastIndex) == '\n') data.deleteCharAt(lastIndex);
          messageComplete = true;
        }
      } else {
        // The first non-blank line after a completed event resets data, type and flag, but keeps
        // lastEventId and retry.
        if (messageComplete) {
          this.data = new StringBuffer();
          this.eventType = DEFAULT_EVENT;
          this.messageComplete = false;
        }
        String value = line.value();
        switch (line.field()) {
          case Line.FIELD_ID:
            lastEventId = value;
            break;
          case Line.FIELD_DATA:
            data.append(value).append('\n');
            break;
          case Line.FIELD_EVENT:
            eventType = value;
            break;
          case Line.FIELD_RETRY:
            retry = LangUtils.check(LangUtils.parseLongQuietly(value), DEFAULT_RETRY);
            break;
        }
      }
      return this;
    }

    MessageEvent buildMessage() {
      // The stream calls this only after filtering on isMessageComplete.
      if (!messageComplete) throw new IllegalStateException("event is not ready");
      return new MessageEvent(lastEventId, retry, eventType, data.toString());
    }
  }

  public static class RxSse {
    private static final String SSE_MIME_TYPE = "text/event-stream";
    private static final String ACCEPT_HEADER = "Accept";

    private final Call.Factory callFactory;

    public RxSse(Call.Factory callFactory) {
      this.callFactory = callFactory;
    }

    public Flowable<MessageEvent> connectTo(String url) {
      return start(prepare(url));
    }

    /**
     * The request runs once, and its body becomes a flow of lines, then parsed lines, then buffer
     * states, then only completed events.
     */
    private Flowable<MessageEvent> start(Request request) {
      return perform(request)
          .flatMapPublisher(RxSse::readLines)
          .map(Line::parse)
          .scan(new Buffer(), Buffer::put)
          .filter(Buffer::isMessageComplete)
          .map(Buffer::buildMessage);
    }

    private Single<BufferedSource> perform(Request request) {
      return Single.create(emitter -> {
        Call call = this.callFactory.newCall(request);
        // Disposing the subscriber cancels the HTTP call, which unblocks a pending execute.
        emitter.setCancellable(call::cancel);
        Exceptional.of(call::execute)
            .map(RxSse::handle)
            .ifPresent(emitter::onSuccess)
            .ifException(e -> {
              // Cancelling makes execute fail, so an error is only reported while someone is still
              // subscribed.
              if (!emitter.isDisposed()) {
                emitter.onError(e);
              }
            });
      });
    }

    private static BufferedSource handle(Response response) {
      ResponseBody body = Objects.requireNonNull(response.body(), "response's body is null");
      // A non-success status closes the response and fails with a status line such as "HTTP/1.1
      // 404 Not Found".
      if (!response.isSuccessful()) {
        response.close();
        throw LangUtils.error(statusLine(response));
      }
      return body.source();
    }

    private static Flowable<String> readLines(BufferedSource source) {
      // using closes the source when the line flow completes, fails or is cancelled.
      return Flowable.using(
          () -> source,
          RxSse::handleResponse,
          Source::close
      );
    }

    private static Flowable<String> handleResponse(BufferedSource source) {
      // generate runs this once per requested item and emits at most one line per call;
      // readUtf8Line blocks until a line arrives and returns null at end of stream.
      return Flowable.generate(emitter -> {
        if (source.isOpen()) {
          String line = source.readUtf8Line();
          if (line != null) {
            emitter.onNext(line);
          } else {
            emitter.onComplete();
          }
        } else {
          emitter.onComplete();
        }
      });
    }

    private static String statusLine(Response response) {
      return String.format(Locale.US,
          "%S %d %s",
          response.protocol(),
          response.code(),
          response.message()
      );
    }

    private static Request prepare(String url) {
      return new Request.Builder()
          .url(url)
          .header(ACCEPT_HEADER, SSE_MIME_TYPE)
          .build();
    }

  } // class RxSse
}
