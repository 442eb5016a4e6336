package androidx.databinding;

/**
 * What the data-binding compiler would generate into the app. The app's binding adapters are all
 * static, so it has no getters.
 */
public interface DataBindingComponent {
}
