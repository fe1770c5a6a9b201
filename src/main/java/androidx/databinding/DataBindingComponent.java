package androidx.databinding;

/**
 * Supplies the binding adapters that are instance methods. The app's adapters are all static, so
 * a component has nothing to supply.
 */
public interface DataBindingComponent {
}
