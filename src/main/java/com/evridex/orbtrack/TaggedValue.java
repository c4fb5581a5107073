/*
 * Pairs an int tag with an arbitrary value, both fixed once constructed.
 */
package com.evridex.orbtrack;

final class TaggedValue
   implements Keyed, MarkerListener {

   public final int tag;
   final Object value;

   public TaggedValue(int tag, Object value) {

      this.tag = tag;
      this.value = value;
   }
}
