package com.syvotro.android.option_dialog;

import java.util.List;

/**
 * Shows the options of an OptionDialogUseCase and reports the choice back to it with confirm or
 * cancel.
 */
public interface OptionDialogUi {

    void showOptions(String title, List<OptionItem> options, OptionDialogUseCase useCase);

    void hideOptions();
}
