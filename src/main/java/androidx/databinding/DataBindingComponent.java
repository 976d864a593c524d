package androidx.databinding;

/**
 * Written by the data binding compiler into the app (databinding-runtime does not ship it); the
 * app's binding classes take it as their component type.
 */
public interface DataBindingComponent {
}
