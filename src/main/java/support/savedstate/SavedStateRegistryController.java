package support.savedstate;

import android.os.Bundle;

import androidx.savedstate.Recreator;
import androidx.savedstate.SavedStateRegistry;

import support.lifecycle.Lifecycle;

/**
 * A controller that controls restoration and save of {@link SavedStateRegistry}.
 */
public final class SavedStateRegistryController {
    public final SavedStateRegistryOwner owner;
    public final SavedStateRegistry savedStateRegistry;

    /**
     * Factory method for constructing {@link SavedStateRegistryController} linked to an owner.
     *
     * @param owner a SavedStateRegistryOwner to which this Controller belongs
     */
    public static SavedStateRegistryController create(SavedStateRegistryOwner owner) {
        return new SavedStateRegistryController(owner);
    }

    /**
     * Each controller creates its own registry, so two controllers made for the same owner never
     * share saved state.
     */
    public SavedStateRegistryController(SavedStateRegistryOwner owner) {
        this.owner = owner;
        savedStateRegistry = new SavedStateRegistry();
    }

    /**
     * @return {@link SavedStateRegistry} instance associated with this controller
     */
    public SavedStateRegistry getSavedStateRegistry() {
        return savedStateRegistry;
    }

    /**
     * Restore saved state registry from {@link Bundle} previously obtained from
     * {@link #performSave(Bundle)}.
     *
     * <p> Call this method only while the owner's lifecycle is still in its initial state.
     *
     * @param savedState a Bundle
     */
    public void performRestore(Bundle savedState) {
        // The lifecycle is read from the owner, so the owner must already return a non-null
        // lifecycle while it is being constructed.
        Lifecycle lifecycle = owner.getLifecycle();
        // Restoring after the lifecycle has moved past INITIALIZED is refused with an exception,
        // so this must run before the owner's first lifecycle event.
        if (lifecycle.getCurrentState() != Lifecycle.State.INITIALIZED) {
            throw new IllegalStateException("Restarter must be created only during "
                    + "owner's initialization stage");
        }
        // The observer is added before the registry restores, so it is attached while the
        // lifecycle is still INITIALIZED and sees every later event.
        lifecycle.addObserver(new Recreator(owner));
        savedStateRegistry.performRestore(lifecycle, savedState);
    }

    /**
     * Save state registry state into {@link Bundle} that can later be provided to
     * {@link #performRestore(Bundle)} method.
     *
     * @param outBundle bundle to write the state into
     */
    public void performSave(Bundle outBundle) {
        savedStateRegistry.performSave(outBundle);
    }
}
