package android.support.annotation;

/** Stand-in for the support library's IdRes annotation. */
public @interface IdRes {
}
