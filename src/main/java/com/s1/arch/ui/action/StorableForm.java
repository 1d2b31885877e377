package com.s1.arch.ui.action;

/**
 * Forms implementing this can be kept in the session through Utility.storeForm and copied back
 * through Utility.restoreForm.
 */
public interface StorableForm
{

  /**
   * Restore the state of this form.
   * @param restoreFrom the form which is being restored from.
   */
  public void restoreForm(StorableForm restoreFrom);
}
