/*
 * Holds developer helpers. dialog logs an Intent's action, categories, data and extras and shows
 * them in a dialog. Counters builds counters that run actions when the hit count meets per-stage
 * conditions. A CounterBuilder collects Triggers into lists indexed by stage, and build hands
 * those lists to a Counter. Each hit tests the current stage's triggers against the count before
 * incrementing it, and stage switches to another list and resets the count to zero.
 */
package com.calravel.commons.android.dev;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.annimon.stream.Stream;
import com.annimon.stream.function.IntPredicate;
import com.calravel.commons.R;
import com.calravel.commons.lang.LangUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** Developer utilities */
public class Dev {

    /** Show intent fields info */
    public static void dialog(Context context, Intent intent) {
        StringBuilder builder = new StringBuilder();
        if (intent == null) {
            builder.append("null");
        } else {
            // Each label comes from a string resource, and values go through StringBuilder.append,
            // so null fields print as the text null.
            builder.append(context.getString(R.string.dev_action))
                    .append(intent.getAction())
                    .append('\n')
                    .append(context.getString(R.string.dev_categories))
                    .append(intent.getCategories())
                    .append('\n')
                    .append(context.getString(R.string.dev_data))
                    .append(intent.getData())
                    .append('\n')
                    .append(context.getString(R.string.dev_extras))
                    .append(extras(intent.getExtras()))
                    .append(')');
        }
        String message = builder.toString();
        // The title is the dev tag resource followed by the simple class name of the given
        // Context, and it doubles as the log tag.
        String title = context.getString(R.string.dev_tag) + context.getClass().getSimpleName();
        Log.d(title, message);
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .show();
    }

    private static String extras(Bundle b) {
        if (b == null) return "null";
        StringBuilder sb = new StringBuilder();
        for (String key : b.keySet()) {
            sb.append(key);
            sb.append(':');
            // Bundle.get returns the raw value, printed through its toString, with entries
            // separated by ';'.
            sb.append(b.get(key));
            sb.append(";");
        }
        return sb.toString();
    }

    public static class Counters {

        public static CounterBuilder newCounter() {
            return new CounterBuilder();
        }

        public static final class CounterBuilder {

            private final ArrayList<List<Trigger>> allTriggers = new ArrayList<>();

            /**
             * @param idx from 0 to infinity
             */
            public CounterBuilder addTrigger(int idx, IntPredicate cond, Consumer<Counter> action) {
                // Pads the outer list with empty stage lists until index idx exists. For example,
                // with size 0 and idx 2, the loop runs for i = 2, 1, 0 and adds three lists. A
                // negative idx adds nothing, and the get below throws IndexOutOfBoundsException.
                for (int i = idx - allTriggers.size(); i >= 0; --i) {
                    allTriggers.add(new ArrayList<>());
                }

                allTriggers.get(idx).add(new Trigger(cond, action));
                return this;
            }

            public Counter build() {
                // The Counter receives the builder's list itself, so triggers added to this
                // builder later also reach counters already built.
                return new Counter(allTriggers);
            }
        }

        private static class Trigger {

            private final IntPredicate cond;
            private final Consumer<Counter> action;

            Trigger(IntPredicate cond, Consumer<Counter> action) {
                this.cond = cond;
                this.action = action;
            }

            /**
             * o.count() is the count before the current hit, because hit increments only after the
             * triggers run.
             */
            void check(Counter o) throws Exception {
                if (cond.test(o.count()))
                    action.accept(o);
            }
        }

        public static class Counter {

            private volatile int stage = 0;
            private volatile int count = 0;

            private final ArrayList<List<Trigger>> triggers;

            Counter(ArrayList<List<Trigger>> triggers) {
                this.triggers = triggers;
            }

            /**
             * Triggers see the count before this hit, so the first hit after creation or a stage
             * change tests 0. The finally still increments when a trigger throws, and the
             * exception propagates to the caller.
             */
            public synchronized void hit() {
                try {
                    updateTriggers();
                } finally {
                    count++;
                }
            }

            /**
             * A stage with no trigger list, such as any index past the last one added, only counts
             * hits.
             */
            public synchronized void stage(int stage) {
                this.stage = stage;
                this.count = 0;
            }

            private void updateTriggers() {
                currentStageTriggers().forEach(this::tryTrigger);
            }

            private void tryTrigger(Trigger t) {
                try {
                    t.check(this);
                } catch (Exception e) {
                    LangUtils.throwUnchecked(e);
                }
            }

            private Stream<Trigger> currentStageTriggers() {
                // Stream.of walks the stage's list in insertion order, so triggers for one stage
                // fire in the order they were added.
                return stage >= triggers.size()
                        ? Stream.empty()
                        : Stream.of(triggers.get(stage));
            }

            int count() {
                return count;
            }
        }
    }
}
