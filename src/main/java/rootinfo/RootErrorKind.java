/*
 * Lists the error kinds a RootResult can carry as its tag.
 */
package rootinfo;

public enum RootErrorKind {
  INVALID_ROOT,
  NO_PERMISSION,
  OTHER;
}
