package framework.ui.activity.contract;

/**
 * Marker for a screen that runs its own set-up through the BaseActivity hooks. It declares no
 * methods, so an implementing activity keeps the hooks' access as BaseActivity declares them.
 */
public interface ActivityInitializer {
}
