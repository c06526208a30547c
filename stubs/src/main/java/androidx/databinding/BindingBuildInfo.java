package androidx.databinding;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/** Stand-in for androidx.databinding's BindingBuildInfo (data binding runtime, not served here). */
@Target(ElementType.TYPE)
public @interface BindingBuildInfo {
}
