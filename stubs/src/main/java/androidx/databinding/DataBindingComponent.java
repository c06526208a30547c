package androidx.databinding;

/** Stand-in for androidx.databinding's DataBindingComponent (data binding runtime, not served here). */
public interface DataBindingComponent {
}
