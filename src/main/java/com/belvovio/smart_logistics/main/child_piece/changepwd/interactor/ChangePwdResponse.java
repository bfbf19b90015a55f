/*
 * Plain result holder with a success flag and, for failures, an error message.
 */
package com.belvovio.smart_logistics.main.child_piece.changepwd.interactor;

public class ChangePwdResponse {
    public boolean success;
    public String errorMessage;
}
