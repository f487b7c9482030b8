package support.savedstate;

import androidx.savedstate.SavedStateRegistry;

import support.lifecycle.LifecycleOwner;

/**
 * An owner for a {@link SavedStateRegistry}.
 */
public interface SavedStateRegistryOwner extends LifecycleOwner {
    /**
     * Returns the {@link SavedStateRegistry} associated with this object.
     *
     * @return The {@link SavedStateRegistry} associated with this object and this owner
     */
    SavedStateRegistry getSavedStateRegistry();
}
