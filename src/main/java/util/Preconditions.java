package util;

public final class Preconditions {
  // Throws when the given flag is zero
  public static void checkNotNull(int notNull, String message) {
    if (notNull == 0) throw new NullPointerException(String.valueOf(message)); 
  }
}
