package com.evridex.orbtrack;

/**
 * Pairs an int tag with any object; neither changes after construction.
 */
final class TaggedValue
   implements Keyed, MarkerListener {

   public final int tag;
   final Object value;

   public TaggedValue(int _tag, Object _value) {

      tag = _tag;
      value = _value;
   }
}
