package ssxk.business.update.core.presentation.view.callback;

/**
 * Told what the user chose in the update dialog.
 */
public interface UpdateDialogCallback {
}
