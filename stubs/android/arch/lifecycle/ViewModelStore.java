/* Stand-in for android.arch.lifecycle:viewmodel 1.1.1 (see ViewModel): nothing on the app's paths adds a view model. */
package android.arch.lifecycle;

public class ViewModelStore {
    /**
     * This is empty here, unlike the library, where it clears each stored view model.
     */
    public final void clear() {
    }
}
