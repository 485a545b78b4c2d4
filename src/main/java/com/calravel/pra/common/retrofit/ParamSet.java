package com.calravel.pra.common.retrofit;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.Set;

/**
 * Creates nice set of retrofit query parameter.
 * It would generate the map of key (query parameter name) and value (collection). If collection has more than one element
 * then parameter name would be repeated. This is useful for case of multiple values list.
 *
 * For instance for parameter of name ids that has values 1,2,3,4,5 would be translated into:
 *  ...?ids=1&ids=2&ids=3&ids=4&ids=5
 *
 * @param <T> type of the parameter values
 */
public class ParamSet< T > extends AbstractMap< String, T > {

  /**
   * Every entry shares the same key. get(name) therefore returns only one value; iterate entrySet
   * to see them all.
   */
  private final Set< Entry< String, T > > mEntrySet;

  public ParamSet( final String name, final Iterable< T > vals ) {
    // Entries go into a set, so duplicate values collapse and value order is not kept.
    mEntrySet = Stream.of( vals )
                      .map( val -> new SimpleImmutableEntry< String, T >( name, val ) )
                      .collect( Collectors.toSet() );
  }

  @Override
  public Set< Entry< String, T > > entrySet() {
    return mEntrySet;
  }

  public static < T > ParamSet<T> empty() {
    // No entries, so no parameter is added.
    return new ParamSet<>( "", Collections.emptyList() );
  }

}
