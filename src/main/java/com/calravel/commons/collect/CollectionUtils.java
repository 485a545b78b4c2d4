/*
 * Static helpers over lists and iterables: interleaving items into a list, weighted random picks,
 * collecting every lowest-scoring item, prefix and first-match searches, order-keeping
 * differences, grouping, and merge, which reconciles a fresh list with the current list and the
 * previous fresh list. mixToList, removeUntil and removeFirstSeries change the collections passed
 * in; merge applies the latter two only to its own copies.
 */
package com.calravel.commons.collect;

import com.annimon.stream.Stream;
import com.google.common.base.Optional;
import com.google.common.collect.Iterators;
import com.google.common.collect.Lists;
import com.calravel.commons.func.Function2;
import com.calravel.commons.func.Predicate;
import com.calravel.commons.lang.LangUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

public class CollectionUtils {

    /**
     * 把 elements 循环插入到 list 中，每两个插入点之间隔 interval 个原有项 <br>
     * 如 mixToList(list, elements, 1, 3) 代表将 elements 放到结果 list 中第 1, 5, 9, ... 个位置上
     * @param offset elements 插入点的起始位置（从 1 开始）
     * @param interval elements 插入点之间的间隔
     */
    public static <T, U extends T> List<T> mixToList(List<T> list, Collection<U> elements, int offset, int interval) {
        if (list == null || list.isEmpty() || elements == null || elements.isEmpty()) {
            return list;
        }

        Iterator<U> eltIterator = Iterators.cycle(elements);

        // Turns the 1-based offset into an index; an offset of 0 becomes -1 and list.add then
        // throws IndexOutOfBoundsException.
        offset--;
        int listSize = list.size();
        if (listSize <= offset) {
            list.add(eltIterator.next());
            return list;
        }

        // A zero, negative or oversized interval becomes the list size, which leaves room for
        // exactly one insertion at offset.
        if (interval <= 0 || interval > listSize) {
            interval = listSize;
        }

        // list.size() is re-read because each insert grows the list, and the step of interval + 1
        // skips the inserted item. Example: [a..f], elements [1, 2], offset 1, interval 2 gives
        // [1, a, b, 2, c, d, 1, e, f].
        for (int index = offset; index < list.size(); index += interval + 1) {
            list.add(index, eltIterator.next());
        }
        return list;
    }

    /**
     * 按权重从 Iterable 抽一个随机项
     * @param weighter 加权计算器，整型值
     * @return 没有抽中时为 null
     */
    public static <T> T rndElement(Iterable<? extends T> iterable, Function<? super T, Integer> weighter) {
        // The iterable is walked twice and weighter is called twice per item, so both passes must
        // see the same items and weights.
        int rangeTop = 0;
        for (T item : iterable) {
            rangeTop += LangUtils.intValue(weighter.apply(item));
        }

        double pick = Math.random() * rangeTop;

        int firstEqualAt = 0;
        for (T item : iterable) {
            firstEqualAt += LangUtils.intValue(weighter.apply(item));
            // Weights 1 and 3 give a total of 4; a pick of 2.5 is not below 1 but is below 4, so
            // the second item is returned.
            if (pick < firstEqualAt) {
                return item;
            }
        }

        // Reached for example when the iterable is empty or all weights are zero, since pick is
        // then 0 and 0 < 0 never holds.
        return null;
    }

    /**
     * 从 collection 找出根据 evaluator 判标 R 的最接近的（evaluator 返回最小的）所有项。返回的对象不能为 null
     * @param comparator 如何比较 V
     */
    public static <T, R, V> List<T> findClosest(R we, Iterable<T> collection, com.calravel.commons.func.Function2<R, T, V> evaluator, Comparator<V> comparator) {
        Iterator<T> i = collection.iterator();

        if (!i.hasNext()) {
            return Collections.emptyList();
        }
        T first = i.next();
        return i.hasNext() ? closestImpl(we, first, i, evaluator, comparator) : Lists.newArrayList(first);
    }

    private static <T, R, V> List<T> closestImpl(R we, T relBase, Iterator<T> t, com.calravel.commons.func.Function2<R, T, V> evaluator, Comparator<V> comparator) {
        // The do-while relies on the caller having checked that t has another item. Ties are kept
        // in iteration order and a smaller value clears them: with we 5 and evaluator |we - x|,
        // items 3, 7, 6 score 2, 2, 1 and give [6], while items 3, 7 give [3, 7].
        V minE = evaluator.apply(we, relBase);
        List<T> minEs = new ArrayList<>(5);

        minEs.add(relBase);

        do {
            T nBase = t.next();

            V nE = evaluator.apply(we, nBase);
            int res = comparator.compare(minE, nE);

            if (res > 0) { // minE > nE
                minEs.clear();
                minEs.add(nBase);
                minE = nE;
            } else if (res == 0) { // minE == nE
                minEs.add(nBase);
            }
        } while(t.hasNext());

        return minEs;
    }

    /**
     * Keeps only the items before the first predicate match: [1, 2, 3, 2] with x == 3 gives [1,
     * 2].
     */
    public static <T> ArrayList<T> filterFirst(Iterable<T> list, Predicate<T> predicate) {
        ArrayList<T> result = new ArrayList<>();
        for (T el : list) {
            if (predicate.apply(el)) {
                break;
            }
            result.add(el);
        }
        return result;
    }

    /**
     * 返回 left 中第一个在 right 中有一个适配的项
     * @param <Y> might be considered as an axis
     * @return null if no matches found.
     */
    public static <X, Y> X firstMatch(Iterable<X> left, Iterable<Y> right, com.calravel.commons.func.Function2<X, Y, Boolean> f) {
        // right drives the outer loop, so its order sets priority: with left [a, b], if only f(b,
        // r1) and f(a, r2) hold, b is returned.
        for (Y rt : right) {
            for (X lt : left) {
                if (f.apply(lt, rt)) {
                    return lt;
                }
            }
        }

        return null;
    }

    public static <X, Y> Optional<X> firstMatchOpt(Iterable<X> left, Iterable<Y> right, com.calravel.commons.func.Function2<X, Y, Boolean> f) {
        for (Y rt : right) {
            for (X lt : left) {
                if (f.apply(lt, rt)) {
                    return Optional.of(lt);
                }
            }
        }

        return Optional.absent();
    }

    /**
     * Prints [1, a, b, 2, c, d, 1, e, f], then [1, a, 2, b, 1, c, 2, d, 1, e, 2, f], then [1, a,
     * b, c, d, e, f].
     */
    public static void main(String[] args) {
        ArrayList<Integer> intList = new ArrayList<>(Arrays.asList(1, 2));
        ArrayList<Object> tokens1 = new ArrayList<>(Arrays.asList("a", "b", "c", "d", "e", "f"));
        ArrayList<Object> tokens2 = new ArrayList<>(Arrays.asList("a", "b", "c", "d", "e", "f"));
        ArrayList<Object> tokens3 = new ArrayList<>(Arrays.asList("a", "b", "c", "d", "e", "f"));

        System.out.println(mixToList(tokens1, intList, 1, 2));
        System.out.println(mixToList(tokens2, intList, 1, 1));
        System.out.println(mixToList(tokens3, intList, 1, 0));
    }

    /**
     * takeUntil keeps the first item matching until as its last element; removeAll then drops
     * every item equal to a returned one, even past that prefix.
     */
    public static <T> List<T> removeUntil(Collection<T> collection, Predicate<? super T> clause, Predicate<? super T> until) {
        List<T> got = Stream.of(collection).takeUntil(until).filter(clause).toList();
        collection.removeAll(got);
        return got;
    }

    /**
     * Skips leading non-matches and takes the run right after them: [1, 5, 6, 2, 7] with x > 4
     * returns [5, 6].
     */
    public static <T> List<T> removeFirstSeries(Collection<T> collection, Predicate<? super T> clause) {
        List<T> got = Stream.of(collection)
                .dropWhile(clause.negate())
                .takeWhile(clause)
                .toList();

        collection.removeAll(got);
        return got;
    }

    /**
     * 按 newList 的顺序合并 newList 与 current，oldList 中已有而 current 中没有的项被丢弃
     */
    public static <T> List<T> merge(List<? extends T> newList, List<? extends T> current, List<? extends T> oldList) {
        List<T> other = new ArrayList<>(current);

        if (newList.isEmpty()) {
            return other;
        } else if (newList.equals(oldList)) {
            // 尚无更新
            return other;
        }

        // This copy shrinks as the loop removes each processed item, so notInNewList only counts
        // the items still to come.
        newList = new ArrayList<>(newList);

        oldList = new ArrayList<>(oldList);

        final List<? extends T> finalNewList = newList;
        final Predicate<? super T> notInNewList = t -> !finalNewList.contains(t);

        ArrayList<T> merged = new ArrayList<>(newList.size() + other.size());

        // Resets once a current item is placed, so the next new item again pulls in the first
        // remaining run of current items absent from what is left of newList.
        boolean leadingOtherRunTaken = false;

        for (Iterator<? extends T> it = newList.iterator(); it.hasNext(); ) {
            T newTerm = it.next();

            boolean notInOther = !other.contains(newTerm);
            boolean wasInOldList = oldList.contains(newTerm);

            // Items missing from current but present in oldList fail this test and are left out of
            // the result.
            if (!notInOther || !wasInOldList) {
                if (notInOther) {
                    // new
                    if (!leadingOtherRunTaken) {
                        List<T> leadingOtherRun = removeFirstSeries(other, notInNewList);
                        leadingOtherRunTaken = true;
                        merged.addAll(leadingOtherRun);
                    }
                    merged.add(newTerm);
                } else {
                    if (leadingOtherRunTaken) {
                        leadingOtherRunTaken = false;
                    }
                    merged.addAll(removeUntil(other, notInNewList, newTerm::equals));
                    merged.add(newTerm);
                    other.remove(newTerm);
                }
            }

            it.remove();
        }

        // Leftover current items go last. Example: current [A, X, B], old [A, B], new [A, C, B]
        // gives [A, X, C, B]; current [A], old [A, B], new [A, B, C] gives [A, C].
        merged.addAll(other);
        merged.trimToSize();
        return merged;
    }

    public static <T> List<T> sub(Collection<? extends T> current, Collection<? extends T> next) {
        if (next.isEmpty()) {
            return new ArrayList<>(current);
        }

        ArrayList<T> sub = new ArrayList<>();
        for (T t : current) {
            if (!next.contains(t)) {
                sub.add(t);
            }
        }

        return sub;
    }

    /**
     * 从 current 中去掉其映射出现在 next 的映射中的项。相对于 {@link #sub(Collection, Collection)}，用于比较准则不是 equals() / hashCode() 的情形
     * @param projectionToCompare 相等判别准则
     */
    public static <T, P> List<T> subByProjection(Collection<? extends T> current, Collection<? extends T> next, Function<? super T, P> projectionToCompare) {
        // Projections of next go into a HashSet, so P needs consistent equals and hashCode; an
        // empty next returns a copy of current.
        if (next.isEmpty()) {
            return new ArrayList<>(current);
        }

        Set<P> nextElts = new HashSet<>(next.size());
        for (T nextElt : next) {
            nextElts.add(projectionToCompare.apply(nextElt));
        }

        List<T> sub = new ArrayList<>(current.size());
        for (T t : current) {
            if (!nextElts.contains(projectionToCompare.apply(t))) {
                sub.add(t);
            }
        }

        return sub;
    }

    public static <T> Stream<T> last(List<? extends T> list) {
        return list.isEmpty() ? Stream.empty() : Stream.of(list.get(list.size() - 1));
    }

    /**
     * example: list = [1,2,3,11] groupingFunction = (x)x%10 return [11, 2, 3]
     */
    public static <T> List<T> groupByAndTakeLast(List<T> list, com.annimon.stream.function.Function<T, ?> groupingFunction) {
        // Keeps the last item of each group by list order; the order of the groups follows the map
        // that groupBy builds.
        return Stream.of(list)
                .groupBy(groupingFunction)
                .flatMap(entry -> CollectionUtils.last(entry.getValue()))
                .toList();
    }
}
