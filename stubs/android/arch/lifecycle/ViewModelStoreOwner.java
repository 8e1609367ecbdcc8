/* Stand-in for android.arch.lifecycle:viewmodel 1.1.1 (see ViewModel). */
package android.arch.lifecycle;

public interface ViewModelStoreOwner {
    ViewModelStore getViewModelStore();
}
