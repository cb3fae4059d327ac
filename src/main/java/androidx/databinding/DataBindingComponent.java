package androidx.databinding;

/** The binding-adapter component that generated code hands to DataBindingUtil; the app declares no adapters. */
public interface DataBindingComponent {
}
